/*
 * Drives a single JavaPOS RFIDScanner through the open, claim, enable, disable, release and close
 * steps, and mirrors each step in the buttons and checkboxes of its sub panels. Button clicks
 * reach actionPerformed, which runs a device step and, on success, calls setGUIState to switch
 * which controls can be used. Checkbox changes reach itemStateChanged, which writes the matching
 * device property and then re-reads the device properties into the checkboxes through updateGUI.
 * The updateDevice flag links these paths: it is cleared while this code sets checkboxes itself,
 * so the resulting ItemEvents are not written back to the device. Failures either show a dialog on
 * the Swing event thread or are appended to the output panel's status text.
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
import javax.swing.SwingUtilities;

import jpos.JposConst;
import jpos.JposException;
import jpos.RFIDScanner;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

/**
 * Acts as the listener for its own sub panels' buttons and checkboxes and for the scanner's status
 * updates.
 */
public class RFIDScannerPanel extends javax.swing.JPanel
                    implements Device, ActionListener, ItemListener, StatusUpdateListener {

    DeviceListPanel devicePanel;
    ControlButtonPanel controlPanel;
    RFIDDataPanel rfidDataPanel;
    RFIDOptionPanel optionPanel;
    RFIDOutputPanel outputPanel;
    RFIDParameterPanel parameterPanel;
    StatusBarPanel statusPanel;
    
    ErrorHandler eHandler;
    /**
     * While false, itemStateChanged ignores checkbox events. It is volatile because the Runnables
     * queued with invokeLater also read and write it.
     */
    private volatile boolean updateDevice = true;
    private final String SEP = System.getProperty("line.separator");
    /**
     * This one instance is also handed to rfidDataPanel and outputPanel, so every panel works on
     * the same open device.
     */
    private final RFIDScanner scanner = new RFIDScanner();

    /**
     * Creates new form RFIDScannerPanel
     */
    public RFIDScannerPanel() {
        // Order matters. The sub panels must exist before buildPanel lays them out and before
        // listeners and the error handler are attached to them. buildPanel also replaces the
        // LINE_AXIS layout that initComponents sets with a PAGE_AXIS one.
        createSubPanels();
        initComponents();
        buildPanel();
        addAllActionListeners();
        addAllCheckboxListeners();
        registerErrorHandler();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Clicking a button can make setGUIState tick or untick checkboxes, for example Device
        // Enabled after Enable. With the flag cleared, those changes do not call enableDevice or
        // disableDevice a second time.
        updateDevice = false;

        switch (e.getActionCommand()) {
            case "Open":
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState("Open");
                }
                break;
            // If the claim fails, the device is closed and every control is reset, so the user
            // starts again from Open.
            case "Claim":
                if (claimDevice()) {
                    setGUIState("Claim");
                } else {
                    closeDevice();
                    resetGUI();
                }
                break;
            case "Enable":
                if (enableDevice()) {
                    setGUIState("Enable");
                }
                break;
            case "Disable":
                // Continuous reading is stopped before DeviceEnabled goes false, so the read loop
                // does not keep running on a disabled device.
                if (rfidDataPanel.isContinuousReadModeRunning()) {
                    rfidDataPanel.stopContinuousReadMode();
                }
                if (disableDevice()) {
                    setGUIState("Disable");
                }
                break;
            case "Release":
                // Unticks Device Enabled while updateDevice is false, so no device write follows.
                // releaseDevice below does the actual disabling.
                if (optionPanel.isDeviceEnabledSelected()) {
                    optionPanel.setDeviceEnabledSelected(false);
                    optionPanel.setPowerNotifyEnabled(true);
                    rfidDataPanel.setScanButtonEnabled(false);
                    rfidDataPanel.setContinuousModeEnabled(false);
                }
                if (releaseDevice()) {
                    setGUIState("Release");
                }
                break;
            case "Close":
                closeDevice();
                setGUIState("Close");
                break;
            case "Clear Input":
                clearInput();
                setGUIState("Clear Input");
                break;
            case "Clear Input Properties":
                clearInputProperties();
                setGUIState("Clear Input Properties");
                break;
            // Chains Open, Claim and Enable. Each step runs only if the previous one succeeded,
            // with a 500 ms pause between steps. An interrupted pause is ignored and the chain
            // continues. A failed claim closes the device, as the single Claim button does.
            case "OCE":
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState("Open");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                    }
                    if (claimDevice()) {
                        setGUIState("Claim");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                        }
                        if (enableDevice()) {
                            setGUIState("Enable");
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
        updateDevice = true;
    }

    /*
     * Registers this object to receive ActionEvents from all common button panels.
     */
    private void addAllActionListeners() {
        controlPanel.addActionListener(this);
        optionPanel.addActionListener(this);
    }

    /*
     * Registers this object to receive Checkbox ItemEvents from all common checkbox panels.
     */
    private void addAllCheckboxListeners() {
        optionPanel.addItemListener(this);
        rfidDataPanel.addItemListener(this);
    }

    /*
     * Append status String to the output panel text area.
     */
    private void appendStatus(String sStatus) {
        outputPanel.appendStatusMessage(sStatus);
    }

    /*
     * Build Panel by arranging the different sub panels.
     */
    private void buildPanel() {

        setName("rfidpanel");
        BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
        setLayout(bl);

        // Rigid areas act as fixed spacers in pixels. The (0, n) areas add vertical gaps and the
        // (n, 0) areas add horizontal margins.
        add(Box.createRigidArea(new Dimension(0, 10)));

        // Device Names
        Box devBox = Box.createHorizontalBox();
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        devBox.add(devicePanel);
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        add(devBox);

        Box mainBox = Box.createVerticalBox();

        mainBox.add(Box.createRigidArea(new Dimension(0, 5)));

        // Control Buttons
        Box controlBox = Box.createHorizontalBox();
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        controlBox.add(controlPanel);
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        mainBox.add(controlBox);

        mainBox.add(Box.createRigidArea(new Dimension(0, 15)));

        // Command Box
        Box dataBox = Box.createHorizontalBox();
        dataBox.add(rfidDataPanel);
        dataBox.add(Box.createRigidArea(new Dimension(5, 0)));
        Box scannerParamBox = Box.createVerticalBox();
        scannerParamBox.add(parameterPanel);

        /* 
            To make the parameterPanel's height appear to be the same as the
            rfidDataPanel's, the leftover space is filled with an empty box.
         */
        scannerParamBox.add(Box.createRigidArea(new Dimension(0,
                rfidDataPanel.getMaximumSize().height - parameterPanel.getMaximumSize().height)));

        dataBox.add(scannerParamBox);
        dataBox.add(Box.createRigidArea(new Dimension(10, 0)));
        Box scannerOptionBox = Box.createVerticalBox();
        scannerOptionBox.add(Box.createRigidArea(new Dimension(0, 10)));  // Align with command panel
        scannerOptionBox.add(optionPanel);
        dataBox.add(scannerOptionBox);
        dataBox.add(Box.createRigidArea(new Dimension(25, 0)));
        mainBox.add(dataBox);

        mainBox.add(Box.createRigidArea(new Dimension(0, 10)));

        // Output Text Area Box
        Box outputBox = Box.createHorizontalBox();
        outputBox.add(outputPanel);
        mainBox.add(outputBox);

        // BoxLayout honours minimum sizes. A zero minimum lets mainBox shrink when the window is
        // smaller than its contents would otherwise need.
        mainBox.setMinimumSize(new Dimension(0, 0));

        add(mainBox);

        add(statusPanel);
    }

    /*
     * Claim the device. Use zero timeout.
     */
    private boolean claimDevice() {
        // Delegates to the overload with timeout 0.
        return claimDevice(0);
    }

    /*
     * Claim the device with a given timeout.
     */
    private boolean claimDevice(int timeout) {
        try {
            // PowerNotify is forced off right after the claim. If that setter throws, this method
            // returns false even though the claim succeeded; the Claim handler then calls
            // closeDevice, which releases the device because it is still claimed.
            scanner.claim(timeout);
            scanner.setPowerNotify(jpos.JposConst.JPOS_PN_DISABLED);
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

        // An already closed device returns at once, so Close and the failure paths can call this
        // more than once.
        if (getState() == jpos.JposConst.JPOS_S_CLOSED) {
            return;
        }

        try {
            // A claimed device is released first, and releaseDevice disables it if it is enabled.
            // This keeps the JavaPOS order of disable, release, close.
            if (scanner.getClaimed()) {
                releaseDevice();
            }
            
            // Removes the three listeners that openDevice attached, so a later open of another
            // device does not register them twice.
            scanner.removeDataListener(rfidDataPanel);
            scanner.removeOutputCompleteListener(outputPanel);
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
        devicePanel = new DeviceListPanel("RFIDScanner");
        controlPanel = new ControlButtonPanel();
        // The data and output panels get both this panel, which exposes the parameter getters
        // below, and the shared scanner.
        rfidDataPanel = new RFIDDataPanel(this, scanner);
        optionPanel = new RFIDOptionPanel();
        outputPanel = new RFIDOutputPanel(this, scanner);
        parameterPanel = new RFIDParameterPanel();
        statusPanel = new StatusBarPanel(this);
    }

    /*
     * Sets the DeviceEnabled property false.
     */
    private boolean disableDevice() {
        
        // Starts as false. A successful readback of false makes the method return true.
        boolean bEnabled = false;

        try {
            scanner.setDeviceEnabled(false);
            // DeviceEnabled is read back rather than assumed. If setDeviceEnabled throws, the
            // method reports failure.
            bEnabled = scanner.getDeviceEnabled();
        } catch (JposException je) {
            handleJposException(je);
            return false;
        }

        // Reached only when both calls succeeded. It returns true only if the device reports it is
        // no longer enabled.
        appendStatus("getDeviceEnabled() response: " + Boolean.toString(bEnabled));
        return !bEnabled;
    }

    /*
     * Sets the DeviceEnabled property.
     */
    private boolean enableDevice() {

        boolean bEnabled = false;

        try {
            // DeviceEnabled is read back before DataEventEnabled is set. If setDataEventEnabled
            // then throws, bEnabled is already true, so the method shows the error dialog and
            // still reports success.
            scanner.setDeviceEnabled(true);
            bEnabled = scanner.getDeviceEnabled();
            scanner.setDataEventEnabled(true);
        } catch (JposException je) {
            showErrorMessage("Exception enabling scanner." + SEP
                    + "Exception: " + je.getLocalizedMessage());
        }

        // This line also runs after an exception. In that case it reports whatever value was read
        // back, or false if the enable call itself failed.
        appendStatus("getDeviceEnabled() response: " + Boolean.toString(bEnabled));
        return bEnabled;
    }

    /*
     * Returns the CMD entry field.
     */
    public int getCMD() {
        // Each of these getters delegates straight to parameterPanel without storing anything, so
        // each call returns what the field holds at that moment.
        return parameterPanel.getCMD();
    }

    /*
     * Returns the FilterID entry field.
     */
    public byte[] getFilterID() {
        return parameterPanel.getFilterID();
    }

    /*
     * Returns the filter mask entry field.
     */
    public byte[] getFilterMask() {
        return parameterPanel.getFilterMask();
    }

    /*
     * Returns the Length entry field.
     */
    public int getLength() {
        return parameterPanel.getLength();
    }

    /*
     * Returns the password entry field.
     */
    public byte[] getPassword() {
        return parameterPanel.getPassword();
    }
    
    /*
     * Returns the read timer interval entry field.
     */
    public int getReadTimerInterval() {
        return parameterPanel.getReadTimerInterval();
    }
    
    /*
     * Returns the Start entry field.
     */
    public int getStart() {
        return parameterPanel.getStart();
    }

    /*
     * Returns the State property of the device.
     */
    @Override
    public int getState() {
        // closeDevice relies on this to skip work when the scanner state is already closed.
        return scanner.getState();
    }

    /*
     * Returns the value of the RFIDTimeout entry field.
     */
    public int getTimeout() {
        return parameterPanel.getTimeout();
    }

    /*
     * Handle a JposException
     */
    private void handleJposException(JposException je) {
        // Property setters report failures here, as one status line with the JavaPOS error code,
        // instead of showing a modal dialog.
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
        setLayout(bl);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Skips events that this class causes itself, from actionPerformed, resetGUI or updateGUI,
        // so that only a user's click changes device properties.
        if (updateDevice) {
            // The cast assumes every registered ItemEvent source is a JCheckBox, which holds for
            // the two panels registered in addAllCheckboxListeners.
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
                    // The Power Notify checkbox can be used only while the device is disabled,
                    // matching the check in setPowerNotify. It is updated only when the enable or
                    // disable step succeeded.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (enableDevice()) {
                            optionPanel.setPowerNotifyEnabled(false);
                        }
                    } else {
                        if (disableDevice()) {
                            optionPanel.setPowerNotifyEnabled(true);                            
                        }
                    }
                    break;
                case "Freeze Events":
                    try {
                        scanner.setFreezeEvents(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Power Notify":
                    setPowerNotify(e.getStateChange() == ItemEvent.SELECTED);
                    break;
                case "Continuous Mode":
                    // Only the GUI changes here: the read timer interval field can be edited only
                    // while continuous mode is ticked.
                    parameterPanel.setReadTimerIntervalFieldEnabled(e.getStateChange() == ItemEvent.SELECTED);
                    break;
            }
            // Deferred so it runs after the current event has finished. updateGUI then re-reads
            // the device, so a checkbox whose setter threw goes back to the device's actual value.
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
            // On failure no listeners are attached, and the caller leaves the GUI in its closed
            // state.
            scanner.open(logicalName);
        } catch (JposException je) {
            showErrorMessage("Exception opening \"" + logicalName + "\""
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }

        // Data events go to rfidDataPanel, output-complete events go to outputPanel, and status
        // updates go to this class.
        scanner.addDataListener(rfidDataPanel);
        scanner.addOutputCompleteListener(outputPanel);
        scanner.addStatusUpdateListener(this);
        return true;
    }

    /*
     *  Registers the ErrorHandler with all sub panels 
     */
    private void registerErrorHandler() {
        // One handler writing to the output panel is shared by the three sub panels that report
        // errors.
        eHandler = new ErrorHandler(outputPanel);
        rfidDataPanel.setErrorHandler(eHandler);
        outputPanel.setErrorHandler(eHandler);
        parameterPanel.setErrorHandler(eHandler);
    }

    /*
     * Release device from claim.
     */
    private boolean releaseDevice() {
        try {
            // Disables the device first if it is enabled, and ignores disableDevice's result. If
            // disabling fails, release is still attempted, and its exception, if any, is the one
            // shown.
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
        // Returns every control to the state it has before Open. It is used when Claim fails after
        // a successful Open.
        devicePanel.setDeviceListEnabled(true);
        controlPanel.setOpenButtonEnabled(true);
        controlPanel.setClaimButtonEnabled(false);
        controlPanel.setEnableButtonEnabled(false);
        controlPanel.setDisableButtonEnabled(false);
        controlPanel.setReleaseButtonEnabled(false);
        controlPanel.setCloseButtonEnabled(false);
        rfidDataPanel.setRefreshFieldsButtonEnabled(false);
        rfidDataPanel.setScanButtonEnabled(false);
        rfidDataPanel.clearContinuousModeCheckbox();
        rfidDataPanel.setContinuousModeEnabled(false);
        parameterPanel.disableAll();
        outputPanel.setExecuteOutputButtonEnabled(false);
        outputPanel.setClearOutputButtonEnabled(false);
        outputPanel.clearOutputID();
        // Clearing the checkboxes fires ItemEvents, and the flag stops them from being written to
        // the device. The flag is set back to true afterwards, even when the caller had already
        // cleared it.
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
        // Changes only controls and never touches the device. Callers invoke it after the matching
        // device step has succeeded.
        switch (action) {
            case "Open":
                controlPanel.setOpenButtonEnabled(false);
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(true);
                devicePanel.setDeviceListEnabled(false);
                // Ticks Data Event Enabled while the calling actionPerformed holds updateDevice
                // false, so the device itself is not written here.
                optionPanel.setDataEventEnabledSelected(true);
                rfidDataPanel.setRefreshFieldsButtonEnabled(true);
                break;
            case "Claim":
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setEnableButtonEnabled(true);
                controlPanel.setDisableButtonEnabled(true);
                controlPanel.setReleaseButtonEnabled(true);
                // Close is greyed out while the device is claimed, so Release has to come first.
                // closeDevice still releases on its own when the Claim path calls it.
                controlPanel.setCloseButtonEnabled(false);
                optionPanel.enableAllCheckboxes();
                optionPanel.enableAllButtons();
                parameterPanel.enableAll();
                outputPanel.setClearOutputButtonEnabled(true);
                outputPanel.setExecuteOutputButtonEnabled(true);
                break;
            case "Enable":
                optionPanel.setDeviceEnabledSelected(true);
                optionPanel.setPowerNotifyEnabled(false);
                rfidDataPanel.setScanButtonEnabled(true);
                rfidDataPanel.setContinuousModeEnabled(true);
                break;
            case "Disable":
                optionPanel.setDeviceEnabledSelected(false);
                optionPanel.setPowerNotifyEnabled(true);
                rfidDataPanel.setScanButtonEnabled(false);
                rfidDataPanel.setContinuousModeEnabled(false);
                break;
            case "Release":
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setEnableButtonEnabled(false);
                controlPanel.setDisableButtonEnabled(false);
                controlPanel.setReleaseButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(true);
                optionPanel.disableAllCheckboxes();
                optionPanel.disableAllButtons();
                outputPanel.setExecuteOutputButtonEnabled(false);
                outputPanel.setClearOutputButtonEnabled(false);
                break;
            case "Close":
                controlPanel.setOpenButtonEnabled(true);
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(false);
                devicePanel.setDeviceListEnabled(true);
                rfidDataPanel.setRefreshFieldsButtonEnabled(false);
                // The checkboxes are cleared before the parameter fields are reset and disabled,
                // so a later Open starts from blank values.
                optionPanel.clearAllCheckboxes();
                parameterPanel.resetAllFields();
                parameterPanel.disableAll();
                break;
            case "Clear Input":
                // Clearing input or input properties changes device values, so the data fields are
                // read again from the scanner.
                rfidDataPanel.updateFields();
                break;
            case "Clear Input Properties":
                rfidDataPanel.updateFields();
                break;
        }
    }

    /*
     * Enable or disable power notify.
     */
    public void setPowerNotify(boolean bNotify) {

        // JavaPOS allows PowerNotify to be set only while the device is disabled. The enabled
        // state is checked first and the setter is skipped with a dialog if it is enabled or
        // cannot be read.
        try {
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
        // Posts the dialog to the event thread, so any thread can call this, and the caller goes
        // on without waiting. The null parent centres the dialog on the screen rather than on this
        // panel.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(null, sError, "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /*
     * Implementation of the StatusUpdateListener interface method. 
     * Displays status updates from the StatusUpdateEvent in the output area.
     */
    @Override
    public void statusUpdateOccurred(StatusUpdateEvent sue) {

        // Only the listed status codes produce a line of text, and any other status is dropped
        // silently.
        switch (sue.getStatus()) {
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

        // Setting the checkboxes below would fire ItemEvents, and clearing the flag keeps those
        // events from writing the same values back to the device.
        updateDevice = false;

        try {
            // DeviceEnabled is read only while the device is claimed. The other three properties
            // are read in any state, and a failure is logged instead of shown in a dialog.
            if (scanner.getClaimed()) {
                optionPanel.setDeviceEnabledSelected(scanner.getDeviceEnabled());
            }
            optionPanel.setAutoDisableSelected(scanner.getAutoDisable());
            optionPanel.setDataEventEnabledSelected(scanner.getDataEventEnabled());
            optionPanel.setFreezeEventsSelected(scanner.getFreezeEvents());
        } catch (JposException je) {
            handleJposException(je);
        }

        rfidDataPanel.updateFields();
        updateDevice = true;
    }
}
