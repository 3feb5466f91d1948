/*
 * Opens a scale window on SimScale, checks the two info fields, then reads a weight synchronously
 * and again in async mode. In async mode the value arrives later with a DataEvent, so the test
 * waits for it instead of reading it at once.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The scale window on SimScale. */
class ScaleWindowTest
{
    private MainFrame mf;

    @AfterEach
    void tearDown()
    {
        dispose(mf);
    }

    @Test
    void showsInfoAndReadsWeightSyncAndAsync()
    {
        // The expected texts are built with the default locale's decimal separator, so the
        // assertions hold whether the panel formats numbers with a dot or a comma.
        char sep = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
        mf = newMainFrame();
        click(mf, "New Scale Window");
        ScalePanel scale = panel(mf, "Scale 1");

        drive(scale, "SimScale", "Open");
        assertEquals("15" + sep + "00", text(find(scale.scaleInfoPanel, JTextField.class, 0)));
        assertEquals("kilograms", text(find(scale.scaleInfoPanel, JTextField.class, 1)));

        click(scale, "Claim");
        click(scale, "Enable");
        // SimScale takes the weight in thousandths of the unit, so 1250 minus a zero of 0 is
        // expected back in the weight field as 1.25.
        append("sim/scale.txt", "1250");
        JTextField weight = find(scale.scaleDataPanel, JTextField.class, 0);
        click(scale, "Read Weight");
        assertEquals("1" + sep + "25", text(weight));

        // in async mode the weight comes with the DataEvent
        click(scale, "Async Mode");
        // Clearing the field first means the wait below can only succeed if the async read wrote
        // the value again.
        setText(weight, "");
        click(scale, "Read Weight");
        waitForValue(weight, "1" + sep + "25");
        assertTrue(edt(() -> button(scale, "Async Mode").isSelected()));
    }
}
