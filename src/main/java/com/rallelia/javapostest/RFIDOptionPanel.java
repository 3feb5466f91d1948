package com.rallelia.javapostest;

/**
 * Option controls for the RFID scanner panel: the scanner option checkboxes and buttons without
 * Decode Data, which an RFID scanner does not have.
 */
public class RFIDOptionPanel extends ScannerOptionPanel {

    /** Creates new form RFIDOptionPanel */
    public RFIDOptionPanel() {
        // The superclass builds the checkboxes, so Decode Data can only be hidden after this call.
        super();
        // The GroupLayout skips invisible components, so the rows below close up over the gap.
        getDecodeDataCheckBox().setVisible(false);
    }

}
