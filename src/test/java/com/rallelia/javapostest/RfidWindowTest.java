/*
 * Scans two tags from sim/rfid.txt in the RFID window, then checks the count and the tag IDs and
 * data shown. It then writes data to one tag through the output panel and waits for the output
 * complete event with the returned output ID.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The RFID scanner window on SimRFID: reading tags and writing to one. */
class RfidWindowTest
{
    private MainFrame mf;

    @AfterEach
    void tearDown()
    {
        dispose(mf);
    }

    @Test
    void scansTagsAndWritesTagData()
    {
        mf = newMainFrame();
        click(mf, "New RFID Scanner Window");
        RFIDScannerPanel rfid = panel(mf, "RFID Scanner 1");
        drive(rfid, "SimRFID", "Open", "Claim", "Enable");

        // Each line is a tag ID in hex, optionally followed by its data; the second tag has none.
        append("sim/rfid.txt", "E2001111 0102");
        append("sim/rfid.txt", "E2002222");
        sleep(500); // both tags in the field before the read
        click(rfid.rfidDataPanel, "Scan");
        // The first text field shows the tag count, which must equal "2" exactly.
        waitForValue(find(rfid.rfidDataPanel, JTextField.class, 0), "2");
        String tags = text(find(rfid.rfidDataPanel, JTextArea.class, 0));
        assertTrue(tags.contains("Tag 1 ID: 0xE2 0x00 0x11 0x11"), tags);
        assertTrue(tags.contains("Tag 1 Data: 0x01 0x02"), tags);
        assertTrue(tags.contains("Tag 2 ID: 0xE2 0x00 0x22 0x22"), tags);

        RFIDOutputPanel out = rfid.outputPanel;
        run(() -> find(out, JComboBox.class, 0).setSelectedItem("Write Tag Data"));
        // Fields 1 and 2 in tree order take the tag ID and the data; field 0 shows the output ID.
        setText(find(out, JTextField.class, 1), "E2002222");
        setText(find(out, JTextField.class, 2), "AABB");
        click(out, "Execute Output");
        String id = text(find(out, JTextField.class, 0));
        // The ID must be filled right after the click, since the completion message is matched
        // against it.
        assertFalse(id.isEmpty());
        waitForText(find(out, JTextArea.class, 0), "Output Complete Event, ID = " + id);
    }
}
