package jpos;

/**
 * Stand-in for the portal scanner control, which org.javapos:javapos lacks: a jpos.Scanner whose
 * service also hands out the last item-data message.
 */
public class PortalScanner extends Scanner
{
    /** What a portal scanner service adds to a scanner service. */
    public interface ItemDataService
    {
        byte[] getItemData() throws JposException;
    }

    public byte[] getItemData() throws JposException
    {
        if (!bOpen)
        {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Control not opened");
        }
        return ((ItemDataService) service).getItemData();
    }
}
