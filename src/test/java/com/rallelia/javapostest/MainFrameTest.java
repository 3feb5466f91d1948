/*
 * Checks that a new main window starts with a "Scanner 1" window, that the New Scale, Portal
 * Scanner and RFID Scanner buttons each open a window holding the matching panel type, and that
 * closing a device window closes its opened and claimed device. A second test checks that a Scale
 * device list holds only the scale entry.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jpos.JposConst;

/** The main window, its device windows, and the device lists they are built on. */
class MainFrameTest
{
    private MainFrame mf;

    @AfterEach
    void tearDown()
    {
        // mf stays null when a test never builds a main window, and dispose then returns at once.
        dispose(mf);
    }

    @Test
    void opensDeviceWindowsAndClosingOneClosesItsDevice()
    {
        mf = newMainFrame();
        assertNotNull(frame(mf, "Scanner 1"));

        click(mf, "New Scale Window");
        click(mf, "New Portal Scanner Window");
        click(mf, "New RFID Scanner Window");
        assertTrue(panel(mf, "Scale 1") instanceof ScalePanel);
        assertTrue(panel(mf, "Portal Scanner 1") instanceof PortalScannerPanel);
        assertTrue(panel(mf, "RFID Scanner 1") instanceof RFIDScannerPanel);

        ScalePanel scale = panel(mf, "Scale 1");
        drive(scale, "SimScale", "Open", "Claim");
        // After Open and Claim the device is expected to be idle, not busy.
        assertEquals(JposConst.JPOS_S_IDLE, edt(scale::getState));

        JInternalFrame scaleFrame = frame(mf, "Scale 1");
        run(scaleFrame::doDefaultCloseAction);
        assertEquals(JposConst.JPOS_S_CLOSED, edt(scale::getState));
        // frame returns only visible frames, so null here means the window was closed, not just
        // emptied.
        assertNull(frame(mf, "Scale 1"));
    }

    @Test
    void deviceListShowsOnlyItsCategory()
    {
        List<String> names = edt(() -> {
            // The panel is built on the event thread and never added to a window; exactly one
            // entry, SimScale, is expected.
            JComboBox<?> box = find(new DeviceListPanel("Scale"), JComboBox.class, 0);
            return IntStream.range(0, box.getItemCount()).mapToObj(i -> String.valueOf(box.getItemAt(i)))
                    .collect(Collectors.toList());
        });
        assertEquals(List.of("SimScale"), names);
    }
}
