package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.JposException;
import jpos.RFIDScanner;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;

/**
 * The <tt>RFIDOutputPanel</tt> is a JPanel that handles user interaction with the JPOS <tt>jpos.RFIDScanner</tt>
 * instance, maintained by the <i>scanner</i> field. It listens for output complete events as an
 * <tt>OutputCompleteListener</tt>.
 * <p>
 * This class also implements the {@link com.rallelia.javapostest.StatusArea StatusArea} interface, displaying its
 * messages in the {@link #m_statusMessageArea} field.
 *
 * @see com.rallelia.javapostest.RFIDScannerPanel RFIDScannerPanel
 * @see com.rallelia.javapostest.StatusArea StatusArea
 */
public final class RFIDOutputPanel extends EPanel implements OutputCompleteListener, StatusArea {

    /**
     * Automatically scrolls the status message area
     */
    private SmartScroller scroller;

    /**
     * Logical connection to the <tt>jpos.RFIDScanner</tt> service instance that this program is interacting with.
     * Internal methods such as {@link #executeOutput() executeOutput} will use this field to execute commands,
     * as well as its parent {@link com.rallelia.javapostest.RFIDScannerPanel RFIDScannerPanel}
     */
    private RFIDScanner scanner;

    /**
     * Specialized JPanel that holds this class, as well as other RFID JPanels. 
     */
    private RFIDScannerPanel mainPanel;

    //-------------------- Fields --------------------//
    /**
     * Disables the selected tag
     */
    public static final String CMD_DISABLE_TAG = "Disable Tag";
    /**
     * Locks the selected tag
     */
    public static final String CMD_LOCK_TAG = "Lock Tag";
    /**
     * Writes data to the tag
     */
    public static final String CMD_WRITE_TAG_DATA = "Write Tag Data";
    /**
     * Writes a new tag ID, or changes an existing tag ID to something different
     */
    public static final String CMD_WRITE_TAG_ID = "Write Tag ID";

    //-------------------- Fields --------------------//
    /**
     * String seperator to seperate out status messages. Uses the system line.separator value to place seperation
     * characters between the messages.
     */
    private final String SEP = System.getProperty("line.separator");
    /**
     * List of commands to use in the {@link #m_outputCMDCombo}.
     */
    private static final String[] CMD_LIST = {CMD_DISABLE_TAG, CMD_LOCK_TAG, CMD_WRITE_TAG_DATA, CMD_WRITE_TAG_ID};

    /** Used to label the {@link #m_outputID} field */
    private JLabel jLabel1;
    /** Used to label the output combobox */
    private JLabel jLabel2;
    /** Used to label the {@link #m_tagID} field */
    private JLabel jLabel3;
    /** Used to label the {@link #m_statusMessageArea} JTextArea */
    private JLabel jLabel4;
    /** Used to label the {@link #m_tagData} field */
    private JLabel jLabel5;
    /** JScrollPane used to scroll the {@link #m_statusMessageArea} field. */
    private JScrollPane jScrollPane1;
    /** Clears the pending outputs of the scanner service */
    private JButton m_clearOutputButton;
    /** Clears the status message JTextArea field */
    private JButton m_clearStatusButton;
    /** Executes the output method (which one depends on the contents of the {@link #m_outputCMDCombo} field */
    private JButton m_executeOutputButton;
    /** Combo box that holds the list of commands to execute a method upon */
    private JComboBox<String> m_outputCMDCombo;
    /** Holds the output ID, which is returned by the Scanner service after an output is done */
    private JTextField m_outputID;
    /** Central status message hub where information about completed commands are displayed */
    private JTextArea m_statusMessageArea;
    /** Holds the Tag Data that is used by the output method. Input must be in HEX values. */
    private JTextField m_tagData;
    /** Holds the Tag ID that is used by the output method. Input must be in HEX values. */
    private JTextField m_tagID;

    /**
     * Constructs a new <tt>RFIDOutputPanel</tt>, instantiating the GUI components and adding listeners.
     */
    private RFIDOutputPanel() {
        super();
        initComponents();

        // The scroller needs jScrollPane1, which stays null until initComponents has run on the
        // line above.
        scroller = new SmartScroller(jScrollPane1);
        scroller.enableSmartScrolling();
    }

    /**
     * Constructs a new <tt>RFIDOutputPanel</tt>, instantiating the GUI components and adding listeners. Sets the
     * internal <tt>Scanner</tt> and <tt>mainPanel</tt> (the panel containing this object) variables.
     * @param sPanel The main RFID scanner panel
     * @param s RFID Scanner object
     * @see com.rallelia.javapostest.RFIDScannerPanel RFIDScannerPanel
     */
    public RFIDOutputPanel(RFIDScannerPanel sPanel, RFIDScanner s) {
        this();
        scanner = s;
        mainPanel = sPanel;
        // This must follow this(), which builds the combo in initComponents. Setting the model
        // before the selection ensures the selected item exists in the model.
        setCommandList(new DefaultComboBoxModel(CMD_LIST));
        // Selecting an item makes the combo fire its action listeners, which runs
        // updateFieldVisibility. For the default Disable Tag command that disables the tag-data
        // field, so the field starts in the state the selected command needs.
        setCommandListSelection(CMD_DISABLE_TAG);
    }

    /**
     * Have both the {@link #m_executeOutputButton} and the {@link #m_outputCMDCombo} Input be tracked by the same
     * <tt>ActionListener</tt>.
     * @param al ActionListener class, redirects the outputs to a central hub
     */
    public void addActionListener(ActionListener al) {
        // These listeners run in addition to the panel's own handlers set up in initComponents. A
        // button press therefore both executes the output and notifies the given listener.
        m_executeOutputButton.addActionListener(al);
        m_outputCMDCombo.addActionListener(al);
    }

    /**
     * Appends a <tt>String</tt> to the end of the text in {@link #m_statusMessageArea}. A new line is added
     * if something is already there, but not if it's the first message being forwarded.
     *
     * @see #SEP
     * @see #m_statusMessageArea
     * @param s String to append
     */
    @Override
    public void appendStatusMessage(String s) {
        // A separator goes only between messages, so the first message does not start with a blank
        // line.
        if (m_statusMessageArea.getText().isEmpty()) {
            m_statusMessageArea.append(s);
        }
        else {
            m_statusMessageArea.append(SEP + s);
        }
    }
    
    /**
     * Clears all fields that this panel maintains. Convenience method, call this instead of calling each clear()
     * method individually.
     */
    public void clearAllFields() {
        // Clearing the status area here also removes every earlier output-complete message.
        clearOutputID();
        clearTagData();
        clearTagID();
        clearStatusMessage();
    }

    /** Clears the {@link #m_outputID} field */
    public void clearOutputID() {
        m_outputID.setText("");
    }

    /** Clears the {@link #m_statusMessageArea} field */
    public void clearStatusMessage() {
        m_statusMessageArea.setText("");
    }

    /** Clears the {@link #m_tagData} field */
    public void clearTagData() {
        m_tagData.setText("");
    }

    /** Clears the {@link #m_tagID} field */
    public void clearTagID() {
        m_tagID.setText("");
    }

    /**
     * Executes the method corrosponding to what has been selected from {@link #m_outputCMDCombo}
     * @see #scanner
     * @throws JposException If there was an error executing the selected output method
     */
    private void executeOutput() throws JposException {
        // The selected item is matched against the CMD_* constants by exact string, so any model
        // passed to setCommandList must spell them the same way. An unmatched item falls through
        // with no call to the scanner. If the model is empty, getSelectedItem() returns null and
        // toString() throws a NullPointerException.
        switch (m_outputCMDCombo.getSelectedItem().toString()) {
            case CMD_DISABLE_TAG:
                scanner.disableTag(getTagID(),
                        mainPanel.getTimeout(),
                        mainPanel.getPassword());
                break;
            case CMD_LOCK_TAG:
                scanner.lockTag(getTagID(),
                        mainPanel.getTimeout(),
                        mainPanel.getPassword());
                break;
            case CMD_WRITE_TAG_DATA:
                // The start offset, timeout and password all come from the enclosing
                // RFIDScannerPanel, so it must be set before a command runs.
                scanner.writeTagData(getTagID(),
                        getTagData(),
                        mainPanel.getStart(),
                        mainPanel.getTimeout(),
                        mainPanel.getPassword());
                break;
            case CMD_WRITE_TAG_ID:
                setTagDataFieldEnabled(true);
                // For Write Tag ID, the tag-data field holds the new ID, as its "New Tag ID:"
                // label shows. The current ID comes from m_tagID and the replacement from
                // m_tagData.
                scanner.writeTagID(getTagID(),
                        getTagData(),
                        mainPanel.getTimeout(),
                        mainPanel.getPassword());
                break;
        }
    }

    /**
     * Returns the executing command, which is taken from the selected item of the {@link #m_outputCMDCombo}.
     * @return Currently selected item from {@link #m_outputCMDCombo}.
     */
    public String getOutputCommand() {
        return m_outputCMDCombo.getSelectedItem().toString();
    }

    /**
     * Returns the value specified by the {@link #m_outputID} field. Will return an empty String if an output ID
     * was never set (or cleared)
     * @return Output ID (most recently set), or an empty String. 
     */
    public String getOutputID() {
        // This is the field's raw text. It is empty until an output has run or after
        // clearOutputID.
        return m_outputID.getText();
    }

    /**
     * Returns the value of the {@link #m_tagData} field, transformed as a byte array of HEX values. if the contents
     * of {@link #m_tagData} contain a non-hex value, then a notification will popup, and the exception is thrown
     * on.
     * @return Tag Data value, as a byte array in HEX format.
     */
    public byte[] getTagData() {
        byte[] data = {};
        try {
            // If the text is not valid hex, the exception is thrown on after the popup is shown,
            // so executeOutput makes no scanner call.
            data = Utils.hexStringToByteArray(m_tagData.getText());
        } catch (NumberFormatException nfe) {
            newEPopup("Error parsing Tag Data field, " + nfe.getMessage());
            throw nfe;
        }
        return data;
    }
    /**
     * Returns the value of the {@link #m_tagID} field, transformed as a byte array of HEX values. if the contents
     * of {@link #m_tagID} contain a non-hex value, then a notification will popup, and the exception is thrown
     * on.
     * @return Tag ID value, as a byte array in HEX format.
     */
    public byte[] getTagID() {
        byte[] id = {};
        try {
            // If the text is not valid hex, the exception is thrown on after the popup is shown.
            id = Utils.hexStringToByteArray(m_tagID.getText());
        } catch (NumberFormatException nfe) {
            newEPopup("Error parsing Tag ID field, " + nfe.getMessage());
            throw nfe;
        }
        return id;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        m_outputID = new JTextField();
        m_executeOutputButton = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        m_outputCMDCombo = new JComboBox<String>();
        jLabel4 = new JLabel();
        m_clearStatusButton = new JButton();
        jScrollPane1 = new JScrollPane();
        m_statusMessageArea = new JTextArea();
        jLabel5 = new JLabel();
        m_tagID = new JTextField();
        m_tagData = new JTextField();
        m_clearOutputButton = new JButton();

        // The fixed 385 by 222 minimum and preferred size keeps the grid from collapsing when the
        // panel is placed in its parent.
        setBorder(BorderFactory.createTitledBorder("Output"));
        setMinimumSize(new Dimension(385, 222));
        setPreferredSize(new Dimension(385, 222));
        setRequestFocusEnabled(false);
        setLayout(new GridBagLayout());

        jLabel1.setText("Output ID:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(jLabel1, gridBagConstraints);

        m_outputID.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(3, 5, 7, 5);
        add(m_outputID, gridBagConstraints);

        m_executeOutputButton.setText("Execute Output");
        // The execute button starts disabled and is turned on only through
        // setExecuteOutputButtonEnabled. isExecuteOutputButtonEnabled reports that state as
        // readiness for an output command.
        m_executeOutputButton.setEnabled(false);
        m_executeOutputButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_executeOutputButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(2, 4, 5, 7);
        add(m_executeOutputButton, gridBagConstraints);

        jLabel2.setText("Output:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 8, 0, 0);
        add(jLabel2, gridBagConstraints);

        jLabel3.setText("Tag ID:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(jLabel3, gridBagConstraints);

        // External listeners added through addActionListener get events from both this combo and
        // the execute button. This command string tells combo events apart from the button, whose
        // command defaults to its text "Execute Output".
        m_outputCMDCombo.setActionCommand("interfaceComboBoxChanged");
        m_outputCMDCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_outputCMDComboActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(2, 5, 5, 7);
        add(m_outputCMDCombo, gridBagConstraints);

        jLabel4.setText("Status Messages:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 6, 0, 5);
        add(jLabel4, gridBagConstraints);

        m_clearStatusButton.setText("Clear Status");
        m_clearStatusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_clearStatusButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        gridBagConstraints.insets = new Insets(7, 5, 0, 4);
        add(m_clearStatusButton, gridBagConstraints);

        m_statusMessageArea.setEditable(false);
        m_statusMessageArea.setColumns(20);
        m_statusMessageArea.setRows(1);
        jScrollPane1.setViewportView(m_statusMessageArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // This is the only vertical weight in the layout, so the status area takes all extra
        // height when the panel grows.
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(4, 4, 2, 5);
        add(jScrollPane1, gridBagConstraints);

        jLabel5.setText("Tag Data:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(jLabel5, gridBagConstraints);

        // Two hex digits make one byte. For example, "E23271" becomes the three bytes 0xE2, 0x32
        // and 0x71.
        m_tagID.setToolTipText("Enter Raw Hex values. \nFor example, if wanting to enter the bytes 0xE2 0x32 0x71:\nType 'E23271' into the field\n");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The tag ID and tag data fields both use weightx 0.1, so they share extra width equally.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(m_tagID, gridBagConstraints);

        m_tagData.setToolTipText("Enter Raw Hex values. \nFor example, if wanting to enter the bytes 0xE2 0x32 0x71:\nType 'E23271' into the field");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(m_tagData, gridBagConstraints);

        m_clearOutputButton.setText("Clear Output");
        // The clear-output button likewise starts disabled until setClearOutputButtonEnabled(true)
        // is called.
        m_clearOutputButton.setEnabled(false);
        m_clearOutputButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_clearOutputButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        add(m_clearOutputButton, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Inserts a <tt>String</tt> at the very beginning of the text in {@link #m_statusMessageArea}. Always adds
     * a new line after the message, even if the JTextArea is empty.
     * @see #SEP
     * @see #m_statusMessageArea
     * @param s String to insert
     */
    @Override
    public void insertStatusMessage(String s) {
        // New messages go at the top, so the newest appears first. The trailing separator keeps it
        // off the line of the message below.
        m_statusMessageArea.insert(s + SEP, 0);
    }

    /**
     * If the {@link #m_executeOutputButton} is enabled or not. Use to determine if the scanner is ready for an output
     * command to be executed.
     * @see #m_executeOutputButton
     * @return If the {@link #m_executeOutputButton} field is enabled
     */
    public boolean isExecuteOutputButtonEnabled() {
        return m_executeOutputButton.isEnabled();
    }

    /**
     * Event calling function. Calls the {@link #clearStatusMessage() } method.
     *
     * @param evt User object indicating they pressed the {@link #m_clearStatusButton}
     */
    private void m_clearStatusButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_clearStatusButtonActionPerformed
        clearStatusMessage();
    }//GEN-LAST:event_m_clearStatusButtonActionPerformed

    /** Event calling function. Calls the {@link #updateFieldVisibility() } method.
     * @param evt User object indicating they selected an output command.
     */
    private void m_outputCMDComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_outputCMDComboActionPerformed
        updateFieldVisibility();
    }//GEN-LAST:event_m_outputCMDComboActionPerformed

    /** Event calling function. Calls the {@link #executeOutput() } method. Sets also the {@link #m_outputID}
     * field once this is done
     * @param evt User object indicating they pressed the {@link #m_executeOutputButton}
     */
    private void m_executeOutputButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_executeOutputButtonActionPerformed
        try {
            executeOutput();
            // The output ID is read back from the service only after the command returns without a
            // JposException. On failure the field keeps whatever it showed before.
            setOutputID(scanner.getOutputID());
        } catch (JposException je) {
            newEMessage(je);
        } catch (NumberFormatException nfe) {
            // A tag field that is not hex has shown its popup, and the command is not run.
        }
    }//GEN-LAST:event_m_executeOutputButtonActionPerformed

    /** Event calling function. Calls the scanner's <tt>clearOutput()</tt> method
     * @param evt User object indicating they pressed the {@link #m_clearOutputButton}
     */
    private void m_clearOutputButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_clearOutputButtonActionPerformed
        try {
            // This clears outputs still queued in the service. On failure the error is shown and
            // the panel's fields stay unchanged.
            scanner.clearOutput();
        } catch (JposException je) {
            newEMessage(je);
        }
    }//GEN-LAST:event_m_clearOutputButtonActionPerformed

    /**
     * Reports the completed output in the status area and refreshes the {@link #m_outputID} field.
     *
     * @param oce Event carrying the ID of the completed output
     */
    @Override
    public void outputCompleteOccurred(OutputCompleteEvent oce) {
        // The status line uses the event's output ID, converted to decimal text.
        appendStatusMessage("Output Complete Event, ID = " + Integer.toString(oce.getOutputID()));
        try {
            // The field is refreshed from the service's OutputID property, not from the event. The
            // event's own ID appears only in the status line above.
            setOutputID(scanner.getOutputID());
        } catch (JposException je) {
            newEMessage(je);
        }
    }

    /**
     * Sets if the <tt>m_clearOutputButton</tt> is enabled for use
     * @see #m_clearOutputButton
     * @param bEnabled True if the button can be used, false otherwise
     */
    public void setClearOutputButtonEnabled(boolean bEnabled) {
        m_clearOutputButton.setEnabled(bEnabled);
    }

    /**
     * Sets the command list for the {@link #m_outputCMDCombo} JComboBox. This will change what operations
     * the RFID is able to perform.
     * @see #m_outputCMDCombo
     * @param cbm ComboBoxModel that identifies all the outputs that determine what commands are available with
     * this RFID scanner
     */
    public void setCommandList(ComboBoxModel cbm) {
        // The raw ComboBoxModel type is used without a check. Items are later compared through
        // toString(), so any item type works as long as its text matches a CMD_* constant.
        m_outputCMDCombo.setModel(cbm);
    }
    /**
     * Sets the currently selected item in the {@link #m_outputCMDCombo} JComboBox.
     * @see #m_outputCMDCombo
     * @param o value to be selected from the JComboBox.
     */
    public void setCommandListSelection(Object o) {
        m_outputCMDCombo.setSelectedItem(o);
    }

    /**
     * Sets if the <tt>m_executeOutputButton</tt> is enabled for use
     * @see #m_executeOutputButton
     * @param bEnabled True if the button can be used, false otherwise
     */
    public void setExecuteOutputButtonEnabled(boolean bEnabled) {
        m_executeOutputButton.setEnabled(bEnabled);
    }

    /**
     * Sets the value of the {@link #m_outputID} field
     *
     * @param s string to sets the {@link #m_outputID} to
     */
    public void setOutputID(String s) {
        m_outputID.setText(s);
    }

    /**
     * Sets the value of the {@link #m_outputID} field
     *
     * @param i int to sets the {@link #m_outputID} to. Will automatically be converted to a String value
     */
    public void setOutputID(int i) {
        // The int is shown as decimal text, so for example 7 is displayed as "7".
        setOutputID(Integer.toString(i));
    }

    /**
     * Sets the status message field to exactly what is inputed into it, followed by a line separator.
     * @param s String to set the status message to
     */
    @Override
    public void setStatusMessage(String s) {
        // This replaces all earlier messages. Unlike appendStatusMessage, it always ends the text
        // with a separator.
        m_statusMessageArea.setText(s + SEP);
    }

    /**
     * Enables (or disables) the {@link #m_tagData} field, if it is needed.
     * @param bEnabled Sets true if user can input Tag data, false if they should not.
     */
    public void setTagDataFieldEnabled(boolean bEnabled) {
        // Enabled and editable are set together, so a disabled field cannot be typed into and
        // looks inactive.
        m_tagData.setEnabled(bEnabled);
        m_tagData.setEditable(bEnabled);
    }

    /**
     * Enables (or disables) the {@link #m_tagID} field, if it is needed.
     * @param bEnabled Sets true if user can input Tag ID, false if they should not. 
     */
    public void setTagIDFieldEnabled(boolean bEnabled) {
        // Enabled and editable are set together here too, keeping the look and the editability of
        // the tag ID field consistent.
        m_tagID.setEnabled(bEnabled);
        m_tagID.setEditable(bEnabled);
    }

    /**
     * Enables or disables the {@link #m_tagData} field depending on the selected output command, and
     * changes its label to match what the field is used for.
     * @see #m_outputCMDCombo
     */
    private void updateFieldVisibility() {

        // This runs on every combo action, including the one fired when the constructor sets the
        // selection. The tag-data field therefore always matches the selected command.
        switch (m_outputCMDCombo.getSelectedItem().toString()) {
            case CMD_DISABLE_TAG:
                // Disable Tag and Lock Tag take only the tag ID, timeout and password, so the data
                // field is turned off.
                setTagDataFieldEnabled(false);
                //Tag data isn't needed for this method
                jLabel5.setText("Tag Data:");
                break;
            case CMD_LOCK_TAG:
                setTagDataFieldEnabled(false);
                //Tag data isn't needed for this method
                jLabel5.setText("Tag Data:");
                break;
            case CMD_WRITE_TAG_DATA:
                // Write Tag Data sends this field's bytes starting at the main panel's start
                // value.
                setTagDataFieldEnabled(true);
                jLabel5.setText("Tag Data:");
                break;
            case CMD_WRITE_TAG_ID:
                setTagDataFieldEnabled(true);
                // The same field serves as the new ID for Write Tag ID, so only its label changes.
                jLabel5.setText("New Tag ID:");
                break;
        }
    }

}
