package com.rallelia.javapostest;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jpos.RFIDScannerConst;

/**
 * Entry fields for the parameters of the RFID read methods. The hex fields take raw hex text, two
 * digits a byte, and the number fields decimal integers. A value that cannot be parsed pops up an
 * error and is replaced by the field's default. All fields start disabled.
 */
public class RFIDParameterPanel extends EPanel {

    /** Read commands shown in {@link #m_cmdCombo}, in the same order as {@link #CMD_VALUES}. */
    private static final String[] CMD_NAMES = {"RFID_RT_ID", "RFID_RT_FULLUSERDATA",
        "RFID_RT_PARTIALUSERDATA", "RFID_RT_ID_FULLUSERDATA", "RFID_RT_ID_PARTIALUSERDATA"};
    /**
     * Matches CMD_NAMES index for index; getCMD relies on this, so reordering one array means
     * reordering the other.
     */
    private static final int[] CMD_VALUES = {RFIDScannerConst.RFID_RT_ID,
        RFIDScannerConst.RFID_RT_FULLUSERDATA, RFIDScannerConst.RFID_RT_PARTIALUSERDATA,
        RFIDScannerConst.RFID_RT_ID_FULLUSERDATA, RFIDScannerConst.RFID_RT_ID_PARTIALUSERDATA};

    /**
     * Must match an entry of CMD_NAMES exactly, or resetAllFields leaves the combo's selection
     * unchanged.
     */
    private static final String DEFAULT_CMD = "RFID_RT_ID_FULLUSERDATA";
    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_LENGTH = 0;
    private static final int DEFAULT_TIMEOUT = 1000;
    private static final int DEFAULT_READ_TIMER_INTERVAL = 500;

    private JComboBox<String> m_cmdCombo;
    private JTextField m_filterID;
    private JTextField m_filterMask;
    private JTextField m_start;
    private JTextField m_length;
    private JTextField m_timeout;
    private JTextField m_password;
    private JTextField m_readTimerInterval;

    /** Creates new form RFIDParameterPanel */
    public RFIDParameterPanel() {
        // initComponents creates the fields that resetAllFields and disableAll use, so it runs
        // first.
        initComponents();
        resetAllFields();
        disableAll();
        // The panel does not grow past the size its fields need; RFIDScannerPanel fills the space
        // below it, down to the data panel's height, with an empty box.
        setMaximumSize(getPreferredSize());
    }

    /** Disables every field, the Read Timer Interval field included. */
    public void disableAll() {
        setAllEnabled(false);
        setReadTimerIntervalFieldEnabled(false);
    }

    /**
     * Enables every field but Read Timer Interval, which only the Continuous Mode checkbox turns
     * on through {@link #setReadTimerIntervalFieldEnabled(boolean)}.
     */
    public void enableAll() {
        setAllEnabled(true);
    }

    /** Returns the RFIDScannerConst value of the selected read command. */
    public int getCMD() {
        // The combo is not made editable and holds a selection from the start, so the index lies
        // in 0 to 4, within CMD_VALUES.
        return CMD_VALUES[m_cmdCombo.getSelectedIndex()];
    }

    public byte[] getFilterID() {
        return getHexField(m_filterID, "Filter ID");
    }

    public byte[] getFilterMask() {
        return getHexField(m_filterMask, "Filter Mask");
    }

    public int getLength() {
        return getIntField(m_length, "Length", DEFAULT_LENGTH);
    }

    public byte[] getPassword() {
        return getHexField(m_password, "Password");
    }

    public int getReadTimerInterval() {
        return getIntField(m_readTimerInterval, "Read Timer Interval", DEFAULT_READ_TIMER_INTERVAL);
    }

    public int getStart() {
        return getIntField(m_start, "Start", DEFAULT_START);
    }

    public int getTimeout() {
        return getIntField(m_timeout, "Timeout", DEFAULT_TIMEOUT);
    }

    /** Puts every field back to its default value; the enabled states are left as they are. */
    public void resetAllFields() {
        m_cmdCombo.setSelectedItem(DEFAULT_CMD);
        // Filter ID, Filter Mask and Password start out empty.
        m_filterID.setText("");
        m_filterMask.setText("");
        m_start.setText(Integer.toString(DEFAULT_START));
        m_length.setText(Integer.toString(DEFAULT_LENGTH));
        m_timeout.setText(Integer.toString(DEFAULT_TIMEOUT));
        m_password.setText("");
        m_readTimerInterval.setText(Integer.toString(DEFAULT_READ_TIMER_INTERVAL));
    }

    public void setReadTimerIntervalFieldEnabled(boolean bEnabled) {
        m_readTimerInterval.setEnabled(bEnabled);
    }

    /**
     * Returns the field's hex text as bytes. Non-hex text pops up an error and gives an empty
     * array.
     */
    private byte[] getHexField(JTextField field, String sName) {
        byte[] data = {};
        try {
            data = Utils.hexStringToByteArray(field.getText());
        } catch (NumberFormatException nfe) {
            newEPopup("Error parsing " + sName + " field, " + nfe.getMessage());
        }
        return data;
    }

    /**
     * Returns the field's decimal value. Text that is not an int pops up an error and gives the
     * default.
     */
    private int getIntField(JTextField field, String sName, int iDefault) {
        try {
            // Surrounding spaces are trimmed, so " 500 " gives 500; "", "5.0" or a value outside
            // the int range pop up an error and give iDefault.
            return Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException nfe) {
            newEPopup("Error parsing " + sName + " field, " + nfe.getMessage());
            return iDefault;
        }
    }

    /** Sets the enabled state of every field except Read Timer Interval. */
    private void setAllEnabled(boolean bEnabled) {
        m_cmdCombo.setEnabled(bEnabled);
        m_filterID.setEnabled(bEnabled);
        m_filterMask.setEnabled(bEnabled);
        m_start.setEnabled(bEnabled);
        m_length.setEnabled(bEnabled);
        m_timeout.setEnabled(bEnabled);
        m_password.setEnabled(bEnabled);
    }

    /**
     * Builds the fields and lays them out one per row, label on the left, with GridBagLayout.
     */
    private void initComponents() {
        // The combo lists CMD_NAMES in order and shows the first until resetAllFields picks
        // DEFAULT_CMD.
        m_cmdCombo = new JComboBox<String>(CMD_NAMES);
        m_filterID = new JTextField();
        m_filterMask = new JTextField();
        m_start = new JTextField();
        m_length = new JTextField();
        m_timeout = new JTextField();
        m_password = new JTextField();
        m_readTimerInterval = new JTextField();

        setBorder(BorderFactory.createTitledBorder("Parameters"));
        setLayout(new GridBagLayout());

        // The command names are long, so the combo gets a row of its own below its label.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Spans both columns so the label sits over the full-width combo.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);
        add(new JLabel("Command:"), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 2, 5);
        add(m_cmdCombo, gridBagConstraints);

        addRow(2, "Filter ID:", m_filterID);
        addRow(3, "Filter Mask:", m_filterMask);
        addRow(4, "Start:", m_start);
        addRow(5, "Length:", m_length);
        addRow(6, "Timeout:", m_timeout);
        addRow(7, "Password:", m_password);
        // Rows 2 to 8 follow the two command rows 0 and 1.
        addRow(8, "Read Timer Interval:", m_readTimerInterval);
    }

    /** Adds a label and its field on grid row iRow. */
    private void addRow(int iRow, String sLabel, Component field) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(new JLabel(sLabel), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Every field gets the same weight, so the field column takes all extra width and the
        // labels keep their own.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 5);
        add(field, gridBagConstraints);
    }
}
