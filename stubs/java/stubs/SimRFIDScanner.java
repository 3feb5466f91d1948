package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;
import jpos.JposException;
import jpos.RFIDScannerConst;
import jpos.config.JposEntry;
import jpos.events.OutputCompleteEvent;

/**
 * Stand-in RFID scanner device. Input line: "<tag ID hex> [<user data hex>]", a tag entering the
 * field.
 */
class SimRFIDScanner extends SimService
{
    private static class Tag
    {
        byte[] id;
        byte[] data;
        boolean locked;
    }

    /** The tags in the field, by ID in hex. */
    private final Map<String, Tag> field = new LinkedHashMap<>();

    /** The last read: {ID, user data} a tag. */
    private List<byte[][]> read = new ArrayList<>();

    private int current;

    private final List<Future<?>> outputs = new ArrayList<>();

    private Future<?> continuous;

    SimRFIDScanner(String logicalName, JposEntry entry)
    {
        super(logicalName, entry);
    }

    @Override
    void input(String line)
    {
        String[] parts = line.split("\\s+");
        Tag tag = new Tag();
        tag.id = HEX.parseHex(parts[0]);
        tag.data = parts.length > 1 ? HEX.parseHex(parts[1]) : new byte[0];
        synchronized (this)
        {
            field.put(HEX.formatHex(tag.id), tag);
            notifyAll();
        }
    }

    /**
     * The password argument is ignored here and in every other tag method of this stub, while
     * UnifiedPOS passes it to the tag as its access password.
     */
    public void readTags(int cmd, byte[] filterID, byte[] filterMask, int start, int length, int timeout, byte[] password) throws JposException
    {
        requireEnabled();
        List<byte[][]> tags;
        synchronized (this)
        {
            await(this, () -> !select(cmd, filterID, filterMask, start, length).isEmpty(), timeout);
            tags = select(cmd, filterID, filterMask, start, length);
        }
        queueData(0, () -> show(tags));
    }

    /** Reads every ReadTimerInterval ms until stopReadTags, while no earlier read waits. */
    public void startReadTags(int cmd, byte[] filterID, byte[] filterMask, int start, int length, byte[] password) throws JposException
    {
        requireEnabled();
        stopReadTags(password);
        put("ContinuousReadMode", true);
        continuous = worker.scheduleWithFixedDelay(() -> {
            List<byte[][]> tags;
            synchronized (this)
            {
                tags = select(cmd, filterID, filterMask, start, length);
            }
            if (!tags.isEmpty() && getInt("DataCount") == 0)
            {
                queueData(0, () -> show(tags));
            }
        }, 0, getInt("ReadTimerInterval"), TimeUnit.MILLISECONDS);
    }

    public void stopReadTags(byte[] password)
    {
        if (continuous != null)
        {
            continuous.cancel(false);
        }
        put("ContinuousReadMode", false);
    }

    /** The tags whose ID matches filterID under filterMask (a missing mask byte is 0xFF). */
    private List<byte[][]> select(int cmd, byte[] filterID, byte[] filterMask, int start, int length)
    {
        List<byte[][]> tags = new ArrayList<>();
        for (Tag tag : field.values())
        {
            boolean match = tag.id.length >= filterID.length;
            for (int i = 0; match && i < filterID.length; i++)
            {
                int mask = i < filterMask.length ? filterMask[i] : 0xFF;
                match = (tag.id[i] & mask) == (filterID[i] & mask);
            }
            if (match)
            {
                int from = Math.min(start, tag.data.length);
                byte[] data = (cmd & 3) == RFIDScannerConst.RFID_RT_FULLUSERDATA ? tag.data
                        : (cmd & 3) == RFIDScannerConst.RFID_RT_PARTIALUSERDATA
                                ? Arrays.copyOfRange(tag.data, from, Math.min(start + length, tag.data.length))
                                : new byte[0];
                tags.add(new byte[][] {tag.id, data});
            }
        }
        return tags;
    }

    private synchronized void show(List<byte[][]> tags)
    {
        read = tags;
        putInput("TagCount", tags.size());
        current = 0;
        putInput("CurrentTagID", tags.get(0)[0]);
        putInput("CurrentTagUserData", tags.get(0)[1]);
    }

    public void firstTag() throws JposException
    {
        walk(0);
    }

    public void nextTag() throws JposException
    {
        walk(current + 1);
    }

    private synchronized void walk(int index) throws JposException
    {
        if (index < 0 || index >= Math.min(read.size(), getInt("TagCount")))
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, "No tag there");
        }
        current = index;
        putInput("CurrentTagID", read.get(index)[0]);
        putInput("CurrentTagUserData", read.get(index)[1]);
    }

    public void writeTagData(byte[] tagID, byte[] data, int start, int timeout, byte[] password) throws JposException
    {
        Tag tag = writable(tagID);
        output(() -> {
            byte[] written = Arrays.copyOf(tag.data, Math.max(tag.data.length, start + data.length));
            System.arraycopy(data, 0, written, start, data.length);
            tag.data = written;
        });
    }

    public void writeTagID(byte[] tagID, byte[] newID, int timeout, byte[] password) throws JposException
    {
        Tag tag = writable(tagID);
        output(() -> {
            field.remove(HEX.formatHex(tag.id));
            tag.id = newID;
            field.put(HEX.formatHex(newID), tag);
        });
    }

    public void disableTag(byte[] tagID, int timeout, byte[] password) throws JposException
    {
        Tag tag = writable(tagID);
        output(() -> field.remove(HEX.formatHex(tag.id)));
    }

    public void lockTag(byte[] tagID, int timeout, byte[] password) throws JposException
    {
        Tag tag = writable(tagID);
        output(() -> tag.locked = true);
    }

    private synchronized Tag writable(byte[] tagID) throws JposException
    {
        requireEnabled();
        Tag tag = field.get(HEX.formatHex(tagID));
        if (tag == null)
        {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "No tag " + HEX.formatHex(tagID) + " in the field");
        }
        if (tag.locked)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Tag " + HEX.formatHex(tagID) + " is locked");
        }
        return tag;
    }

    /** Sets OutputID to a new number, makes the change a moment later, then reports it. */
    private synchronized void output(Runnable change)
    {
        int id = getInt("OutputID") + 1;
        put("OutputID", id);
        outputs.add(worker.schedule(() -> {
            synchronized (this)
            {
                change.run();
            }
            queueEvent(new OutputCompleteEvent(source(), id));
        }, 100, TimeUnit.MILLISECONDS));
    }

    public synchronized void clearOutput() throws JposException
    {
        requireClaimed();
        outputs.forEach(f -> f.cancel(false));
        outputs.clear();
        drop(OutputCompleteEvent.class);
    }
}
