/*
 * Drives one JavaPOS Scale through open, claim and enable and back, and keeps the buttons and
 * checkboxes in step with the device state. Button clicks from the control and option panels reach
 * actionPerformed, which runs one device step and, if it succeeds, calls setGUIState to switch
 * widgets for the new state. Checkbox clicks reach itemStateChanged, which writes the matching
 * property and then re-reads the properties through updateGUI. The updateDevice flag links these
 * paths: code that changes checkboxes itself clears it first, so those changes are not written
 * back to the device. The one scale instance is given to the data and direct IO panels, and errors
 * become either dialogs or lines in the direct IO panel's status area.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jpos.JposConst;
import jpos.JposException;
import jpos.Scale;
import jpos.ScaleConst;

/**
 * Acts as its own ActionListener and ItemListener, so one handler for each event kind serves every
 * registered button and checkbox, telling them apart by action command or by source.
 */
public class ScalePanel extends JPanel implements Device, ActionListener, ItemListener {

    /**
     * Package-private sub panels, all created in createSubPanels before initComponents and
     * buildPanel use them.
     */
    DeviceListPanel devicePanel;
    ControlButtonPanel controlPanel;
    ScaleDataPanel scaleDataPanel;
    ScaleInfoPanel scaleInfoPanel;
    ScaleOptionPanel optionPanel;
    DirectIOPanel dioPanel;
    StatusBarPanel statusPanel;

    /**
     * Built in registerErrorHandler on the direct IO panel, then handed to that panel and to the
     * data panel.
     */
    ErrorHandler eHandler;
    /**
     * False while the code itself is updating checkboxes, so itemStateChanged does not write those
     * changes to the device.
     */
    private volatile boolean updateDevice = true;
    private final String SEP = System.getProperty("line.separator");
    /**
     * The one scale instance shared with the data and direct IO panels.
     */
    private final Scale scale = new Scale();

    /**
     * Creates new form ScalePanel
     */
    public ScalePanel() {
        // The order matters: the sub panels must exist before buildPanel lays them out and before
        // listeners are added to them. initComponents sets the size and a LINE_AXIS layout, and
        // buildPanel then replaces that layout with a PAGE_AXIS one.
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

        // An action command not listed here does nothing, but updateDevice is still set back to
        // true after the switch.
        switch (e.getActionCommand()) {
            case Actions.OPEN:
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState(Actions.OPEN);
                }
                break;
            case Actions.CLAIM:
                // The claim waits up to 5000 ms. If it fails, the device is closed and the GUI
                // reset, so the window returns to its state before Open.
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
            // The GUI switches to the closed state whatever closeDevice reports; close errors only
            // show a dialog.
            case Actions.CLOSE:
                closeDevice();
                setGUIState(Actions.CLOSE);
                break;
            case Actions.CLEAR_INPUT:
                clearInput();
                break;
            // Runs open, claim and enable in sequence, with a 500 ms pause after each step.
            case "OCE":
                // Stops at the first step that fails. A failed claim closes and resets as in
                // CLAIM, while a failed enable leaves the scale claimed. Each Thread.sleep blocks
                // the thread that delivered the action event for the pause.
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
        // Set back only after the whole handler, so the checkbox changes made by setGUIState and
        // resetGUI above never reach itemStateChanged's device writes.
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

        // From top to bottom: a 10 px gap, the device list row, mainBox with everything else, and
        // the status bar.
        BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
        setLayout(bl);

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

        // Scale Data, Info and Options
        Box dataBox = Box.createHorizontalBox();
        // The info panel sits over vertical glue so it stays at the top of its column, and the
        // options start 10 px lower.
        dataBox.add(scaleDataPanel);
        dataBox.add(Box.createRigidArea(new Dimension(5, 0)));
        Box scaleInfoBox = Box.createVerticalBox();
        scaleInfoBox.add(scaleInfoPanel);
        scaleInfoBox.add(Box.createVerticalGlue());
        dataBox.add(scaleInfoBox);
        dataBox.add(Box.createRigidArea(new Dimension(15, 0)));
        Box scaleOptionBox = Box.createVerticalBox();
        scaleOptionBox.add(Box.createRigidArea(new Dimension(0, 10)));
        scaleOptionBox.add(optionPanel);
        dataBox.add(scaleOptionBox);
        dataBox.add(Box.createRigidArea(new Dimension(25, 0)));
        mainBox.add(dataBox);

        mainBox.add(Box.createRigidArea(new Dimension(0, 10)));

        // Direct IO
        Box dioBox = Box.createHorizontalBox();
        dioBox.add(dioPanel);
        mainBox.add(dioBox);

        // A zero minimum lets the page layout shrink this box when height is short, instead of
        // holding it at its children's minimum.
        mainBox.setMinimumSize(new Dimension(0, 0));

        add(mainBox);

        add(statusPanel);
    }

    /*
     * Claim the device with a given timeout.
     */
    private boolean claimDevice(int timeout) {
        // Returns true only when claim returns without exception; the caller decides whether to
        // close afterwards.
        try {
            scale.claim(timeout);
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
            scale.clearInput();
        } catch (JposException je) {
            handleJposException(je);
        }
    }

    /*
     * Close device.
     */
    @Override
    public void closeDevice() {

        // With no open device there is nothing to release or close, so no calls are made on the
        // scale.
        if (getState() == JposConst.JPOS_S_CLOSED) {
            return;
        }

        try {
            // A claimed scale is released first, and releaseDevice in turn disables it if enabled,
            // so close always follows release and disable.
            if (scale.getClaimed()) {
                releaseDevice();
            }

            // The listeners added in openDevice are removed before close, so reopening does not
            // register them a second time.
            scale.removeDataListener(scaleDataPanel);
            scale.removeStatusUpdateListener(scaleDataPanel);
            scale.close();
        } catch (JposException je) {
            showErrorMessage("Exception closing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
    }

    /*
     * Create all the sub panels.
     */
    private void createSubPanels() {
        // The data and direct IO panels get the same scale, so their reads and directIO calls act
        // on the device this panel opens and claims.
        devicePanel = new DeviceListPanel("Scale");
        controlPanel = new ControlButtonPanel();
        scaleDataPanel = new ScaleDataPanel(scale);
        scaleInfoPanel = new ScaleInfoPanel();
        optionPanel = new ScaleOptionPanel();
        dioPanel = new DirectIOPanel(scale);
        statusPanel = new StatusBarPanel(this);
    }

    /*
     * Sets the DeviceEnabled property false.
     */
    private boolean disableDevice() {

        // Returns true only if DeviceEnabled reads back false after the set. For example, a
        // read-back of true logs "getDeviceEnabled() response: true" and returns false, so the
        // caller leaves the GUI as it was. On an exception nothing is logged and the result is
        // false.
        boolean bEnabled = false;

        try {
            scale.setDeviceEnabled(false);
            bEnabled = scale.getDeviceEnabled();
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

        // The result is the DeviceEnabled value read right after setting it. If
        // setDataEventEnabled then throws, a dialog is shown but the method still returns that
        // read-back value and logs it.
        boolean bEnabled = false;

        try {
            scale.setDeviceEnabled(true);
            bEnabled = scale.getDeviceEnabled();
            scale.setDataEventEnabled(true);
        } catch (JposException je) {
            showErrorMessage("Exception enabling scale." + SEP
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
        return scale.getState();
    }

    /*
     * Handle a JposException
     */
    private void handleJposException(JposException je) {
        // Logs one line to the direct IO status area, the exception message followed by two spaces
        // and "ErrorCode: " with the numeric error code, instead of opening a dialog.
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
        // Only checkbox changes made by the user pass this guard. The checkboxes are told apart
        // by source, as ScaleOptionPanel asks.
        if (updateDevice) {
            // All property writes share one try, so a JposException from any of them is logged and
            // the GUI is then re-read.
            Object source = e.getSource();
            boolean bSelected = e.getStateChange() == ItemEvent.SELECTED;
            try {
                if (source == optionPanel.getAsyncModeCheckBox()) {
                    scale.setAsyncMode(bSelected);
                    scaleDataPanel.setAsyncMode(bSelected);
                } else if (source == optionPanel.getDataEventEnabledCheckBox()) {
                    scale.setDataEventEnabled(bSelected);
                } else if (source == optionPanel.getDeviceEnabledCheckBox()) {
                    // Goes through enableDevice and disableDevice, not a bare property write, so
                    // the data panel buttons and the Status Notify checkbox follow the change.
                    if (bSelected) {
                        if (enableDevice()) {
                            setGUIState(Actions.ENABLE);
                        }
                    } else if (disableDevice()) {
                        setGUIState(Actions.DISABLE);
                    }
                } else if (source == optionPanel.getFreezeEventsCheckBox()) {
                    scale.setFreezeEvents(bSelected);
                } else if (source == optionPanel.getStatusNotifyCheckBox()) {
                    setStatusNotify(bSelected);
                }
            } catch (JposException je) {
                handleJposException(je);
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
            // The listeners are added only after a successful open, which matches closeDevice
            // removing them only for an open device.
            scale.open(logicalName);
        } catch (JposException je) {
            showErrorMessage("Exception opening \"" + logicalName + "\""
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }

        scale.addDataListener(scaleDataPanel);
        scale.addStatusUpdateListener(scaleDataPanel);
        return true;
    }

    /*
     *  Registers the ErrorHandler with all sub panels
     */
    private void registerErrorHandler() {
        // Runs last in the constructor, after dioPanel and scaleDataPanel exist.
        eHandler = new ErrorHandler(dioPanel);
        dioPanel.setErrorHandler(eHandler);
        scaleDataPanel.setErrorHandler(eHandler);
    }

    /*
     * Release device from claim.
     */
    private boolean releaseDevice() {
        try {
            // Disables first if enabled; the result of disableDevice is not checked, and release
            // is tried either way.
            if (scale.getDeviceEnabled()) {
                disableDevice();
            }
            scale.release();
            return true;
        } catch (JposException je) {
            showErrorMessage("Exception releasing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
        // Reached only when getDeviceEnabled or release threw.
        return false;
    }

    /*
     * Reset GUI.
     */
    private void resetGUI() {
        // Puts every widget back to its closed look. updateDevice is cleared around the checkbox
        // changes so unchecking them writes nothing to the scale.
        devicePanel.setDeviceListEnabled(true);
        controlPanel.setOpenButtonEnabled(true);
        controlPanel.setClaimButtonEnabled(false);
        controlPanel.setEnableButtonEnabled(false);
        controlPanel.setDisableButtonEnabled(false);
        controlPanel.setReleaseButtonEnabled(false);
        controlPanel.setCloseButtonEnabled(false);
        scaleDataPanel.setAllButtonsEnabled(false);
        scaleDataPanel.setAsyncMode(false);
        scaleInfoPanel.clearAllFields();
        dioPanel.setExecuteDIOButtonEnabled(false);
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
        // Changes widgets only, except that OPEN also reads two scale properties. Callers invoke
        // it after the matching device step has succeeded.
        switch (action) {
            case Actions.OPEN:
                controlPanel.setOpenButtonEnabled(false);
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(true);
                devicePanel.setDeviceListEnabled(false);
                // Only the checkbox is ticked here; the property itself is set true later by
                // enableDevice. Because actionPerformed has cleared updateDevice, this tick is not
                // written to the device.
                optionPanel.setDataEventEnabledSelected(true);
                try {
                    // Maximum weight and unit are read once per open. A failure is logged while
                    // the buttons above stay switched.
                    scaleInfoPanel.setMaxWeight(scale.getMaximumWeight());
                    scaleInfoPanel.setWeightUnits(scale.getWeightUnit());
                } catch (JposException je) {
                    handleJposException(je);
                }
                break;
            case Actions.CLAIM:
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setEnableButtonEnabled(true);
                controlPanel.setDisableButtonEnabled(true);
                controlPanel.setReleaseButtonEnabled(true);
                // Close stays off while claimed, so through the buttons the order is always
                // release before close.
                controlPanel.setCloseButtonEnabled(false);
                optionPanel.enableAllCheckboxes();
                optionPanel.enableAllButtons();
                dioPanel.setExecuteDIOButtonEnabled(true);
                break;
            case Actions.ENABLE:
                optionPanel.setDeviceEnabledSelected(true);
                // The Status Notify checkbox is greyed out while enabled, the same rule
                // setStatusNotify enforces for the property.
                optionPanel.setStatusNotifyEnabledEnabled(false);
                scaleDataPanel.setAllButtonsEnabled(true);
                break;
            case Actions.DISABLE:
                optionPanel.setDeviceEnabledSelected(false);
                optionPanel.setStatusNotifyEnabledEnabled(true);
                scaleDataPanel.setAllButtonsEnabled(false);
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
                scaleDataPanel.setAllButtonsEnabled(false);
                dioPanel.setExecuteDIOButtonEnabled(false);
                break;
            case Actions.CLOSE:
                controlPanel.setOpenButtonEnabled(true);
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(false);
                devicePanel.setDeviceListEnabled(true);
                scaleDataPanel.setAllButtonsEnabled(false);
                // The Async Mode box is cleared below without telling the data panel, so it is
                // told here.
                scaleDataPanel.setAsyncMode(false);
                scaleInfoPanel.clearAllFields();
                optionPanel.clearAllCheckboxes();
                break;
        }
    }

    /*
     * Enable or disable status notify.
     */
    private void setStatusNotify(boolean bNotify) {

        // StatusNotify is written only when DeviceEnabled reads false; otherwise, or if that read
        // fails, a dialog is shown and nothing is set.
        try {
            // Status notify is changed only while DeviceEnabled is false.
            if (scale.getDeviceEnabled()) {
                showErrorMessage("Cannot set Status notify while device is enabled.");
                return;
            }
        } catch (JposException je) {
            showErrorMessage("Exception determining if device is enabled."
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return;
        }

        try {
            // Maps the checkbox to the two ScaleConst values: checked sets SCAL_SN_ENABLED and
            // unchecked sets SCAL_SN_DISABLED.
            scale.setStatusNotify(bNotify ? ScaleConst.SCAL_SN_ENABLED : ScaleConst.SCAL_SN_DISABLED);
        } catch (JposException je) {
            showErrorMessage("Exception setting Status notify. "
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
    }

    /*
     *  Shows an error dialog with the given String and title of "Error".
     */
    private void showErrorMessage(String sError) {
        // The dialog is queued on the Swing event thread, so the caller carries on and returns
        // before it appears. A null parent means it is not tied to this window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(null, sError, "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /*
     * Update GUI components to reflect current values.
     */
    private void updateGUI() {

        // Cleared while the checkboxes are set from the device so these updates are not written
        // back through itemStateChanged.
        updateDevice = false;

        try {
            // DeviceEnabled is only mirrored while claimed; otherwise its checkbox is left as it
            // is.
            if (scale.getClaimed()) {
                optionPanel.setDeviceEnabledSelected(scale.getDeviceEnabled());
            }
            // Async mode goes to both the checkbox and the data panel so the two never disagree
            // after a refresh.
            boolean bAsync = scale.getAsyncMode();
            optionPanel.setAsyncModeSelected(bAsync);
            scaleDataPanel.setAsyncMode(bAsync);
            optionPanel.setDataEventEnabledSelected(scale.getDataEventEnabled());
            optionPanel.setFreezeEventsSelected(scale.getFreezeEvents());
        } catch (JposException je) {
            handleJposException(je);
        }

        // Set back even after a logged exception, since the catch does not return.
        updateDevice = true;
    }
}
