/*
 * Drives the scanner window of a fresh main frame against SimScanner, feeding it lines through
 * sim/scanner.txt and then waiting on or reading the panel's fields. One test checks that scans
 * fill the type, label and count fields, and that scans are still counted with Decode Data off.
 * One compares and updates firmware from a temporary file while recording any repaint of the
 * firmware panel requested off the event thread. One checks that Direct IO reports the command,
 * the data and the reply. Each test gets its own frame from setUp and disposes of it in tearDown.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scanner window on SimScanner: scans, firmware and direct IO. */
class ScannerWindowTest
{
    private MainFrame mf;
    private ScannerPanel scanner;

    @BeforeEach
    void setUp()
    {
        mf = newMainFrame();
        scanner = panel(mf, "Scanner 1");
    }

    @AfterEach
    void tearDown()
    {
        dispose(mf);
    }

    @Test
    void scansShowLabelTypeAndCount()
    {
        drive(scanner, "SimScanner", "Open", "Claim", "Enable");
        ScanDataPanel data = scanner.scanDataPanel;
        JTextField type = find(data, JTextField.class, 0);
        JTextField count = find(data, JTextField.class, 1);
        JTextArea label = find(data, JTextArea.class, 1);

        // the type is the last field a scan sets
        append("sim/scanner.txt", "104 4006381333931");
        waitForValue(type, "104 (JAN 13 / EAN 13)");
        assertEquals("4006381333931", text(find(data, JTextArea.class, 0)));
        assertEquals("4006381333931", text(label));
        assertEquals("1", text(count));

        append("sim/scanner.txt", "101 036000291452");
        waitForValue(type, "101 (UPC-A)");
        assertEquals("036000291452", text(label));
        assertEquals("2", text(count));

        // without Decode Data scans are counted but bring no label (the second scan's count
        // shows that the first one's event is done)
        click(scanner, "Decode Data");
        append("sim/scanner.txt", "104 5901234123457");
        append("sim/scanner.txt", "104 9780201379624");
        waitForValue(count, "4");
        assertEquals("036000291452", text(label));
    }

    @Test
    void firmwareCompareAndUpdate(@TempDir Path dir) throws IOException
    {
        // The first line, 0102, is the file's firmware version in hex; SimScanner reads it and
        // compares it to its own FirmwareVersion.
        Path file = Files.writeString(dir.resolve("fw.DAT"), "0102\nfirmware image\n");
        drive(scanner, "SimScanner", "Open", "Claim");
        FirmwareUpdatePanel fw = scanner.firmwarePanel;
        JTextField name = find(fw, JTextField.class, 0);
        JTextArea status = find(fw, JTextArea.class, 0);
        // every component of the panel is changed on the event thread only
        List<String> offEventThread = new CopyOnWriteArrayList<>();
        // The replacement manager is installed on the event thread. It records the class name of
        // every component inside the firmware panel whose repaint is requested from any other
        // thread.
        run(() -> RepaintManager.setCurrentManager(new RepaintManager()
        {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
            {
                if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.isDescendingFrom(c, fw))
                {
                    offEventThread.add(c.getClass().getSimpleName());
                }
                // Calling super keeps normal repainting going, so the panel still paints while it
                // is being watched.
                super.addDirtyRegion(c, x, y, w, h);
            }
        }));

        setText(name, file.toString());
        click(fw, "Compare Versions");
        // 0x0102 against the device's 0x0100: Integer.compare gives 1, plus 2 makes result 3,
        // which the panel reports as the file being newer.
        waitForText(status, "File version = 0102,    Scanner version = 0100");
        assertTrue(text(status).contains("File version is newer."));

        // A click on a disabled JButton fires no action, so the test waits until Update is enabled
        // again before clicking it.
        waitFor("Update enabled", () -> button(fw, "Update").isEnabled());
        click(fw, "Update");
        waitForText(status, "The update firmware process completed successfully.");
        // SimScanner reports the ten parts as 2100 to 2190 and completion as 2200; the bar is
        // expected to end at 100.
        assertEquals(100, edt(() -> find(fw, JProgressBar.class, 0).getValue()));

        waitFor("Update enabled", () -> button(fw, "Update").isEnabled());
        // With the name cleared, the panel is expected to answer with a prompt instead of starting
        // an update.
        setText(name, "");
        click(fw, "Update");
        waitForText(status, "Please select firmware file.");
        // Passing null makes Swing fall back to a default manager, so recording stops before the
        // list is checked.
        run(() -> RepaintManager.setCurrentManager(null));
        // An empty list shows that no component of the panel was repainted from a thread other
        // than the event thread during comparison or update.
        assertEquals(List.of(), offEventThread);
    }

    @Test
    void directIOEchoesCommandDataAndReply()
    {
        drive(scanner, "SimScanner", "Open", "Claim");
        DirectIOPanel dio = scanner.dioPanel;
        // Command 1 with data ABC. SimService's directIO leaves its arguments untouched, so the
        // reply is expected to echo the three characters as 0x41 0x42 0x43.
        setText(find(dio, JTextField.class, 0), "1");
        setText(find(dio, JTextField.class, 1), "ABC");
        click(dio, "Execute DIO");

        String status = text(find(dio, JTextArea.class, 0));
        assertTrue(status.contains("DirectIO command: 1"), status);
        assertTrue(status.contains("Data sent: ABC"), status);
        assertTrue(status.contains("Reply: 0x41 0x42 0x43"), status);
    }
}
