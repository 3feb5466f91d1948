package stubs;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScaleConst;
import jpos.config.JposEntry;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Stand-in scale device. Input line: the weight now on the platter in thousandths of the unit,
 * e.g. "1250". MaximumWeight and WeightUnit are props of jpos.xml.
 */
class SimScale extends SimService
{
    /** On the platter; null until the first input line. */
    private Integer weight;

    /** What zeroScale took as zero. */
    private int zero;

    SimScale(String logicalName, JposEntry entry)
    {
        super(logicalName, entry);
    }

    @Override
    void input(String line)
    {
        int net;
        synchronized (this)
        {
            weight = Integer.parseInt(line);
            net = weight - zero;
            notifyAll();
        }
        if (is("DeviceEnabled") && getInt("StatusNotify") == ScaleConst.SCAL_SN_ENABLED)
        {
            put("ScaleLiveWeight", net);
            int status = net == 0 ? ScaleConst.SCAL_SUE_WEIGHT_ZERO
                    : net < 0 ? ScaleConst.SCAL_SUE_WEIGHT_UNDER_ZERO
                    : net > getInt("MaximumWeight") ? ScaleConst.SCAL_SUE_WEIGHT_OVERWEIGHT
                    : ScaleConst.SCAL_SUE_STABLE_WEIGHT;
            queueEvent(new StatusUpdateEvent(source(), status));
        }
    }

    /** With AsyncMode on it returns at once and the weight comes as the status of a DataEvent. */
    public void readWeight(int[] weightData, int timeout) throws JposException
    {
        requireEnabled();
        if (!is("AsyncMode"))
        {
            weightData[0] = awaitWeight(timeout);
            return;
        }
        new Thread(() -> {
            try
            {
                queueData(awaitWeight(timeout), () -> { });
            }
            catch (JposException je)
            {
                queueEvent(new ErrorEvent(source(), je.getErrorCode(), 0, JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR));
            }
        }, logicalName).start();
    }

    private synchronized int awaitWeight(int timeout) throws JposException
    {
        await(this, () -> weight != null, timeout);
        return weight - zero;
    }

    public synchronized void zeroScale() throws JposException
    {
        requireEnabled();
        zero = weight == null ? 0 : weight;
    }

    public void setStatusNotify(int notify) throws JposException
    {
        if (is("DeviceEnabled"))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "StatusNotify cannot change while the device is enabled");
        }
        put("StatusNotify", notify);
    }
}
