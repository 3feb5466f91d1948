/*
 * Drives the program's Swing windows from a test thread. Every read or change of a component goes
 * through edt, which runs it on the event dispatch thread and turns failures into errors on the
 * caller, so a test fails rather than losing them. On top of that are tree searches for
 * components, clicks by button text or tooltip, and polling with waitFor up to TIMEOUT_MS. There
 * are also helpers that append lines to input files and that tear down a main window while
 * checking that each device window's device ended up closed.
 */
package com.rallelia.javapostest;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jpos.JposConst;

/** Shared test helper: drives the program's Swing windows the way a user does. */
final class Gui
{
    /**
     * Upper bound for each waitFor; with polling every 50 ms a wait lasts at most about 5 s plus
     * one check.
     */
    static final long TIMEOUT_MS = 5000;

    private Gui()
    {
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T edt(Callable<T> call)
    {
        // invokeAndWait throws an Error when called from the event thread itself, so a call
        // already on that thread runs directly.
        if (SwingUtilities.isEventDispatchThread())
        {
            try
            {
                return call.call();
            }
            catch (Exception e)
            {
                throw new AssertionError(e);
            }
        }
        // These holders carry the result or the throwable out of the lambda; invokeAndWait returns
        // only after the runnable has finished, so reading them afterwards sees the values it set.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                try
                {
                    result.set(call.call());
                }
                catch (Throwable t)
                {
                    // Catching here keeps the original throwable instead of having invokeAndWait
                    // wrap it in InvocationTargetException.
                    error.set(t);
                }
            });
        }
        catch (InterruptedException | InvocationTargetException e)
        {
            throw new AssertionError(e);
        }
        Throwable t = error.get();
        // An AssertionError raised by an assert inside the call is an Error, so it is rethrown
        // unchanged and JUnit reports its own message; anything else is wrapped.
        if (t instanceof Error)
        {
            throw (Error) t;
        }
        if (t != null)
        {
            throw new AssertionError(t);
        }
        return result.get();
    }

    static void run(Runnable run)
    {
        edt(() -> {
            run.run();
            return null;
        });
    }

    static MainFrame newMainFrame()
    {
        return edt(() -> {
            MainFrame mf = new MainFrame();
            mf.setVisible(true);
            return mf;
        });
    }

    /** The internal frame with this title, or null. */
    static JInternalFrame frame(MainFrame mf, String title)
    {
        // Only a visible frame counts, so a hidden frame reads as absent; if several match, the
        // first in tree order wins.
        return edt(() -> all(mf, JInternalFrame.class).stream()
                .filter(f -> f.getTitle().equals(title) && f.isVisible()).findFirst().orElse(null));
    }

    /** The panel (component 0 of the content pane) of the window with this title. */
    @SuppressWarnings("unchecked")
    static <T> T panel(MainFrame mf, String title)
    {
        JInternalFrame f = frame(mf, title);
        assertTrue(f != null, "no window " + title);
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) f.getContentPane().getComponent(0);
    }

    /** Every component of this type inside the container, in tree order. */
    static <T> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // Depth-first and pre-order: a matching container comes before its own descendants; for a
        // panel P holding a button B and type Component the result is [P, B].
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static <T> T find(Container c, Class<T> type, int index)
    {
        // The index counts in that tree order; an index past the end throws
        // IndexOutOfBoundsException.
        return all(c, type).get(index);
    }

    static AbstractButton button(Container c, String text)
    {
        // Matching the tooltip as well lets icon-only buttons be found; the first match in tree
        // order is used.
        return all(c, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText()) || text.equals(b.getToolTipText()))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + text));
    }

    /** Clicks the enabled button with this text or tooltip on the event thread. */
    static void click(Container c, String text)
    {
        run(() -> {
            AbstractButton b = button(c, text);
            assertTrue(b.isEnabled(), "button " + text + " is disabled");
            // doClick(0) fires the button's listeners at once on the event thread, so their direct
            // effects are done when click returns; work they hand to other threads may not be.
            b.doClick(0);
        });
    }

    static void setText(JTextComponent field, String text)
    {
        run(() -> field.setText(text));
    }

    static String text(JTextComponent field)
    {
        return edt(field::getText);
    }

    /** Chooses the logical name in the panel's device list, then clicks each button in turn. */
    static void drive(Container panel, String logicalName, String... buttons)
    {
        // The outer find takes the panel's first DeviceListPanel and the inner one that panel's
        // first combo box; on a non-editable combo a name not in the list leaves the selection
        // unchanged.
        run(() -> ((JComboBox<?>) find(find(panel, DeviceListPanel.class, 0), JComboBox.class, 0))
                .setSelectedItem(logicalName));
        for (String b : buttons)
        {
            click(panel, b);
        }
    }

    /** Waits until the condition holds; fails after TIMEOUT_MS, naming any error popup shown. */
    static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is evaluated on the event thread each time, so it may read components
        // directly.
        while (!edt(condition::getAsBoolean))
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what + "; error popups: " + errorPopups());
            }
            sleep(50);
        }
    }

    static void waitForText(JTextComponent field, String expected)
    {
        // The description, including the "now" text, is built once before waiting, so it shows the
        // field as it was when the wait began.
        waitFor("\"" + expected + "\" in a text field (now \"" + text(field) + "\")",
                () -> field.getText().contains(expected));
    }

    static void waitForValue(JTextComponent field, String expected)
    {
        // Unlike waitForText, the whole field must equal the expected text.
        waitFor("\"" + expected + "\" in a text field (now \"" + text(field) + "\")",
                () -> field.getText().equals(expected));
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException ie)
        {
            // Restoring the interrupt flag makes this sleep return early; a waitFor loop simply
            // checks again.
            Thread.currentThread().interrupt();
        }
    }

    /** Appends one input line to a stand-in's input file, e.g. sim/scanner.txt. */
    static void append(String file, String line)
    {
        try
        {
            Path path = Paths.get(file);
            // Folders and file are created on first use, and each call adds one newline-ended line
            // in ISO-8859-1.
            Files.createDirectories(path.getParent());
            Files.write(path, (line + "\n").getBytes(StandardCharsets.ISO_8859_1),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException ioe)
        {
            throw new AssertionError(ioe);
        }
    }

    /** The messages of the "Error" popups showing now. */
    static List<String> errorPopups()
    {
        return edt(() -> {
            List<String> messages = new ArrayList<>();
            for (Window w : Window.getWindows())
            {
                // Only showing dialogs titled "Error" count; String.valueOf turns a non-string
                // option pane message into its text.
                if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle()))
                {
                    all(w, JOptionPane.class).forEach(p -> messages.add(String.valueOf(p.getMessage())));
                }
            }
            return messages;
        });
    }

    /** Closes every device window (which closes its device), then the main window and any popups. */
    static void dispose(MainFrame mf)
    {
        if (mf == null)
        {
            return;
        }
        List<String> open = edt(() -> {
            List<String> stillOpen = new ArrayList<>();
            for (JInternalFrame f : all(mf, JInternalFrame.class))
            {
                // The state is read in the same event-thread call right after the close action, so
                // a device that is still not closed at that point is reported by frame title.
                f.doDefaultCloseAction();
                if (((Device) f.getContentPane().getComponent(0)).getState() != JposConst.JPOS_S_CLOSED)
                {
                    stillOpen.add(f.getTitle());
                }
            }
            mf.dispose();
            return stillOpen;
        });
        // popups are shown through invokeLater: let them appear, then close them
        run(() -> { });
        // This pass disposes every showing dialog, not only the "Error" ones that errorPopups
        // reports.
        run(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    w.dispose();
                }
            }
        });
        // Checked last, after all windows are gone, so a failed close still leaves nothing open
        // for the next test.
        assertTrue(open.isEmpty(), "devices left open: " + open);
    }
}
