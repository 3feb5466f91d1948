package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScannerConst;
import jpos.config.JposEntry;
import jpos.events.StatusUpdateEvent;

/**
 * Stand-in scanner device. Input line: "<ScanDataType code> <label>", e.g. "104 4006381333931".
 * A firmware file's first line is its version in hex (e.g. "0102"); the device's own is the
 * FirmwareVersion prop of jpos.xml.
 */
class SimScanner extends SimService
{
    SimScanner(String logicalName, JposEntry entry)
    {
        super(logicalName, entry);
    }

    @Override
    void input(String line)
    {
        String[] parts = line.split("\\s+", 2);
        int type = Integer.parseInt(parts[0]);
        byte[] label = parts[1].getBytes(StandardCharsets.ISO_8859_1);
        queueData(0, () -> scanned(label, type));
    }

    /** Sets the scan data properties; with DecodeData off only ScanData holds the label. */
    void scanned(byte[] label, int type)
    {
        boolean decode = is("DecodeData");
        putInput("ScanData", label);
        putInput("ScanDataLabel", decode ? label : new byte[0]);
        putInput("ScanDataType", decode ? type : ScannerConst.SCAN_SDT_UNKNOWN);
    }

    public void updateFirmware(String file) throws JposException
    {
        // This blocks the caller for about half a second, until the completion event is delivered.
        // A JavaPOS service's updateFirmware returns at once and reports the rest by events.
        requireClaimed();
        byte[] image = read(file);
        // the image goes out in ten parts, each reported as 2100 + percent sent
        for (int part = 0; part < 10; part++)
        {
            queueEvent(new StatusUpdateEvent(source(), 2100 + part * 10));
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
            }
        }
        int version = version(image);
        if (version >= 0)
        {
            put("FirmwareVersion", String.format("%04X", version));
        }
        queueEvent(new StatusUpdateEvent(source(), 2200));
        awaitEvents();
    }

    /** result[0]: 1 file older, 2 same, 3 newer, 5 unknown; result[3] file, result[4] device version. */
    public void compareFirmwareVersion(String file, int[] result) throws JposException
    {
        requireClaimed();
        int fileVersion = version(read(file));
        int ownVersion = Integer.parseInt(String.valueOf(get("FirmwareVersion", String.class)), 16);
        result[0] = fileVersion < 0 ? 5 : Integer.compare(fileVersion, ownVersion) + 2;
        result[3] = Math.max(fileVersion, 0);
        result[4] = ownVersion;
    }

    private static byte[] read(String file) throws JposException
    {
        try
        {
            return Files.readAllBytes(Paths.get(file));
        }
        catch (IOException ioe)
        {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "Cannot read " + file, ioe);
        }
    }

    /** The hex version on the image's first line, or -1. */
    private static int version(byte[] image)
    {
        try
        {
            return Integer.parseInt(new String(image, StandardCharsets.ISO_8859_1).split("\\R", 2)[0].trim(), 16);
        }
        catch (NumberFormatException nfe)
        {
            return -1;
        }
    }
}
