package stubs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Stand-in for a JavaPOS device service (no device is on this machine). Every call on the proxy
 * that SimServiceFactory hands out comes here: a public method of the same signature in this class
 * or its subclass answers it, any other getX()/setX(v) reads or writes the property X (jpos.xml's
 * props give the first values), and the rest is refused with JPOS_E_ILLEGAL. While the device is
 * open it reads the lines appended to the file named by the entry's inputFile prop, one input a
 * line, and its subclass turns them into events.
 */
abstract class SimService implements InvocationHandler
{
    static final HexFormat HEX = HexFormat.of().withUpperCase();

    /** Who holds each logical name's claim, across all instances. */
    private static final Map<String, SimService> CLAIMS = new HashMap<>();

    final String logicalName;

    /** For timers and the input file; tasks that wait run on threads of their own. */
    final ScheduledExecutorService worker;

    private final ExecutorService eventThread;

    private final Map<String, Object> props = new HashMap<>();

    /** The properties that data set, which clearInputProperties resets. */
    private final Set<String> inputProps = new HashSet<>();

    /** Events not yet delivered; each is {event, what a DataEvent sets just before delivery}. */
    private final List<Object[]> queue = new ArrayList<>();

    private EventCallbacks callbacks;

    private boolean open;

    private long inputOffset;

    SimService(String logicalName, jpos.config.JposEntry entry)
    {
        this.logicalName = logicalName;
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, logicalName);
            t.setDaemon(true);
            return t;
        };
        worker = Executors.newSingleThreadScheduledExecutor(daemons);
        eventThread = Executors.newSingleThreadExecutor(daemons);
        props.put("State", JposConst.JPOS_S_IDLE);
        // The service version, description and PhysicalDeviceName are fixed here, the name being
        // just the logical name, where a real service reports its own device's values. Props from
        // jpos.xml, copied below, can still override them.
        props.put("DeviceServiceVersion", 1014000);
        props.put("DeviceServiceDescription", "Stand-in service");
        props.put("PhysicalDeviceName", logicalName);
        props.put("PowerState", JposConst.JPOS_PS_UNKNOWN);
        for (Enumeration<?> names = entry.getPropertyNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            props.put(name, entry.getPropertyValue(name));
        }
    }

    /** One line of the input file. */
    abstract void input(String line);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        String name = method.getName();
        Object[] a = args == null ? new Object[0] : args;
        switch (name)
        {
            case "equals":
                return proxy == a[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return logicalName;
        }
        if (!open && !name.equals("open") && !name.equals("deleteInstance"))
        {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Device is closed");
        }
        Method own;
        try
        {
            own = getClass().getMethod(name, method.getParameterTypes());
        }
        catch (NoSuchMethodException nsme)
        {
            if (name.startsWith("get") && a.length == 0)
            {
                return get(name.substring(3), method.getReturnType());
            }
            if (name.startsWith("set") && a.length == 1)
            {
                put(name.substring(3), a[0]);
                return null;
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, name + " is not supported by the stand-in");
        }
        try
        {
            return own.invoke(this, a);
        }
        catch (InvocationTargetException ite)
        {
            throw ite.getCause();
        }
    }

    synchronized Object get(String name, Class<?> type)
    {
        Object value = props.get(name);
        if (value != null)
        {
            return value;
        }
        if (type == boolean.class)
        {
            return false;
        }
        if (type == int.class)
        {
            return 0;
        }
        if (type == long.class)
        {
            return 0L;
        }
        return type == byte[].class ? new byte[0] : "";
    }

    synchronized void put(String name, Object value)
    {
        props.put(name, value);
    }

    /** Sets a property that data brings. */
    synchronized void putInput(String name, Object value)
    {
        props.put(name, value);
        inputProps.add(name);
    }

    boolean is(String name)
    {
        return (Boolean) get(name, boolean.class);
    }

    int getInt(String name)
    {
        return ((Number) get(name, int.class)).intValue();
    }

    Object source()
    {
        return callbacks.getEventSource();
    }

    void requireClaimed() throws JposException
    {
        if (!is("Claimed"))
        {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device is not claimed");
        }
    }

    void requireEnabled() throws JposException
    {
        requireClaimed();
        if (!is("DeviceEnabled"))
        {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Device is not enabled");
        }
    }

    /**
     * Waits on the monitor, whose lock the caller holds, until ready; JPOS_E_TIMEOUT once timeout
     * ms have passed (JPOS_FOREVER waits on).
     */
    static void await(Object monitor, BooleanSupplier ready, int timeout) throws JposException
    {
        long end = System.currentTimeMillis() + timeout;
        while (!ready.getAsBoolean())
        {
            long left = timeout == JposConst.JPOS_FOREVER ? 0 : end - System.currentTimeMillis();
            if (left < 0 || (left == 0 && timeout != JposConst.JPOS_FOREVER))
            {
                throw new JposException(JposConst.JPOS_E_TIMEOUT, "Timed out after " + timeout + " ms");
            }
            try
            {
                monitor.wait(left);
            }
            catch (InterruptedException ie)
            {
                throw new JposException(JposConst.JPOS_E_FAILURE, "Interrupted", ie);
            }
        }
    }

    // ---- lifecycle ----

    public void open(String name, EventCallbacks cb) throws JposException
    {
        File file = new File(String.valueOf(get("inputFile", String.class)));
        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
        catch (IOException ioe)
        {
            throw new JposException(JposConst.JPOS_E_NOHARDWARE, "Cannot create " + file, ioe);
        }
        // only the lines appended from now on are input
        inputOffset = file.length();
        callbacks = cb;
        open = true;
        worker.scheduleWithFixedDelay(() -> readInput(file), 100, 100, TimeUnit.MILLISECONDS);
    }

    public void claim(int timeout) throws JposException
    {
        synchronized (CLAIMS)
        {
            await(CLAIMS, () -> CLAIMS.getOrDefault(logicalName, this) == this, timeout);
            CLAIMS.put(logicalName, this);
        }
        put("Claimed", true);
    }

    public void release() throws JposException
    {
        requireClaimed();
        setDeviceEnabled(false);
        put("Claimed", false);
        synchronized (CLAIMS)
        {
            CLAIMS.remove(logicalName);
            CLAIMS.notifyAll();
        }
    }

    public void close() throws JposException
    {
        if (is("Claimed"))
        {
            release();
        }
        synchronized (this)
        {
            open = false;
            queue.clear();
        }
        worker.shutdownNow();
        eventThread.shutdownNow();
    }

    public void deleteInstance()
    {
    }

    public void setDeviceEnabled(boolean bEnabled) throws JposException
    {
        requireClaimed();
        put("DeviceEnabled", bEnabled);
        if (bEnabled && getInt("PowerNotify") == JposConst.JPOS_PN_ENABLED)
        {
            put("PowerState", JposConst.JPOS_PS_ONLINE);
            queueEvent(new StatusUpdateEvent(source(), JposConst.JPOS_SUE_POWER_ONLINE));
        }
    }

    public void setPowerNotify(int notify) throws JposException
    {
        if (is("DeviceEnabled"))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "PowerNotify cannot change while the device is enabled");
        }
        put("PowerNotify", notify);
    }

    public void setDataEventEnabled(boolean bEnabled)
    {
        put("DataEventEnabled", bEnabled);
        deliver();
    }

    public void setFreezeEvents(boolean bFreeze)
    {
        put("FreezeEvents", bFreeze);
        deliver();
    }

    /** A loopback: the data and object come back as they were sent. */
    public void directIO(int command, int[] data, Object object) throws JposException
    {
        requireClaimed();
    }

    public void clearInput() throws JposException
    {
        requireClaimed();
        drop(DataEvent.class);
        put("DataCount", 0);
    }

    public synchronized void clearInputProperties() throws JposException
    {
        requireClaimed();
        props.keySet().removeAll(inputProps);
    }

    // ---- events ----

    /**
     * Queues a DataEvent; apply sets the data properties just before it is delivered. A disabled
     * device drops its data.
     */
    void queueData(int status, Runnable apply)
    {
        synchronized (this)
        {
            if (!is("DeviceEnabled"))
            {
                return;
            }
            queue.add(new Object[] {new DataEvent(source(), status), apply});
            props.put("DataCount", getInt("DataCount") + 1);
            if (is("AutoDisable"))
            {
                props.put("DeviceEnabled", false);
            }
        }
        deliver();
    }

    void queueEvent(JposEvent event)
    {
        synchronized (this)
        {
            queue.add(new Object[] {event, null});
        }
        deliver();
    }

    synchronized void drop(Class<?> type)
    {
        queue.removeIf(item -> type.isInstance(item[0]));
    }

    /** Returns once the events queued so far have been delivered (or held back). */
    void awaitEvents() throws JposException
    {
        try
        {
            eventThread.submit(() -> { }).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Event delivery failed", e);
        }
    }

    private void deliver()
    {
        if (!eventThread.isShutdown())
        {
            eventThread.execute(this::drain);
        }
    }

    /** Delivers the queued events in order while events are not frozen; DataEvents wait for DataEventEnabled. */
    private void drain()
    {
        while (true)
        {
            JposEvent event = null;
            synchronized (this)
            {
                if (!open || is("FreezeEvents"))
                {
                    return;
                }
                for (Iterator<Object[]> it = queue.iterator(); it.hasNext() && event == null;)
                {
                    Object[] item = it.next();
                    if (!(item[0] instanceof DataEvent) || is("DataEventEnabled"))
                    {
                        it.remove();
                        event = (JposEvent) item[0];
                        if (item[1] != null)
                        {
                            props.put("DataEventEnabled", false);
                            props.put("DataCount", getInt("DataCount") - 1);
                            ((Runnable) item[1]).run();
                        }
                    }
                }
            }
            if (event == null)
            {
                return;
            }
            if (event instanceof DataEvent)
            {
                callbacks.fireDataEvent((DataEvent) event);
            }
            else if (event instanceof StatusUpdateEvent)
            {
                callbacks.fireStatusUpdateEvent((StatusUpdateEvent) event);
            }
            else if (event instanceof OutputCompleteEvent)
            {
                callbacks.fireOutputCompleteEvent((OutputCompleteEvent) event);
            }
            else
            {
                // The ErrorResponse that a listener may set on the event is never read afterwards,
                // so a requested retry is not carried out; a JavaPOS service acts on that response
                // once the listener returns.
                callbacks.fireErrorEvent((ErrorEvent) event);
            }
        }
    }

    /** Hands each complete line appended to the file since the last look to input(). */
    private void readInput(File file)
    {
        byte[] added;
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            added = new byte[(int) Math.max(0, in.length() - inputOffset)];
            in.seek(inputOffset);
            in.readFully(added);
        }
        catch (IOException ioe)
        {
            return;
        }
        int end = added.length;
        while (end > 0 && added[end - 1] != '\n')
        {
            end--;
        }
        inputOffset += end;
        for (String line : new String(added, 0, end, StandardCharsets.ISO_8859_1).split("\\R"))
        {
            try
            {
                if (!line.isBlank())
                {
                    input(line.trim());
                }
            }
            catch (RuntimeException re)
            {
                System.err.println(logicalName + ": input line not understood: " + line + " (" + re + ")");
            }
        }
    }
}
