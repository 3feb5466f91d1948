package stubs;

import java.lang.reflect.Proxy;

import jpos.JposConst;
import jpos.JposException;
import jpos.PortalScanner;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.RFIDScannerService114;
import jpos.services.ScaleService114;
import jpos.services.ScannerService114;

/**
 * Stand-in for a device maker's service factory (no device is on this machine): jpos.xml names it
 * for each logical name, and it hands out a proxy over the entry category's service interface
 * whose calls a SimService of that category answers.
 */
public class SimServiceFactory implements JposServiceInstanceFactory
{
    @Override
    public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
    {
        String category = String.valueOf(entry.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME));
        SimService handler;
        Class<?> service;
        switch (category)
        {
            case "Scanner":
                handler = new SimScanner(logicalName, entry);
                service = ScannerService114.class;
                break;
            case "PortalScanner":
                handler = new SimPortalScanner(logicalName, entry);
                service = ScannerService114.class;
                break;
            case "Scale":
                handler = new SimScale(logicalName, entry);
                service = ScaleService114.class;
                break;
            case "RFIDScanner":
                handler = new SimRFIDScanner(logicalName, entry);
                service = RFIDScannerService114.class;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "No stand-in for the category " + category);
        }
        return (JposServiceInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {JposServiceInstance.class, service, PortalScanner.ItemDataService.class}, handler);
    }
}
