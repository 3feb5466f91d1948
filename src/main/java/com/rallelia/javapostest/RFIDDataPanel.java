package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jpos.JposConst;
import jpos.JposException;
import jpos.RFIDScanner;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * Panel that reads RFID tags, once or continuously, with the parameters of the main panel and
 * shows the tags the scanner holds: their count, and each tag's ID and user data in hex.
 */
public class RFIDDataPanel extends EPanel implements DataListener {

    /**
     * The platform line separator, placed after every tag line.
     */
    private final String SEP = System.getProperty("line.separator");

    private final RFIDScanner scanner;
    private final RFIDScannerPanel mainPanel;

    /** True from a successful startReadTags until {@link #stopContinuousReadMode()}. */
    private volatile boolean m_continuousRunning = false;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JCheckBox m_continuousMode;
    private JButton m_refreshFieldsButton;
    private JButton m_scanButton;
    private JTextField m_tagCount;
    private JTextArea m_tagData;

    /**
     * Creates new form RFIDDataPanel. Reads use the parameters of mainPanel.
     */
    public RFIDDataPanel(RFIDScannerPanel mainPanel, RFIDScanner scanner) {
        this.mainPanel = mainPanel;
        this.scanner = scanner;
        initComponents();
    }

    /** Adds the listener to the Continuous Mode checkbox. */
    public void addItemListener(ItemListener il) {
        m_continuousMode.addItemListener(il);
    }

    /**
     * setSelected notifies the checkbox's item listeners when the state actually changes, so
     * listeners added through addItemListener see this too.
     */
    public void clearContinuousModeCheckbox() {
        m_continuousMode.setSelected(false);
    }

    /**
     * Shows the tags of each DataEvent and sets DataEventEnabled again, since delivering the event
     * cleared it.
     */
    @Override
    public void dataOccurred(DataEvent de) {
        // Arrives on a device thread; updateTagData hands the field updates over to the event
        // thread.
        updateTagData(true);
    }

    public boolean isContinuousReadModeRunning() {
        return m_continuousRunning;
    }

    public void setContinuousModeEnabled(boolean bEnabled) {
        m_continuousMode.setEnabled(bEnabled);
    }

    public void setRefreshFieldsButtonEnabled(boolean bEnabled) {
        m_refreshFieldsButton.setEnabled(bEnabled);
    }

    public void setScanButtonEnabled(boolean bEnabled) {
        m_scanButton.setEnabled(bEnabled);
    }

    /**
     * Stops continuous reading and puts the Scan button back. The button is reset even if
     * stopReadTags fails.
     */
    public void stopContinuousReadMode() {
        try {
            scanner.stopReadTags(mainPanel.getPassword());
        } catch (JposException je) {
            newEMessage(je);
        }
        // Cleared whether stopReadTags failed or not, so the next Scan press starts a new read
        // instead of trying to stop again.
        m_continuousRunning = false;
        m_scanButton.setText("Scan");
    }

    /**
     * Shows the tags the scanner holds now, without re-enabling DataEvents.
     */
    public void updateFields() {
        updateTagData(false);
    }

    /**
     * Stops a running continuous read; otherwise reads once, or starts continuous reading if
     * Continuous Mode is checked.
     */
    private void m_scanButtonActionPerformed(ActionEvent evt) {
        // While continuous reading runs, this button reads Stop and only stops the reading.
        if (m_continuousRunning) {
            stopContinuousReadMode();
            return;
        }
        try {
            if (m_continuousMode.isSelected()) {
                // The interval is set before startReadTags so that the new continuous read uses
                // it.
                scanner.setReadTimerInterval(mainPanel.getReadTimerInterval());
                scanner.startReadTags(mainPanel.getCMD(), mainPanel.getFilterID(),
                        mainPanel.getFilterMask(), mainPanel.getStart(), mainPanel.getLength(),
                        mainPanel.getPassword());
                // The flag and the label change only when startReadTags returns normally; after an
                // exception the button stays Scan.
                m_continuousRunning = true;
                m_scanButton.setText("Stop");
            } else {
                // A single read uses the Timeout field; the continuous read above uses Read Timer
                // Interval instead.
                scanner.readTags(mainPanel.getCMD(), mainPanel.getFilterID(),
                        mainPanel.getFilterMask(), mainPanel.getStart(), mainPanel.getLength(),
                        mainPanel.getTimeout(), mainPanel.getPassword());
            }
        } catch (JposException je) {
            newEMessage(je);
        }
    }

    /**
     * Reads TagCount and walks the tags with firstTag / nextTag, then shows them on the event
     * thread, since DataEvents arrive on a device thread. On a closed device the fields are just
     * cleared; any other error is reported and also clears them.
     */
    private void updateTagData(boolean bUpdateEvent) {
        // These stay empty unless the whole read succeeds, so any error leaves both fields blank
        // rather than partly filled.
        String sCount = "";
        String sTags = "";
        JposException error = null;

        try {
            // A count of 0 skips the loop and shows "0" with no tag lines.
            int tagCount = scanner.getTagCount();
            StringBuilder oSb = new StringBuilder();
            for (int i = 0; i < tagCount; i++) {
                // firstTag must come first to position on tag 1; each nextTag then moves one tag
                // on, so the lines follow the scanner's tag order.
                if (i == 0) {
                    scanner.firstTag();
                } else {
                    scanner.nextTag();
                }
                // Tags are numbered from 1 for display while i counts from 0.
                oSb.append("Tag ").append(i + 1).append(" ID:")
                        .append(Utils.byteArrayToFormattedHexString(scanner.getCurrentTagID())).append(SEP);
                oSb.append("Tag ").append(i + 1).append(" Data:")
                        .append(Utils.byteArrayToFormattedHexString(scanner.getCurrentTagUserData())).append(SEP);
            }
            // Set only after every tag was read, so an exception in the middle of the loop leaves
            // the count blank.
            sCount = Integer.toString(tagCount);
            sTags = oSb.toString();

            // Only the DataEvent path turns events back on; Refresh Fields leaves DataEventEnabled
            // as it is.
            if (bUpdateEvent) {
                // Enable DataEvents again...
                scanner.setDataEventEnabled(true);
            }
        } catch (JposException je) {
            // A closed device is not reported; the fields are simply cleared.
            if (je.getErrorCode() != JposConst.JPOS_E_CLOSED) {
                error = je;
            }
        }

        // Final copies for the anonymous Runnable below.
        final String sFinalCount = sCount;
        final String sFinalTags = sTags;
        final JposException finalError = error;
        // The Swing components are touched only on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                m_tagCount.setText(sFinalCount);
                m_tagData.setText(sFinalTags);
                if (finalError != null) {
                    newEMessage(finalError);
                }
            }
        });
    }

    /**
     * Builds the components and lays them out with GridBagLayout.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        m_tagData = new JTextArea();
        jLabel2 = new JLabel();
        m_tagCount = new JTextField();
        m_scanButton = new JButton();
        m_continuousMode = new JCheckBox();
        m_refreshFieldsButton = new JButton();

        setBorder(BorderFactory.createTitledBorder("Tag Data"));
        // The height is capped at 280; RFIDScannerPanel pads the parameter panel to this height.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 280));
        setMinimumSize(new Dimension(385, 235));
        setPreferredSize(new Dimension(385, 280));
        setLayout(new GridBagLayout());

        jLabel1.setText("Tags:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.insets = new Insets(11, 5, 0, 5);
        add(jLabel1, gridBagConstraints);

        m_tagData.setEditable(false);
        m_tagData.setColumns(20);
        // Five visible rows; longer tag lists scroll.
        m_tagData.setRows(5);
        jScrollPane1.setViewportView(m_tagData);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(8, 0, 0, 5);
        add(jScrollPane1, gridBagConstraints);

        jLabel2.setText("Tag Count:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(jLabel2, gridBagConstraints);

        m_tagCount.setEditable(false);
        // Disabled with black text, like the count fields of ScanDataPanel, so it stays readable.
        m_tagCount.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        m_tagCount.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(m_tagCount, gridBagConstraints);

        m_refreshFieldsButton.setText("Refresh Fields");
        m_refreshFieldsButton.setEnabled(false);
        m_refreshFieldsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateFields();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(m_refreshFieldsButton, gridBagConstraints);

        m_scanButton.setText("Scan");
        m_scanButton.setEnabled(false);
        m_scanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_scanButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(m_scanButton, gridBagConstraints);

        m_continuousMode.setText("Continuous Mode");
        m_continuousMode.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(m_continuousMode, gridBagConstraints);
    }
}
