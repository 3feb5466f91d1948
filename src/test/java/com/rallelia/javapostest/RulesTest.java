/*
 * Unit checks of the conversion helpers, registry property reads, firmware status display, scale
 * info formatting and the branding-dependent button. None builds a main window; panels are created
 * on the event thread through edt.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Locale;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jpos.ScaleConst;
import jpos.Scanner;
import jpos.config.simple.SimpleEntry;
import jpos.events.StatusUpdateEvent;

/** The rules and error paths that the device windows rest on. */
class RulesTest
{
    @Test
    void utilsConversions()
    {
        // Shorter input is padded with zeros up to the requested length, and longer input is cut
        // to it.
        assertArrayEquals(new int[] {'A', 'B', 0, 0}, Utils.asciiToIntArray("AB", 4));
        assertArrayEquals(new int[] {'A', 'B', 'C'}, Utils.asciiToIntArray("ABCDE", 3));
        // The one-argument form always returns MAX_DATA_PACKET entries.
        assertEquals(Utils.MAX_DATA_PACKET, Utils.asciiToIntArray("AB").length);

        // With an odd count of digits the last one forms a byte alone: "ABC" gives 0xAB and 0x0C.
        assertArrayEquals(new byte[] {(byte) 0xAB, 0x0C}, Utils.hexStringToByteArray("ABC"));
        assertArrayEquals(new int[] {0xAB, 0x0C}, Utils.hexStringToIntArray("ABC"));
        assertThrows(NumberFormatException.class, () -> Utils.hexStringToByteArray("01ZZ"));
        assertThrows(NumberFormatException.class, () -> Utils.hexStringToIntArray("01ZZ"));

        // Each byte becomes " 0x" and two upper-case hex digits; null gives an empty string.
        assertEquals(" 0x0A 0xFF", Utils.byteArrayToFormattedHexString(new byte[] {0x0A, (byte) 0xFF}));
        assertEquals("", Utils.byteArrayToFormattedHexString(null));
    }

    @Test
    void registryEntryProperties()
    {
        JPOSRegistry reg = JPOSRegistry.getInstance();
        SimpleEntry entry = new SimpleEntry();
        entry.addProperty("s", "  text  ");
        entry.addProperty("i", 42);
        entry.addProperty("b", Boolean.TRUE);
        // String values come back trimmed, others as their text, and a missing key gives "".
        assertEquals("text", reg.getEntryProperty(entry, "s"));
        assertEquals("42", reg.getEntryProperty(entry, "i"));
        assertEquals("true", reg.getEntryProperty(entry, "b"));
        assertEquals("", reg.getEntryProperty(entry, "missing"));

        assertEquals("0100", reg.getEntryProperty("SimScanner", "FirmwareVersion"));
        // An unknown logical name gives "" rather than an exception.
        assertEquals("", reg.getEntryProperty("NoSuchDevice", "FirmwareVersion"));
    }

    @Test
    void firmwareStatusCodes()
    {
        Scanner scanner = new Scanner();
        FirmwareUpdatePanel fw = edt(() -> new FirmwareUpdatePanel(scanner));
        JProgressBar bar = find(fw, JProgressBar.class, 0);
        JTextArea status = find(fw, JTextArea.class, 0);
        // the events come on the device's thread; the panel shows them on the event thread

        fw.statusUpdateOccurred(new StatusUpdateEvent(scanner, 2137));
        // Reading through edt queues behind the update the panel posted, so the bar already holds
        // the expected 37.
        assertEquals(37, edt(bar::getValue));

        fw.statusUpdateOccurred(new StatusUpdateEvent(scanner, 3001));
        assertEquals(99, edt(bar::getValue));
        assertTrue(text(status).contains("Records sent, resetting scanner to complete the process..."));

        fw.statusUpdateOccurred(new StatusUpdateEvent(scanner, 2202));
        // The failure code turns the bar red and adds the failure message to the status area.
        assertEquals(Color.red, edt(bar::getForeground));
        assertTrue(text(status).contains("The update firmware process failed or was interrupted."));
    }

    @Test
    void scaleInfoUnitsAndFormats()
    {
        ScaleInfoPanel info = edt(ScaleInfoPanel::new);
        JTextField max = find(info, JTextField.class, 0);
        JTextField units = find(info, JTextField.class, 1);

        int[] codes = {ScaleConst.SCAL_WU_GRAM, ScaleConst.SCAL_WU_KILOGRAM, ScaleConst.SCAL_WU_POUND,
            ScaleConst.SCAL_WU_OUNCE, 99};
        String[] names = {"grams", "kilograms", "pounds", "ounces", "pounds"};
        for (int i = 0; i < codes.length; i++)
        {
            info.setWeightUnits(codes[i]);
            // The unknown code 99 is expected to show "pounds".
            assertEquals(names[i], units.getText(), "unit " + codes[i]);
        }

        info.setScaleLocale(Locale.GERMANY);
        info.setMaxWeight(15250);
        // With German formatting 15250 shows as "15,25", and as "15,250" once five digits are on.
        assertEquals("15,25", max.getText());
        info.setUseFiveDigits(true);
        info.setMaxWeight(15250);
        assertEquals("15,250", max.getText());
    }

    @Test
    void hpBrandingShowsOceButton()
    {
        // Set before the panel is built and cleared in finally, so later tests never see the
        // branding.
        System.setProperty("brandingPrefix", "hp");
        try
        {
            assertTrue(edt(() -> button(new ControlButtonPanel(), "O/C/E").isVisible()));
        }
        finally
        {
            System.clearProperty("brandingPrefix");
        }
        // Without the property a new panel keeps the button hidden.
        assertFalse(edt(() -> button(new ControlButtonPanel(), "O/C/E").isVisible()));
    }
}
