/*
 * Drives a single JavaPOS Scanner through open, claim, enable, disable, release and close from a
 * Swing panel, and mirrors its properties in option checkboxes. Button clicks arrive in
 * actionPerformed, which calls a device helper and calls setGUIState for that step only when the
 * helper reports success, so only the buttons for the next valid step become usable. Checkbox
 * clicks arrive in itemStateChanged, which writes one scanner property and then schedules
 * updateGUI to read the real values back. Every path that changes checkboxes from code first
 * clears the shared updateDevice flag, so itemStateChanged does not send those changes back to the
 * device. The same Scanner object is passed to the data, firmware and direct IO panels, and errors
 * are shown either as a dialog or as a line in the direct IO status area.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

/**
 * Acts as the Device behind the status bar panel, the listener for the control and option buttons
 * and checkboxes, and the receiver of the scanner's status updates.
 */
public class ScannerPanel extends JPanel
                    implements Device, ActionListener, ItemListener, StatusUpdateListener {

    /**
     * Sub panels are created in createSubPanels before any other constructor step, because layout,
     * listener registration and error handler setup all use them.
     */
    DeviceListPanel devicePanel;
    ControlButtonPanel controlPanel;
    ScanDataPanel scanDataPanel;
    ScannerOptionPanel optionPanel;
    FirmwareUpdatePanel firmwarePanel;
    DirectIOPanel dioPanel;
    StatusBarPanel statusPanel;

    /**
     * One handler is shared by the direct IO, scan data and firmware panels, and it is built
     * around the direct IO panel.
     */
    ErrorHandler eHandler;
    /**
     * False while the code itself is updating checkboxes, so itemStateChanged does not write those
     * changes to the device.
     */
    private volatile boolean updateDevice = true;
    /**
     * Puts the "Exception:" detail on its own line in error dialogs.
     */
    private final String SEP = System.getProperty("line.separator");
    /**
     * The one scanner instance shared with the data, firmware and direct IO panels.
     */
    private final Scanner scanner = new Scanner();

    /**
     * Creates new form ScannerPanel
     */
    public ScannerPanel() {
        // The scanner field is initialized before this body runs, so the panels created here get
        // the live instance rather than null.
        createSubPanels();
        initComponents();
        buildPanel();
        addAllActionListeners();
        addAllCheckboxListeners();
        registerErrorHandler();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Suppress itemStateChanged while this handler changes checkboxes.
        updateDevice = false;

        // The switch has no default, so an unknown command does nothing and only resets the flag
        // below.
        switch (e.getActionCommand()) {
            case Actions.OPEN:
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState(Actions.OPEN);
                }
                break;
            case Actions.CLAIM:
                // The claim waits up to 5000 ms. If it fails, the device is closed and the whole
                // GUI goes back to its pre-open state, so the user starts again from Open rather
                // than staying in an opened but unclaimed state.
                if (claimDevice(5000)) {
                    setGUIState(Actions.CLAIM);
                } else {
                    closeDevice();
                    resetGUI();
                }
                break;
            case Actions.ENABLE:
                if (enableDevice()) {
                    setGUIState(Actions.ENABLE);
                }
                break;
            case Actions.DISABLE:
                if (disableDevice()) {
                    setGUIState(Actions.DISABLE);
                }
                break;
            case Actions.RELEASE:
                if (releaseDevice()) {
                    setGUIState(Actions.RELEASE);
                }
                break;
            case Actions.CLOSE:
                closeDevice();
                setGUIState(Actions.CLOSE);
                break;
            case Actions.CLEAR_INPUT:
                // setGUIState runs even if clearInput failed; it only refreshes the data fields
                // from the scanner.
                clearInput();
                setGUIState(Actions.CLEAR_INPUT);
                break;
            case Actions.CLEAR_INPUT_PROPS:
                clearInputProperties();
                setGUIState(Actions.CLEAR_INPUT_PROPS);
                break;
            // Runs open, claim and enable in sequence, with a 500 ms pause after each step.
            case "OCE":
                // Each step runs only if the previous one succeeded. An enable failure leaves the
                // device claimed with the claimed-state controls active. The pauses run inside
                // this handler, so it returns only after up to 1500 ms when all three steps
                // succeed. Interruptions are ignored and the sequence goes on.
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState(Actions.OPEN);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                    }
                    if (claimDevice(5000)) {
                        setGUIState(Actions.CLAIM);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                        }
                        if (enableDevice()) {
                            setGUIState(Actions.ENABLE);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ie) {
                            }
                        }
                    } else {
                        closeDevice();
                        resetGUI();
                    }
                }
                break;
        }
        // Restored after every case, including the unknown-command path.
        updateDevice = true;
    }

    /*
     * Registers this object to receive ActionEvents from the control and option buttons.
     */
    private void addAllActionListeners() {
        controlPanel.addActionListener(this);
        optionPanel.addActionListener(this);
    }

    /*
     * Registers this object to receive Checkbox ItemEvents from the option panel.
     */
    private void addAllCheckboxListeners() {
        optionPanel.addItemListener(this);
    }

    /*
     * Append status String to the direct IO panel text area.
     */
    private void appendStatus(String sStatus) {
        dioPanel.appendStatusMessage(sStatus);
    }

    /*
     * Build Panel by arranging the different sub panels.
     */
    private void buildPanel() {

        // Replaces the LINE_AXIS layout that initComponents installed earlier, so the panel stacks
        // its rows top to bottom: device list, main box, status bar.
        BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
        setLayout(bl);

        add(Box.createRigidArea(new Dimension(0, 10)));

        // Device Names
        Box devBox = Box.createHorizontalBox();
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        devBox.add(devicePanel);
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        add(devBox);

        // Groups the control buttons, the data and option row, and the tabs so they sit between
        // the device list and the status bar.
        Box mainBox = Box.createVerticalBox();

        mainBox.add(Box.createRigidArea(new Dimension(0, 5)));

        // Control Buttons
        Box controlBox = Box.createHorizontalBox();
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        controlBox.add(controlPanel);
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        mainBox.add(controlBox);

        mainBox.add(Box.createRigidArea(new Dimension(0, 15)));

        // Scan Data and Options
        Box dataBox = Box.createHorizontalBox();
        dataBox.add(scanDataPanel);
        dataBox.add(Box.createRigidArea(new Dimension(15, 0)));
        Box scannerOptionBox = Box.createVerticalBox();
        scannerOptionBox.add(Box.createRigidArea(new Dimension(0, 10)));
        scannerOptionBox.add(optionPanel);
        dataBox.add(scannerOptionBox);
        dataBox.add(Box.createRigidArea(new Dimension(25, 0)));
        mainBox.add(dataBox);

        mainBox.add(Box.createRigidArea(new Dimension(0, 10)));

        // Firmware Update and Direct IO share one row as tabs, since side by side the Direct IO
        // panel is squeezed below a usable width. The Direct IO tab holds the status area, so it
        // is shown first.
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Firmware", firmwarePanel);
        tabbedPane.addTab("Direct IO", dioPanel);
        tabbedPane.setSelectedComponent(dioPanel);
        // An unbounded maximum lets the tabs, not the data row, take any extra height.
        tabbedPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        mainBox.add(tabbedPane);

        // A zero minimum lets the outer BoxLayout shrink this box below the sum of its children's
        // minimum sizes when the panel is small.
        mainBox.setMinimumSize(new Dimension(0, 0));

        add(mainBox);

        add(statusPanel);
    }

    /*
     * Claim the device with a given timeout.
     */
    private boolean claimDevice(int timeout) {
        try {
            // Failure is reported in a dialog and returned to the caller, which decides whether to
            // close the device.
            scanner.claim(timeout);
            return true;
        } catch (JposException je) {
            showErrorMessage("Exception claiming device." + SEP
                    + "Exception: " + je.getLocalizedMessage());
            return false;
        }
    }

    /*
     * Clear the input of the device.
     */
    private void clearInput() {
        try {
            // Errors from clearInput and clearInputProperties go to the status area through
            // handleJposException, not to a dialog.
            scanner.clearInput();
        } catch (JposException je) {
            handleJposException(je);
        }
    }

    /*
     * Clear the input properties of the device.
     */
    private void clearInputProperties() {
        try {
            scanner.clearInputProperties();
        } catch (JposException je) {
            handleJposException(je);
        }
    }

    /*
     * Close device.
     */
    @Override
    public void closeDevice() {

        // Returning early makes a second close, or a close after a failed open, do nothing.
        if (getState() == JposConst.JPOS_S_CLOSED) {
            return;
        }

        try {
            // Walks back through the earlier steps. releaseDevice disables the device first if it
            // is enabled, so close runs in the order disable, release, close. A release error is
            // shown but does not stop the close.
            if (scanner.getClaimed()) {
                releaseDevice();
            }

            // The listeners added in openDevice are removed before close, so reopening does not
            // register them a second time.
            scanner.removeDataListener(scanDataPanel);
            scanner.removeStatusUpdateListener(this);
            scanner.close();
        } catch (JposException je) {
            showErrorMessage("Exception closing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
    }

    /*
     * Create all the sub panels.
     */
    private void createSubPanels() {
        // The statusPanel receives this object as its Device, so it can call getState and
        // closeDevice.
        devicePanel = new DeviceListPanel("Scanner");
        controlPanel = new ControlButtonPanel();
        scanDataPanel = new ScanDataPanel(scanner);
        optionPanel = new ScannerOptionPanel();
        firmwarePanel = new FirmwareUpdatePanel(scanner);
        dioPanel = new DirectIOPanel(scanner);
        statusPanel = new StatusBarPanel(this);
    }

    /*
     * Sets the DeviceEnabled property false.
     */
    private boolean disableDevice() {

        // Success is judged by reading DeviceEnabled back after writing it. If the service still
        // reports true, this returns false and the caller leaves the GUI unchanged. On an
        // exception, no read-back line is appended.
        boolean bEnabled = false;

        try {
            scanner.setDeviceEnabled(false);
            bEnabled = scanner.getDeviceEnabled();
        } catch (JposException je) {
            handleJposException(je);
            return false;
        }

        appendStatus("getDeviceEnabled() response: " + Boolean.toString(bEnabled));
        return !bEnabled;
    }

    /*
     * Sets the DeviceEnabled property.
     */
    private boolean enableDevice() {

        // Also turns on DataEventEnabled, so scans are delivered as data events to scanDataPanel,
        // which openDevice registered. If setDeviceEnabled throws, bEnabled stays false. If only
        // setDataEventEnabled throws, bEnabled is already true and the method still reports
        // success. In both cases the status line is appended.
        boolean bEnabled = false;

        try {
            scanner.setDeviceEnabled(true);
            bEnabled = scanner.getDeviceEnabled();
            scanner.setDataEventEnabled(true);
        } catch (JposException je) {
            showErrorMessage("Exception enabling scanner." + SEP
                    + "Exception: " + je.getLocalizedMessage());
        }

        appendStatus("getDeviceEnabled() response: " + Boolean.toString(bEnabled));
        return bEnabled;
    }

    /*
     * Returns the State property of the device.
     */
    @Override
    public int getState() {
        // Compared with JPOS_S_CLOSED in closeDevice, and exposed through Device to the status bar
        // panel.
        return scanner.getState();
    }

    /*
     * Handle a JposException
     */
    private void handleJposException(JposException je) {
        // Shows the message and the numeric JavaPOS error code in the direct IO status area.
        appendStatus(je.getMessage() + "  ErrorCode: " + Integer.toString(je.getErrorCode()));
    }

    /*
     * Set up the GUI components.
     */
    private void initComponents() {

        // Set the panel size.
        setPreferredSize(new Dimension(450, 450));

        // Implement a box layout for this panel.
        BoxLayout bl = new BoxLayout(this, BoxLayout.LINE_AXIS);
        // Only the 450 by 450 preferred size outlasts this method, because buildPanel sets a new
        // layout afterwards.
        setLayout(bl);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only checkbox changes made by the user pass this guard.
        if (updateDevice) {
            // Cases match the checkbox's action command text. A command with no case writes
            // nothing, but the refresh below still runs.
            JCheckBox checkBox = (JCheckBox) e.getSource();
            switch (checkBox.getActionCommand()) {
                case "Auto Disable":
                    try {
                        scanner.setAutoDisable(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Data Event Enabled":
                    try {
                        scanner.setDataEventEnabled(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Device Enabled":
                    // The Power Notify checkbox is disabled while the device is enabled and
                    // enabled again after a successful disable, matching the rule enforced in
                    // setPowerNotify.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (enableDevice()) {
                            optionPanel.setPowerNotifyEnabled(false);
                        }
                    } else if (disableDevice()) {
                        optionPanel.setPowerNotifyEnabled(true);
                    }
                    break;
                case "Freeze Events":
                    try {
                        scanner.setFreezeEvents(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Decode Data":
                    try {
                        scanner.setDecodeData(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Power Notify":
                    setPowerNotify(e.getStateChange() == ItemEvent.SELECTED);
                    break;
            }
            // Deferred so that updateGUI reads the actual property values back after this event.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateGUI();
                }
            });
        }
    }

    /*
     * Open the given device.
     */
    private boolean openDevice(String logicalName) {

        try {
            // Listeners are added only after a successful open. closeDevice removes them, so each
            // open and close pair registers them exactly once.
            scanner.open(logicalName);
        } catch (JposException je) {
            showErrorMessage("Exception opening \"" + logicalName + "\""
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }

        scanner.addDataListener(scanDataPanel);
        scanner.addStatusUpdateListener(this);
        return true;
    }

    /*
     *  Registers the ErrorHandler with all sub panels
     */
    private void registerErrorHandler() {
        // Must run after createSubPanels, because it uses the direct IO, scan data and firmware
        // panels.
        eHandler = new ErrorHandler(dioPanel);
        dioPanel.setErrorHandler(eHandler);
        scanDataPanel.setErrorHandler(eHandler);
        firmwarePanel.setErrorHandler(eHandler);
    }

    /*
     * Release device from claim.
     */
    private boolean releaseDevice() {
        try {
            // The result of disableDevice is ignored, so release is tried even if disabling
            // failed. This returns false only when getDeviceEnabled or release throws.
            if (scanner.getDeviceEnabled()) {
                disableDevice();
            }
            scanner.release();
            return true;
        } catch (JposException je) {
            showErrorMessage("Exception releasing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
        return false;
    }

    /*
     * Reset GUI.
     */
    private void resetGUI() {
        // Restores the controls to their state before Open. It is used after a claim that fails.
        devicePanel.setDeviceListEnabled(true);
        controlPanel.setOpenButtonEnabled(true);
        controlPanel.setClaimButtonEnabled(false);
        controlPanel.setEnableButtonEnabled(false);
        controlPanel.setDisableButtonEnabled(false);
        controlPanel.setReleaseButtonEnabled(false);
        controlPanel.setCloseButtonEnabled(false);
        scanDataPanel.setRefreshFieldsButtonEnabled(false);
        firmwarePanel.setUpdateButtonEnabled(false);
        firmwarePanel.setCompareVersionsButtonEnabled(false);
        dioPanel.setExecuteDIOButtonEnabled(false);
        // Sets the flag back to true itself, so inside actionPerformed the flag is already true
        // for the rest of that handler.
        updateDevice = false;
        optionPanel.clearAllCheckboxes();
        optionPanel.disableAllCheckboxes();
        optionPanel.disableAllButtons();
        updateDevice = true;
    }

    /*
     * Set GUI state.
     */
    private void setGUIState(String action) {
        // Each case changes only the controls affected by that transition. For example, CLOSE
        // leaves the checkboxes and direct IO button alone: the Close button is enabled only after
        // OPEN or RELEASE, and RELEASE has already disabled them.
        switch (action) {
            case Actions.OPEN:
                controlPanel.setOpenButtonEnabled(false);
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(true);
                devicePanel.setDeviceListEnabled(false);
                // These selections fire item events. The caller must have cleared updateDevice so
                // the events are not written back to the scanner.
                optionPanel.setDataEventEnabledSelected(true);
                optionPanel.setDecodeDataSelected(true);
                scanDataPanel.setRefreshFieldsButtonEnabled(true);
                break;
            case Actions.CLAIM:
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setEnableButtonEnabled(true);
                controlPanel.setDisableButtonEnabled(true);
                controlPanel.setReleaseButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(false);
                optionPanel.enableAllCheckboxes();
                optionPanel.enableAllButtons();
                firmwarePanel.setUpdateButtonEnabled(true);
                firmwarePanel.setCompareVersionsButtonEnabled(true);
                dioPanel.setExecuteDIOButtonEnabled(true);
                break;
            case Actions.ENABLE:
                optionPanel.setDeviceEnabledSelected(true);
                optionPanel.setPowerNotifyEnabled(false);
                break;
            case Actions.DISABLE:
                optionPanel.setDeviceEnabledSelected(false);
                optionPanel.setPowerNotifyEnabled(true);
                break;
            case Actions.RELEASE:
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setEnableButtonEnabled(false);
                controlPanel.setDisableButtonEnabled(false);
                controlPanel.setReleaseButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(true);
                // releaseDevice disables the device without changing the checkbox.
                optionPanel.setDeviceEnabledSelected(false);
                optionPanel.disableAllCheckboxes();
                optionPanel.disableAllButtons();
                firmwarePanel.setUpdateButtonEnabled(false);
                firmwarePanel.setCompareVersionsButtonEnabled(false);
                dioPanel.setExecuteDIOButtonEnabled(false);
                break;
            case Actions.CLOSE:
                controlPanel.setOpenButtonEnabled(true);
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(false);
                devicePanel.setDeviceListEnabled(true);
                scanDataPanel.setRefreshFieldsButtonEnabled(false);
                firmwarePanel.setUpdateButtonEnabled(false);
                firmwarePanel.setCompareVersionsButtonEnabled(false);
                optionPanel.clearAllCheckboxes();
                break;
            case Actions.CLEAR_INPUT:
                scanDataPanel.updateFields();
                break;
            case Actions.CLEAR_INPUT_PROPS:
                scanDataPanel.clearAllFields();
                // After the input properties are cleared, the item count is reset to 0 before the
                // fields are re-read.
                scanDataPanel.setItemDataCount(0);
                scanDataPanel.updateFields();
                break;
        }
    }

    /*
     * Enable or disable power notify.
     */
    private void setPowerNotify(boolean bNotify) {

        try {
            // Power notify is changed only while DeviceEnabled is false.
            if (scanner.getDeviceEnabled()) {
                showErrorMessage("Cannot set Power notify while device is enabled.");
                return;
            }
        } catch (JposException je) {
            showErrorMessage("Exception determining if device is enabled."
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return;
        }

        try {
            // For example, checking the box sends JPOS_PN_ENABLED, and unchecking it sends
            // JPOS_PN_DISABLED.
            scanner.setPowerNotify(bNotify ? JposConst.JPOS_PN_ENABLED : JposConst.JPOS_PN_DISABLED);
        } catch (JposException je) {
            showErrorMessage("Exception setting Power notify. "
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
    }

    /*
     *  Shows an error dialog with the given String and title of "Error".
     */
    private void showErrorMessage(String sError) {
        // Deferred so the caller's handler finishes before the modal dialog opens. With a null
        // parent, the dialog is not tied to this panel's window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(null, sError, "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /*
     * Implementation of the StatusUpdateListener interface method.
     * Displays power state updates in the direct IO status area.
     */
    @Override
    public void statusUpdateOccurred(StatusUpdateEvent sue) {

        // Any status that is not a power state falls through to the default and is ignored.
        switch (sue.getStatus()) {
            // The library has no JPOS_SUE_POWER_UNKNOWN; the unknown power state has this value.
            case JposConst.JPOS_PS_UNKNOWN:
                appendStatus("Power Unknown");
                break;
            case JposConst.JPOS_SUE_POWER_ONLINE:
                appendStatus("Power Online");
                break;
            case JposConst.JPOS_SUE_POWER_OFF:
                appendStatus("Power Off");
                break;
            case JposConst.JPOS_SUE_POWER_OFFLINE:
                appendStatus("Power Offline");
                break;
            case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
                appendStatus("Power Off and Offline");
                break;
            default:
                break;
        }
    }

    /*
     * Update GUI components to reflect current values.
     */
    private void updateGUI() {

        // Clears the flag because each setter below changes a checkbox that would otherwise fire
        // itemStateChanged and write the value back.
        updateDevice = false;

        try {
            // DeviceEnabled is shown only while claimed. When the device is not claimed, that
            // checkbox keeps its current value.
            if (scanner.getClaimed()) {
                optionPanel.setDeviceEnabledSelected(scanner.getDeviceEnabled());
            }
            optionPanel.setAutoDisableSelected(scanner.getAutoDisable());
            optionPanel.setDataEventEnabledSelected(scanner.getDataEventEnabled());
            optionPanel.setFreezeEventsSelected(scanner.getFreezeEvents());
            optionPanel.setDecodeDataSelected(scanner.getDecodeData());
        } catch (JposException je) {
            // When one getter throws, the checkboxes after it keep their old values, but the data
            // fields are still refreshed below.
            handleJposException(je);
        }

        scanDataPanel.updateFields();
        updateDevice = true;
    }
}
