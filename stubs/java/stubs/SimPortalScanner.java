package stubs;

import java.util.Arrays;

import jpos.config.JposEntry;

/**
 * Stand-in portal scanner device. Input line: one item-data message as hex bytes (spaces
 * allowed), handed on unchanged as ItemData with a DataEvent. A label message is read as
 * 'B', 4 length bytes, 4 item ID bytes, 2 ScanDataType bytes, then the label; it also sets
 * ScanData, ScanDataLabel and ScanDataType.
 */
class SimPortalScanner extends SimScanner
{
    SimPortalScanner(String logicalName, JposEntry entry)
    {
        super(logicalName, entry);
    }

    @Override
    void input(String line)
    {
        byte[] message = HEX.parseHex(line.replaceAll("\\s", ""));
        queueData(0, () -> {
            putInput("ItemData", message);
            if (message[0] == 'B')
            {
                scanned(Arrays.copyOfRange(message, 11, message.length), ((message[9] & 0xFF) << 8) | (message[10] & 0xFF));
            }
        });
    }
}
