/*
 * Drives a JavaPOS PortalScanner from a Swing panel: the control buttons step the device through
 * open, claim, enable, disable, release and close, and each successful step changes which buttons
 * and option checkboxes can be used. Option checkboxes write device properties through
 * itemStateChanged, and updateGUI reads the properties back so the boxes match the device. Each
 * data event fetches the item data into the shared itemData field, and dataOccurred hands it to a
 * hostGet method chosen by its first byte. That method unpacks big-endian fields at fixed offsets
 * and writes a text line to the DIO panel's status area. Image messages load a file from the
 * configured image destination into the image panel. The updateDevice flag is cleared whenever the
 * code sets checkboxes itself, so that the item events this raises are not sent back to the
 * device.
 */
package com.rallelia.javapostest;

import com.dls.jpos.common.DLSProperties;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jpos.JposConst;
import jpos.JposException;
import jpos.PortalScanner;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * Implements Device so other code can read its JavaPOS state and close it. The three listener
 * interfaces route button clicks, scanner data events and checkbox changes into this one class.
 */
public class PortalScannerPanel extends JPanel
        implements Device, ActionListener, DataListener, ItemListener {

    DeviceListPanel devicePanel;
    ControlButtonPanel controlPanel;
    ScanDataPanel scanDataPanel;
    PortalScannerOptionPanel portalOptionPanel;
    DirectIOPanel dioPanel;
    StatusBarPanel statusPanel;
    ImagePanel imagePanel;
    ErrorHandler eHandler;
    /**
     * Holds the bytes of the latest data event. dataOccurred replaces it before it dispatches, and
     * each hostGet method reads its fixed offsets from it, so those methods only make sense
     * straight after that assignment and expect every offset they read to exist.
     */
    byte[] itemData = new byte[0];
    /**
     * Set from the "Delete Image After Display" checkbox and read in showImage. It is volatile so
     * that a write in the item listener is seen by whichever thread shows the next image.
     */
    private volatile boolean bDeleteImage = false;
    /**
     * When false, itemStateChanged ignores checkbox events. It is cleared around code that sets
     * checkboxes programmatically, so that those changes are not written back to the device as if
     * the user had clicked.
     */
    private volatile boolean updateDevice = true;
    /**
     * Used both to join lines in status and error text and to split the scan data in hostGetLabel,
     * so both sides use the same separator.
     */
    private final String SEP = System.getProperty("line.separator");
    /**
     * The single device instance that every sub-panel and method works on. It is final, so opening
     * another logical name reuses the same object after a close.
     */
    private final PortalScanner portal;

    /**
     * The device has to exist before createSubPanels, because ScanDataPanel and DirectIOPanel
     * receive it. The sub-panels have to exist before buildPanel lays them out, before listeners
     * are attached to them, and before registerErrorHandler wires into dioPanel.
     */
    public PortalScannerPanel() {
        super();
        portal = new PortalScanner();
        createSubPanels();
        initComponents();
        buildPanel();
        addAllActionListeners();
        addAllCheckboxListeners();
        registerErrorHandler();
    }

    /**
     * Builds one ErrorHandler around the DIO panel and gives the same instance to the DIO and
     * scan-data panels, so both report errors through it.
     */
    private void registerErrorHandler() {
        eHandler = new ErrorHandler(dioPanel);
        dioPanel.setErrorHandler(eHandler);
        scanDataPanel.setErrorHandler(eHandler);
    }

    private void addAllActionListeners() {
        controlPanel.addActionListener(this);
        portalOptionPanel.addActionListener(this);
    }

    private void addAllCheckboxListeners() {
        portalOptionPanel.addItemListener(this);
    }

    /**
     * Every hostGet decoder and every non-dialog error message ends up in the DIO panel's message
     * area through this call.
     */
    private void appendStatus(String sStatus) {
        dioPanel.appendStatusMessage(sStatus);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clearing the flag for the whole command means that checkbox selections made by
        // setGUIState, such as the ones made on Open, do not trigger device setters through
        // itemStateChanged.
        updateDevice = false;

        switch (e.getActionCommand()) {
            case "Open":
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState("Open");
                }
                break;
            case "Claim":
                // Claims with a 5000 ms timeout. If the claim fails, the device is closed and the
                // GUI is reset, so the user starts again from Open instead of being left open but
                // unclaimed.
                if (claimDevice(5000)) {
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
                if (disableDevice()) {
                    setGUIState("Disable");
                }
                break;
            case "Release":
                if (releaseDevice()) {
                    setGUIState("Release");
                }
                break;
            case "Close":
                // setGUIState("Close") runs even if closeDevice showed an error, so the buttons
                // always return to the closed layout.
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
            // Runs Open, Claim and Enable in a row, each only if the one before succeeded, with a
            // 500 ms pause after each. A failed claim closes the device and resets the GUI, just
            // as the single Claim command does. The pauses block the thread that delivered the
            // action, so when this is the Swing event thread the window does not repaint for up to
            // about 1.5 s.
            case "OCE":
                if (openDevice(devicePanel.getSelectedDevice())) {
                    setGUIState("Open");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                    }
                    if (claimDevice(5000)) {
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
        // Restored only after every state change above, so checkbox events from the user are
        // handled again from here on.
        updateDevice = true;
    }

    /**
     * Stacks the panel vertically: a top gap, the device list with 15-pixel side margins, a main
     * box, and the status bar. The main box holds the control buttons, a row with scan data, image
     * and scanner options side by side, and the DIO panel. The fixed rigid areas set the spacing.
     */
    private void buildPanel() {

        BoxLayout bl = new BoxLayout(this, BoxLayout.Y_AXIS);
        this.setLayout(bl);
        this.add(Box.createRigidArea(new Dimension(0, 10)));
        Box devBox = Box.createHorizontalBox();
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        devBox.add(devicePanel);
        devBox.add(Box.createRigidArea(new Dimension(15, 0)));
        this.add(devBox);
        Box mainBox = Box.createVerticalBox();
        mainBox.add(Box.createRigidArea(new Dimension(0, 5)));
        Box controlBox = Box.createHorizontalBox();
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        controlBox.add(controlPanel);
        controlBox.add(Box.createRigidArea(new Dimension(15, 0)));
        mainBox.add(controlBox);
        mainBox.add(Box.createRigidArea(new Dimension(0, 15)));
        Box dataBox = Box.createHorizontalBox();
        dataBox.add(scanDataPanel);
        dataBox.add(Box.createRigidArea(new Dimension(5, 0)));
        dataBox.add(imagePanel);
        dataBox.add(Box.createRigidArea(new Dimension(15, 0)));
        Box scannerOptionBox = Box.createVerticalBox();
        scannerOptionBox.add(Box.createRigidArea(new Dimension(0, 10)));
        scannerOptionBox.add(portalOptionPanel);
        dataBox.add(scannerOptionBox);
        dataBox.add(Box.createRigidArea(new Dimension(25, 0)));
        mainBox.add(dataBox);
        mainBox.add(Box.createRigidArea(new Dimension(0, 10)));
        Box dioBox = Box.createHorizontalBox();
        dioBox.add(dioPanel);
        mainBox.add(dioBox);
        // A zero minimum size lets BoxLayout shrink the main box below the sum of its children's
        // minimums when the window is small.
        mainBox.setMinimumSize(new Dimension(0, 0));
        this.add(mainBox);
        this.add(statusPanel);
    }

    /**
     * Returns true only if claim completed within timeout milliseconds. Failures are shown in a
     * dialog, not in the status area, because a failed claim changes the flow of the caller.
     */
    private boolean claimDevice(int timeout) {
        try {
            this.portal.claim(timeout);
            return true;
        } catch (JposException je) {
            showErrorMessage("Exception claiming device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Same as claimDevice(int) with a timeout of zero.
     */
    private boolean claimDevice() {
        return claimDevice(0);
    }

    /**
     * Failures are reported in the status area and leave the GUI as it is. The caller still calls
     * setGUIState, which refreshes the scan-data fields.
     */
    private void clearInput() {
        try {
            this.portal.clearInput();
        } catch (JposException je) {
            handleJposException(je);
        }
    }

    private void clearInputProperties() {
        try {
            this.portal.clearInputProperties();
        } catch (JposException je) {
            handleJposException(je);
        }
    }

    /**
     * Brings the device fully down in order: release if claimed (which disables first if needed),
     * detach this listener, then close. It is called on the Close button and after a failed claim.
     */
    @Override
    public void closeDevice() {

        // Returns at once when the device is already closed, so Close and the claim-failure path
        // can call this without checking first.
        if (getState() == JposConst.JPOS_S_CLOSED) {
            return;
        }
        try {
            if (this.portal.getClaimed()) {
                releaseDevice();
            }
            // The listener is removed before close so that no data event reaches dataOccurred
            // after the device has gone. openDevice adds it back on the next open.
            this.portal.removeDataListener(this);
            this.portal.close();
        } catch (JposException je) {
            showErrorMessage("Exception closing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
    }

    private void createSubPanels() {
        devicePanel = new DeviceListPanel("PortalScanner");
        controlPanel = new ControlButtonPanel();
        scanDataPanel = new ScanDataPanel(this.portal);
        portalOptionPanel = new PortalScannerOptionPanel();
        dioPanel = new DirectIOPanel(this.portal);
        statusPanel = new StatusBarPanel(this);
        imagePanel = new ImagePanel();
    }

    /**
     * Runs for every scanner message. It copies the item data, re-arms data events, then
     * dispatches on the message type. Every hostGet method reads the itemData field that is set
     * here.
     */
    @Override
    public void dataOccurred(DataEvent de) {
        // Resetting itemData first means that, if getItemData throws, the length check below sees
        // zero bytes and nothing is decoded from the previous message.
        itemData = new byte[0];
        try {
            itemData = this.portal.getItemData();
            // delivering the event cleared DataEventEnabled; every message type needs it back
            this.portal.setDataEventEnabled(true);
        } catch (JposException je) {
            // Shows the dialog directly on the thread that delivered the event, unlike
            // showErrorMessage, which posts to the Swing event thread.
            JOptionPane.showMessageDialog(null, "Exception in doDataUpdate(): " + je.getMessage(), "Failed", JOptionPane.ERROR_MESSAGE);
        }

        // An empty message is ignored, because the type byte at index 0 does not exist.
        if (itemData.length > 0) {
            // the first byte names the message type
            switch (itemData[0]) {
                case 'A':
                    hostGetAck();
                    break;
                case 'B':
                    // The scan-data panel handles the event first, so that hostGetLabel reads the
                    // panel after it has processed this label message.
                    scanDataPanel.dataOccurred(de);
                    hostGetLabel();
                    break;
                case 'C':
                    hostGetConnect();
                    break;
                case 'F':
                    hostGetFault();
                    break;
                case 'G':
                    hostGetHealthExtended();
                    break;
                case 'H':
                    hostGetHealth();
                    break;
                case 'I':
                    hostGetItem();
                    break;
                case 'K':
                    hostGetIdentification();
                    break;
                case 'L':
                    hostGetLocation();
                    break;
                case 'N':
                    hostGetStats();
                    break;
                case 'O':
                    hostGetLabelChoice();
                    break;
                case 'P':
                    hostGetImage();
                    break;
                case 'T':
                    hostGetTracking();
                    break;
                case 'U':
                    hostGetUpdateItem();
                    break;
                case 'V':
                    hostGetVolume();
                    break;
                case 'W':
                    hostGetConfigValueResponse();
                    break;
                case 'Y':
                    hostGetConfigPropsResponse();
                    break;
                // Unknown type bytes fall through silently, with no status line.
                default:

            }
        }
    }

    /**
     * Returns true only when the device reports itself disabled after the request. An exception is
     * logged to the status area and returns false, leaving the GUI state unchanged.
     */
    private boolean disableDevice() {
        boolean bEnabled;
        try {
            this.portal.setDeviceEnabled(false);
            bEnabled = this.portal.getDeviceEnabled();
        } catch (JposException je) {
            handleJposException(je);
            return false;
        }
        appendStatus("getDeviceEnabled() response: "
                + Boolean.toString(bEnabled));
        return !bEnabled;
    }

    /**
     * Returns whatever getDeviceEnabled reports after the request. If the setter or getter throws,
     * bEnabled stays false, an error dialog is shown, and the status line still reports false.
     */
    private boolean enableDevice() {
        boolean bEnabled = false;
        try {
            this.portal.setDeviceEnabled(true);
            bEnabled = this.portal.getDeviceEnabled();
        } catch (JposException je) {
            showErrorMessage("Exception enabling portal."
                    + SEP + "Exception: " + je.getLocalizedMessage());
        }
        appendStatus("getDeviceEnabled() response: "
                + Boolean.toString(bEnabled));
        return bEnabled;
    }

    @Override
    public int getState() {
        return this.portal.getState();
    }

    /**
     * Logs the exception message and JavaPOS error code to the status area instead of showing a
     * dialog. It is used for failures that do not change the panel state.
     */
    private void handleJposException(JposException je) {
        appendStatus(je.getMessage() + "  ErrorCode: "
                + Integer.toString(je.getErrorCode()));
    }

    /**
     * Acknowledgement layout: bytes 1–4 are a big-endian length, and bytes 5–6 are two characters
     * that are always shown. Only when the length is over 2 do bytes 7–8 give a 16-bit count of
     * extra text characters, which start at byte 9.
     */
    private void hostGetAck() {
        StringBuilder sb = new StringBuilder();
        int i;
        // Big-endian 32-bit length built one byte at a time. For example, bytes 00 00 01 02 give
        // ((0*256+0)*256+1)*256+2 = 258. Masking with 0xFF keeps bytes of 0x80 and above from
        // turning negative.
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        sb.append((char) itemData[5]);
        sb.append((char) itemData[6]);
        if (msgLen > 2) {
            sb.append(": ");
            int addlLen = 0xFF & itemData[7];
            addlLen = (256 * addlLen) + (0xFF & itemData[8]);
            for (i = 0; i < addlLen; i++) {
                sb.append((char) itemData[9 + i]);
            }
        }
        appendStatus(sb.toString());
    }

    /**
     * Config properties response: four item-number characters at bytes 5–8, a 16-bit length at
     * bytes 9–10, and property text from byte 11.
     */
    private void hostGetConfigPropsResponse() {
        byte[] cfgNumBytes = new byte[4];
        cfgNumBytes[0] = itemData[5];
        cfgNumBytes[1] = itemData[6];
        cfgNumBytes[2] = itemData[7];
        cfgNumBytes[3] = itemData[8];
        // Decodes with the platform default charset, and the format pads the number to four
        // characters.
        String cfgNumStr = new String(cfgNumBytes);
        int cfgPropsLength = 0xFF & itemData[9];
        cfgPropsLength = (256 * cfgPropsLength) + (0xFF & itemData[10]);
        byte[] cfgPropsData = new byte[cfgPropsLength];
        try {
            // If the copy fails, the error is printed to standard output and cfgPropsData stays
            // zero-filled at the declared length, so a status line is still written.
            System.arraycopy(itemData, 11, cfgPropsData, 0, cfgPropsLength);
        } catch (IndexOutOfBoundsException ioobe) {
            System.out.println("IndexOutOfBoundsException in hostGetConfigPropsResponse "
                    + ioobe.getMessage());
        } catch (ArrayStoreException ase) {
            System.out.println("ArrayStoreException in hostGetConfigPropsResponse "
                    + ase.getMessage());
        } catch (NullPointerException npe) {
            System.out.println("NullPointerException in hostGetConfigPropsResponse "
                    + npe.getMessage());
        }
        String cfgPropsStr = new String(cfgPropsData);
        String outStr = String.format("Config Item Num: %4s, Length: %d, "
                + "Props: %s",
                cfgNumStr, cfgPropsLength, cfgPropsStr);
        appendStatus(outStr);
    }

    /**
     * Config value response: four item-number characters at bytes 5–8, a type byte at 9, a format
     * byte at 10, a 16-bit length at 11–12, and value bytes from 13.
     */
    private void hostGetConfigValueResponse() {
        byte[] cfgNumBytes = new byte[4];
        cfgNumBytes[0] = itemData[5];
        cfgNumBytes[1] = itemData[6];
        cfgNumBytes[2] = itemData[7];
        cfgNumBytes[3] = itemData[8];
        String cfgNumStr = new String(cfgNumBytes);
        int cfgType = itemData[9];
        byte cfgFormat = itemData[10];
        // A zero format byte would print as a NUL character, so it is replaced with 0x3f, the
        // ASCII question mark.
        if (cfgFormat == 0) {
            cfgFormat = 0x3f;
        }
        int cfgItemLength = 0xFF & itemData[11];
        cfgItemLength = (256 * cfgItemLength) + (0xFF & itemData[12]);
        byte[] cfgItemData = new byte[cfgItemLength];
        try {
            System.arraycopy(itemData, 13, cfgItemData, 0, cfgItemLength);
        } catch (IndexOutOfBoundsException ioobe) {
            System.out.println("IndexOutOfBoundsException in hostGetConfigValueResponse "
                    + ioobe.getMessage());
        } catch (ArrayStoreException ase) {
            System.out.println("ArrayStoreException in hostGetConfigValueResponse "
                    + ase.getMessage());
        } catch (NullPointerException npe) {
            System.out.println("NullPointerException in hostGetConfigValueResponse "
                    + npe.getMessage());
        }
        String cfgValueStr = new String(cfgItemData);
        String outStr = String.format("Config Item Num: %4s, Type: %d, "
                + "Format: %c, Length: %d, Value: %s",
                cfgNumStr, cfgType, (char) cfgFormat,
                cfgItemLength, cfgValueStr);
        appendStatus(outStr);
    }

    /**
     * Connect message: major and minor protocol bytes at 5–6, a state byte at 7, a 16-bit length
     * at 8–9, and software version text from byte 10.
     */
    private void hostGetConnect() {
        StringBuilder sb = new StringBuilder();
        int majorProtocol = itemData[5];
        int minorProtocol = itemData[6];
        int currentState = itemData[7];
        int connectDataLen = 0xFF & itemData[8];
        connectDataLen = (connectDataLen * 256) + (0xFF & itemData[9]);
        sb.append("Connect:");
        sb.append(SEP);
        sb.append(String.format("    - Protocol: %d.%d", majorProtocol, minorProtocol));
        sb.append(SEP);
        // Only a state byte equal to 1 is shown as enabled; any other value prints false.
        sb.append(String.format("    - Enabled: %b", currentState == 1));
        sb.append(SEP);
        sb.append("    - Software Version: ");
        for (int i = 0; i < connectDataLen; i++) {
            // Zero bytes are dropped, so NUL padding inside the version field does not reach the
            // status text.
            if (itemData[i + 10] != 0) {
                sb.append((char) itemData[i + 10]);
            }
        }
        appendStatus(sb.toString());
    }

    /**
     * Fault message: a type byte at 5, a 16-bit data length at 6–7, and that many data characters
     * from byte 8, each byte cast straight to a char.
     */
    private void hostGetFault() {
        StringBuilder sb = new StringBuilder();
        int faultType = itemData[5];
        int faultLength = 0xFF & itemData[6];
        faultLength = (faultLength * 256) + (0xFF & itemData[7]);
        sb.append(String.format("Fault, Type:%d  Data:", faultType));
        for (int i = 0; i < faultLength; i++) {
            sb.append((char) itemData[8 + i]);
        }
        appendStatus(sb.toString());
    }

    /**
     * Prints msgLen characters starting at byte 5, where msgLen is the 32-bit length in bytes 1–4,
     * and skips zero bytes.
     */
    private void hostGetHealth() {
        StringBuilder sb = new StringBuilder();
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        sb.append("Health Summary:");
        sb.append(SEP);

        for (int i = 0; i < msgLen; i++) {
            if (itemData[i + 5] != 0) {
                sb.append((char) itemData[i + 5]);
            }
        }
        appendStatus(sb.toString());
    }

    /**
     * Same length and body layout as hostGetHealth, but zero bytes are kept. Adjacent tags are
     * split onto separate lines for readability.
     */
    private void hostGetHealthExtended() {
        StringBuilder sb = new StringBuilder();
        StringBuilder healthEx = new StringBuilder();
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        sb.append("Health Summary:");
        sb.append(SEP);

        for (int i = 0; i < msgLen; i++) {
            healthEx.append((char) itemData[i + 5]);
        }
        // Inserting "\n" between every "><" pair puts each tag on its own line. For example,
        // "<a>1</a><b>2</b>" becomes two lines. This uses "\n" rather than SEP.
        final String find = "><";
        final String replace = ">\n<";
        Pattern pattern = Pattern.compile(find);
        Matcher matcher = pattern.matcher(healthEx);
        sb.append(matcher.replaceAll(replace));
        appendStatus(sb.toString());
    }

    /**
     * Same layout and tag splitting as hostGetHealthExtended, shown under an "Identification:"
     * heading.
     */
    private void hostGetIdentification() {
        StringBuilder sb = new StringBuilder();
        StringBuilder id = new StringBuilder();
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        sb.append("Identification:");
        sb.append(SEP);

        for (int i = 0; i < msgLen; i++) {
            id.append((char) itemData[i + 5]);
        }
        final String find = "><";
        final String replace = ">\n<";
        Pattern pattern = Pattern.compile(find);
        Matcher matcher = pattern.matcher(id);
        sb.append(matcher.replaceAll(replace));
        appendStatus(sb.toString());
    }

    /**
     * Image message: it builds a file name from the body, resolves it under the configured image
     * destination, shows the image if the path stays inside that folder, then logs the image ID
     * and length.
     */
    private void hostGetImage() {
        int total = 0;
        // Unlike the other handlers, this length is little-endian: byte 1 is the lowest. For
        // example, bytes 02 01 00 00 give 2 + 256*1 = 258.
        int msgLen = itemData[1] & 0xff;
        msgLen += (256 * (itemData[2] & 0xff));
        msgLen += (65536 * (itemData[3] & 0xff));
        msgLen += (16777216 * (itemData[4] & 0xff));

        int imageID = (itemData[5] & 0xff);
        imageID = (256 * imageID) + (itemData[6] & 0xff);
        imageID = (256 * imageID) + (itemData[7] & 0xff);
        imageID = (256 * imageID) + (itemData[8] & 0xff);
        DLSProperties oProps = DLSProperties.getInstance();
        String sSrc = oProps.getImageDestination();
        // A separator is added only when the destination is non-empty and does not already end in
        // / or \, so that the name can be appended directly.
        if (sSrc.equals("") || (sSrc.endsWith("/") || sSrc.endsWith("\\"))) {
        } else {
            sSrc += File.separator;
        }
        // The name starts at byte 11 and runs msgLen - 6 bytes. For example, msgLen 20 reads the
        // 14 bytes at indexes 11 through 24, decoded with the platform default charset.
        String fileName = new String(itemData, 10 + 1, msgLen - 6);
        Path imagePath = resolveImagePath(sSrc, fileName);
        if (imagePath != null) {
            showImage(imagePath.toString());
        } else {
            appendStatus("Image file name outside image destination: " + fileName);
        }
        appendStatus(String.format("Image Data: %d:%d:%d", imageID, total, msgLen));
    }

    /**
     * Returns the normalized absolute path of fileName under baseDir, or null when it would fall
     * outside baseDir, equal baseDir itself, or cannot be parsed. For example, base /img with
     * "../etc/x" normalizes to /etc/x, which is not under /img, so the result is null. An empty
     * baseDir resolves against the working directory.
     */
    private Path resolveImagePath(String baseDir, String fileName) {
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = base.resolve(fileName).normalize();
            // startsWith compares whole path elements, so /imgs/a does not count as inside /img.
            return target.startsWith(base) && !target.equals(base) ? target : null;
        } catch (InvalidPathException ipe) {
            return null;
        }
    }

    /**
     * Item event: the 32-bit length is at 1–4, the item ID at 5–8, flags at 9–12 (printed as 8 hex
     * digits), and a source byte at 13. Type and number byte pairs start at 14.
     */
    private void hostGetItem() {
        StringBuilder sb = new StringBuilder();
        int[] extraMsgType = new int[6];
        int[] extraMsgNum = new int[6];
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int itemFlags = 0xFF & itemData[9];
        itemFlags = (itemFlags * 256) + (0xFF & itemData[10]);
        itemFlags = (itemFlags * 256) + (0xFF & itemData[11]);
        itemFlags = (itemFlags * 256) + (0xFF & itemData[12]);
        int itemSource = itemData[13];
        int i;
        // The number of pairs is (msgLen - 8) / 2 with integer division. For example, msgLen 13
        // gives 2 pairs, read from bytes 14–15 and 16–17.
        int numExtraMsgs = (msgLen - 8) / 2;
        for (i = 0; i < numExtraMsgs; i++) {
            extraMsgType[i] = itemData[14 + (i * 2)];
            extraMsgNum[i] = itemData[15 + (i * 2)];
        }
        // Unused slots out of the six are filled with 'X':0, so the line always shows six entries.
        for (i = numExtraMsgs; i < 6; i++) {
            extraMsgType[i] = 'X';
            extraMsgNum[i] = 0;
        }
        sb.append(String.format("Item Event, Len: %d  ID: %d  Flags: %08x "
                + "Source: %d", msgLen, itemID, itemFlags, itemSource));
        sb.append(SEP);
        sb.append("Item Event, ");
        for (i = 0; i < 6; i++) {
            sb.append(String.format("%c:%d  ", (char) extraMsgType[i], extraMsgNum[i]));
        }
        appendStatus(sb.toString());
    }

    /**
     * Logs the item ID from bytes 5–8 with the first line of the scan-data panel's text. An empty
     * panel yields one empty string from split, so an empty value is printed.
     */
    private void hostGetLabel() {
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        String[] labels = scanDataPanel.getScanData().split(SEP);
        appendStatus(String.format("Label Data ItemID: %d,  Value: %s",
                itemID,
                labels.length > 0 ? labels[0] : ""));
    }

    /**
     * Label choice: the item ID is at 5–8 and the choice count at 13, followed by records of
     * confidence, format, a 16-bit length, and label bytes.
     */
    private void hostGetLabelChoice() {
        StringBuilder sb = new StringBuilder();
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int numBarcodes = itemData[13];
        sb.append(String.format("Label Choice Item ID: %d  Num Choices: %d", itemID, numBarcodes));
        // Each record is read at offset + i. The offset grows by three per record (after
        // confidence, format and the high length byte) plus the label length, and i adds the
        // fourth byte. Trace with a first label length of 5: confidence at 14, format at 15,
        // length at 16–17, data at 18–22, and the next confidence at 17 + 5 + 1 = 23.
        int numBarcodesOffset = 14;
        for (int i = 0; i < numBarcodes; i++) {
            int labelConf = itemData[numBarcodesOffset + i];
            numBarcodesOffset++;
            int labelFormat = itemData[numBarcodesOffset + i];
            numBarcodesOffset++;
            int labelLength = 0xFF & itemData[numBarcodesOffset + i];
            numBarcodesOffset++;
            labelLength = (labelLength * 256) + (0xFF & itemData[numBarcodesOffset + i]);
            char[] labelData = new char[labelLength];
            for (int j = 0; j < labelLength; j++) {
                // Label bytes begin one past the low length byte.
                labelData[j] = (char) itemData[numBarcodesOffset + i + 1 + j];
            }
            numBarcodesOffset += labelLength;
            sb.append(SEP);
            sb.append(String.format("Label Choice Conf: %d  Format:%d  Len:%d  Data:%s", labelConf, 
                    labelFormat, labelLength, String.copyValueOf(labelData)));
        }
        appendStatus(sb.toString());
    }

    /**
     * Location message: the item ID is at 5–8, a model byte at 13, a 16-bit length at 14–15, and
     * model data from 16, printed as hex pairs. If the copy fails, zero bytes are printed instead.
     */
    private void hostGetLocation() {
        StringBuilder sb = new StringBuilder();
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int locModel = itemData[13];
        int locModelLength = 0xFF & itemData[14];
        locModelLength = (locModelLength * 256) + (0xFF & itemData[15]);
        byte[] locModelData = new byte[locModelLength];
        try {
            System.arraycopy(itemData, 16, locModelData, 0, locModelLength);
        } catch (IndexOutOfBoundsException ioobe) {
            System.out.println("IndexOutOfBoundsException in hostGetLocation "
                    + ioobe.getMessage());
        } catch (ArrayStoreException ase) {
            System.out.println("ArrayStoreException in hostGetLocation "
                    + ase.getMessage());
        } catch (NullPointerException npe) {
            System.out.println("NullPointerException in hostGetLocation "
                    + npe.getMessage());
        }
        sb.append(String.format("Loc Data: %d  Model:%d  Data:", itemID, locModel));
        for (int i = 0; i < locModelLength; i++) {
            sb.append(String.format("%02x ", (int) locModelData[i]));
        }
        appendStatus(sb.toString());
    }

    /**
     * Same length and tag-splitting treatment as the health and identification messages, shown
     * under a "Statistics:" heading.
     */
    private void hostGetStats() {
        StringBuilder stats = new StringBuilder();
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        for (int i = 0; i < msgLen; i++) {
            stats.append((char) itemData[i + 5]);
        }
        final String find = "><";
        final String replace = ">\n<";
        Pattern pattern = Pattern.compile(find);
        Matcher matcher = pattern.matcher(stats.toString());
        appendStatus("Statistics:" + SEP + matcher.replaceAll(replace));
    }

    /**
     * Tracking message: the item ID is at 5–8, followed by 16-bit position, length and speed at
     * 9–10, 11–12 and 13–14.
     */
    private void hostGetTracking() {
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int itemPosition = 0xFF & itemData[9];
        itemPosition = (itemPosition * 256) + (0xFF & itemData[10]);
        int itemLength = 0xFF & itemData[11];
        itemLength = (itemLength * 256) + (0xFF & itemData[12]);
        int itemSpeed = 0xFF & itemData[13];
        itemSpeed = (itemSpeed * 256) + (0xFF & itemData[14]);
        appendStatus(String.format("Tracking Data: %d  Pos:%d  Len:%d  Speed:%d",
                itemID, itemPosition, itemLength, itemSpeed));
    }

    /**
     * Same byte layout and pair padding as hostGetItem. It also adds a final summary line that
     * repeats the length, ID and flags.
     */
    private void hostGetUpdateItem() {
        StringBuilder sb = new StringBuilder();
        int[] extraMsgType = new int[6];
        int[] extraMsgNum = new int[6];
        int msgLen = 0xFF & itemData[1];
        msgLen = (msgLen * 256) + (0xFF & itemData[2]);
        msgLen = (msgLen * 256) + (0xFF & itemData[3]);
        msgLen = (msgLen * 256) + (0xFF & itemData[4]);
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int itemFlags = 0xFF & itemData[9];
        itemFlags = (itemFlags * 256) + (0xFF & itemData[10]);
        itemFlags = (itemFlags * 256) + (0xFF & itemData[11]);
        itemFlags = (itemFlags * 256) + (0xFF & itemData[12]);
        int itemSource = itemData[13];
        int i;
        int numExtraMsgs = (msgLen - 8) / 2;
        for (i = 0; i < numExtraMsgs; i++) {
            extraMsgType[i] = itemData[14 + (i * 2)];
            extraMsgNum[i] = itemData[15 + (i * 2)];
        }
        for (i = numExtraMsgs; i < 6; i++) {
            extraMsgType[i] = 'X';
            extraMsgNum[i] = 0;
        }
        sb.append(String.format("Update Item Event, Len: %d  ID: %d  Flags: %08x "
                + "Source: %d", msgLen, itemID, itemFlags, itemSource));
        sb.append(SEP);
        sb.append("Item Event, ");
        for (i = 0; i < 6; i++) {
            sb.append(String.format("%c:%d  ", (char) extraMsgType[i], extraMsgNum[i]));
        }
        sb.append(SEP);
        sb.append(String.format("Update Item Event, Len: %d  ID: %d  Flags: %08x",
                msgLen, itemID, itemFlags));
        appendStatus(sb.toString());
    }

    /**
     * Volume message: the item ID is at 5–8, a 32-bit low volume at 9–12, a model byte at 17, a
     * 16-bit model length at 18–19, and model data from 20.
     */
    private void hostGetVolume() {
        int itemID = 0xFF & itemData[5];
        itemID = (itemID * 256) + (0xFF & itemData[6]);
        itemID = (itemID * 256) + (0xFF & itemData[7]);
        itemID = (itemID * 256) + (0xFF & itemData[8]);
        int lowVol = 0xFF & itemData[9];
        lowVol = (lowVol * 256) + (0xFF & itemData[10]);
        lowVol = (lowVol * 256) + (0xFF & itemData[11]);
        lowVol = (lowVol * 256) + (0xFF & itemData[12]);
        int volModel = itemData[17];
        int volModelLength = 0xFF & itemData[18];
        volModelLength = (volModelLength * 256) + (0xFF & itemData[19]);
        String disp = String.format("Vol Data ItemID %d, lowVol %d, volModel %d,  modelLen %d",
                itemID, lowVol, volModel, volModelLength);
        byte[] volData = new byte[volModelLength];
        try {
            // The status line is written only if the model data copy succeeds; otherwise only the
            // console gets a message.
            System.arraycopy(itemData, 20, volData, 0, volModelLength);
            appendStatus(disp);
        } catch (IndexOutOfBoundsException ioobe) {
            System.out.println("IndexOutOfBoundsException in hostGetVolume "
                    + ioobe.getMessage());
        } catch (ArrayStoreException ase) {
            System.out.println("ArrayStoreException in hostGetVolume "
                    + ase.getMessage());
        } catch (NullPointerException npe) {
            System.out.println("NullPointerException in hostGetVolume "
                    + npe.getMessage());
        }
    }

    /**
     * Maps each option checkbox, by its action command, onto the matching device property. This
     * happens only while updateDevice is true, which means a user action and not a programmatic
     * update.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (updateDevice) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            switch (checkBox.getActionCommand()) {
                case "Auto Disable":
                    try {
                        this.portal.setAutoDisable(
                                e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Data Event Enabled":
                    try {
                        this.portal.setDataEventEnabled(
                                e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                case "Device Enabled":
                    // Deleting images can only be switched on while the device is disabled. The
                    // option is greyed out or re-enabled only when the device confirms the change.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (enableDevice()) {
                            portalOptionPanel.setDeleteImageEnabled(false);
                        }
                    } else if (disableDevice()) {
                        portalOptionPanel.setDeleteImageEnabled(true);
                    }
                    break;
                case "Freeze Events":
                    try {
                        this.portal.setFreezeEvents(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }   break;
                case "Decode Data":
                    try {
                        this.portal.setDecodeData(e.getStateChange() == ItemEvent.SELECTED);
                    } catch (JposException je) {
                        handleJposException(je);
                    }
                    break;
                // Only affects showImage locally; nothing is sent to the device.
                case "Delete Image After Display":
                    bDeleteImage = (e.getStateChange() == ItemEvent.SELECTED);
                    break;
            }
            // After any change, the device properties are read back on the Swing thread. If a
            // setter threw, the checkbox returns to the device's real value.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateGUI();
                }
            });
        }
    }

    /**
     * Sets a GroupLayout with flexible 595 by 471 gaps. buildPanel, called after this, installs a
     * BoxLayout on the same panel.
     */
    private void initComponents() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 595, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 471, Short.MAX_VALUE)
        );
    }

    /**
     * Opens the named logical device and subscribes to its data events only if open succeeds. A
     * failure shows a dialog and returns false, so the caller leaves the GUI unchanged.
     */
    private boolean openDevice(String logicalName) {
        try {
            this.portal.open(logicalName);
        } catch (JposException je) {
            showErrorMessage("Exception opening \"" + logicalName + "\""
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }
        this.portal.addDataListener(this);
        return true;
    }

    /**
     * A device that is still enabled is disabled before release. Only an exception from the
     * enabled check or from release makes this return false.
     */
    private boolean releaseDevice() {
        try {
            if (this.portal.getDeviceEnabled()) {
                disableDevice();
            }
            this.portal.release();
        } catch (JposException je) {
            showErrorMessage("Exception releasing device."
                    + SEP + "Exception: " + je.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns the panel to its pre-open layout: only the device list and Open are usable, every
     * option is cleared and disabled, and the image is removed.
     */
    private void resetGUI() {
        devicePanel.setDeviceListEnabled(true);
        controlPanel.setOpenButtonEnabled(true);
        controlPanel.setClaimButtonEnabled(false);
        controlPanel.setEnableButtonEnabled(false);
        controlPanel.setDisableButtonEnabled(false);
        controlPanel.setReleaseButtonEnabled(false);
        controlPanel.setCloseButtonEnabled(false);
        scanDataPanel.setRefreshFieldsButtonEnabled(false);
        // The guard is dropped while checkboxes are cleared, so that unchecking them does not try
        // to write properties to a device that may already be closed.
        updateDevice = false;
        portalOptionPanel.clearAllCheckboxes();
        portalOptionPanel.disableAllCheckboxes();
        portalOptionPanel.disableAllButtons();
        updateDevice = true;
        dioPanel.setExecuteDIOButtonEnabled(false);
        imagePanel.clearImage();
    }

    /**
     * Sets which controls are usable after a successful command, keyed by the same strings as
     * actionPerformed. Each case changes only the controls that action affects.
     */
    private void setGUIState(String action) {
        switch (action) {
            case "Open":
                controlPanel.setOpenButtonEnabled(false);
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(true);
                devicePanel.setDeviceListEnabled(false);
                // These selections only mark the boxes. Because actionPerformed holds updateDevice
                // false, any item events they raise do not call the device setters.
                portalOptionPanel.setDataEventEnabledSelected(true);
                portalOptionPanel.setDecodeDataSelected(true);
                scanDataPanel.setRefreshFieldsButtonEnabled(true);
                break;
            case "Claim":
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setEnableButtonEnabled(true);
                controlPanel.setDisableButtonEnabled(true);
                controlPanel.setReleaseButtonEnabled(true);
                controlPanel.setCloseButtonEnabled(false);
                portalOptionPanel.enableAllCheckboxes();
                portalOptionPanel.enableAllButtons();
                dioPanel.setExecuteDIOButtonEnabled(true);
                break;
            case "Enable":
                portalOptionPanel.setDeviceEnabledSelected(true);
                portalOptionPanel.setDeleteImageEnabled(false);
                break;
            case "Disable":
                portalOptionPanel.setDeviceEnabledSelected(false);
                portalOptionPanel.setDeleteImageEnabled(true);
                break;
            case "Release":
                controlPanel.setClaimButtonEnabled(true);
                controlPanel.setEnableButtonEnabled(false);
                controlPanel.setDisableButtonEnabled(false);
                controlPanel.setReleaseButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(true);
                portalOptionPanel.disableAllCheckboxes();
                portalOptionPanel.disableAllButtons();
                dioPanel.setExecuteDIOButtonEnabled(false);
                break;
            case "Close":
                controlPanel.setOpenButtonEnabled(true);
                controlPanel.setClaimButtonEnabled(false);
                controlPanel.setCloseButtonEnabled(false);
                devicePanel.setDeviceListEnabled(true);
                scanDataPanel.setRefreshFieldsButtonEnabled(false);
                portalOptionPanel.clearAllCheckboxes();
                break;
            case "Clear Input":
                scanDataPanel.updateFields();
                break;
            case "Clear Input Properties":
                scanDataPanel.clearAllFields();
                scanDataPanel.setItemDataCount(0);
                scanDataPanel.updateFields();
                break;
        }
    }

    /**
     * Posts the dialog to the Swing event thread with invokeLater, so the caller does not wait for
     * the user to dismiss it.
     */
    private void showErrorMessage(final String sError) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, sError, "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * Loads the file into the image panel and, if the delete option is on, deletes it afterwards,
     * showing a dialog if the delete fails. A path that does not exist is skipped with no message.
     */
    public void showImage(String fname) {
        try {
            File f = new File(fname);
            if (f.exists()) {
                BufferedImage img = ImageIO.read(f);
                imagePanel.setImage(img);
                if (bDeleteImage) {
                    boolean fDelete = f.delete();
                    if (!fDelete) {
                        JOptionPane.showMessageDialog(null, "file not deleted:"
                                + f.getName(), "DIO Response",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "IOException " + e.getMessage(),
                    "DIO Response", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Re-reads each option property from the device and selects the matching checkboxes, then
     * refreshes the scan-data fields. updateDevice is held false so that these selections do not
     * loop back into itemStateChanged.
     */
    private void updateGUI() {
        updateDevice = false;
        try {
            // DeviceEnabled is read only while the device is claimed; the other properties are
            // read in every state.
            if (this.portal.getClaimed()) {
                portalOptionPanel.setDeviceEnabledSelected(this.portal.getDeviceEnabled());
            }
            portalOptionPanel.setAutoDisableSelected(this.portal.getAutoDisable());
            portalOptionPanel.setDataEventEnabledSelected(this.portal.getDataEventEnabled());
            portalOptionPanel.setFreezeEventsSelected(this.portal.getFreezeEvents());
            portalOptionPanel.setDecodeDataSelected(this.portal.getDecodeData());
        } catch (JposException je) {
            handleJposException(je);
        }
        scanDataPanel.updateFields();
        updateDevice = true;
    }
}
