/*
 * Lets the user send one directIO call to the JavaPOS control passed in, and keeps a read-only
 * text log for the window that owns it. executeDIO turns the Command field into an int and the
 * Data field into both an int array and a byte array, read as ASCII or hex as the radio buttons
 * choose. It then calls directIO and logs the command, the data text and the byte array as it
 * stands after the call. The three StatusArea methods add to the log at its end, add to it at its
 * start, or replace it, and Clear Status empties it. The Execute DIO button starts disabled, and
 * only setExecuteDIOButtonEnabled turns it on.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.BaseControl;
import jpos.JposException;

/**
 * Sends a directIO command to any JavaPOS control and shows the reply. Also the status area that
 * the owning device window writes its messages to.
 */
public class DirectIOPanel extends EPanel implements StatusArea
{
    /**
     * The control is stored before initComponents runs, but the Execute button's listener reads it
     * only when the button is clicked.
     */
    public DirectIOPanel(BaseControl control)
    {
        m_control = control;
        initComponents();

        // Must come after initComponents, which creates jScrollPane1; before that call the field
        // is still null.
        m_scroller = new SmartScroller(jScrollPane1);
        m_scroller.enableSmartScrolling();
    }

    @Override
    public void appendStatusMessage(String sStatus)
    {
        // The separator goes only between messages, so the area never starts with a blank line.
        if (m_statusMessageArea.getText().isEmpty())
        {
            // Example: on an empty area, appending "B" gives "B"; if the area already holds "A",
            // the result is "A" + SEP + "B".
            m_statusMessageArea.append(sStatus);
        }
        else
        {
            m_statusMessageArea.append(SEP + sStatus);
        }
    }

    @Override
    public void insertStatusMessage(String sStatus)
    {
        // Puts the newest message at the top, with the separator after it: "old" becomes "new" +
        // SEP + "old". On an empty area the text ends with a separator.
        m_statusMessageArea.insert(sStatus + SEP, 0);
    }

    @Override
    public void setStatusMessage(String sStatus)
    {
        // Replaces the whole log. The text ends with a separator, so a later appendStatusMessage
        // sees non-empty text and adds a second separator, which leaves an empty line before the
        // next message.
        m_statusMessageArea.setText(sStatus + SEP);
    }

    // Enabled once the device is claimed.
    public void setExecuteDIOButtonEnabled(boolean bEnabled)
    {
        m_executeDIOButton.setEnabled(bEnabled);
    }

    /**
     * Parses both fields before anything is sent, so a bad Command or Data value pops up a message
     * and returns without calling the device.
     */
    private void executeDIO()
    {
        int command;
        try
        {
            // Surrounding blanks are trimmed, so " 12 " gives 12. Text such as "0x0C" or an empty
            // field throws and leads to the popup.
            command = Integer.parseInt(m_command.getText().trim());
        }
        catch (NumberFormatException nfe)
        {
            newEPopup("Command must be a number: \"" + m_command.getText() + "\"");
            return;
        }

        String text = m_data.getText();
        int[] data;
        byte[] object;
        try
        {
            // The ButtonGroup keeps exactly one of ASCII or Hex selected, with ASCII at start, so
            // one of these two branches always runs.
            if (m_hexButton.isSelected())
            {
                data = Utils.hexStringToIntArray(text);
                object = Utils.hexStringToByteArray(text);
            }
            else
            {
                data = Utils.asciiToIntArray(text);
                // String.getBytes uses the platform default charset, so a non-ASCII character can
                // become more than one byte in object, while data is built separately by
                // Utils.asciiToIntArray.
                object = text.getBytes();
            }
        }
        catch (NumberFormatException nfe)
        {
            newEPopup("Error parsing Data field, " + nfe.getMessage());
            return;
        }
        try
        {
            // In JavaPOS, data and object are in/out arguments of directIO. The reply shown below
            // is the object array read after the call, so if the service leaves it unchanged, the
            // sent bytes are shown.
            m_control.directIO(command, data, object);
            // These lines are logged only when directIO returns normally. On a JposException
            // nothing is logged here and the exception goes to newEMessage.
            appendStatusMessage("DirectIO command: " + command);
            appendStatusMessage("Data sent: " + text);
            appendStatusMessage("Reply:" + Utils.byteArrayToFormattedHexString(object));
        }
        catch (JposException je)
        {
            newEMessage(je);
        }
    }

    private void initComponents()
    {
        JLabel jLabel1 = new JLabel("Command:");
        JLabel jLabel2 = new JLabel("Data:");
        JLabel jLabel3 = new JLabel("Status Messages:");
        m_command = new JTextField();
        m_data = new JTextField();
        m_asciiButton = new JRadioButton("ASCII", true);
        m_hexButton = new JRadioButton("Hex");
        m_executeDIOButton = new JButton("Execute DIO");
        m_clearStatusButton = new JButton("Clear Status");
        jScrollPane1 = new JScrollPane();
        m_statusMessageArea = new JTextArea();

        // Grouping the two radio buttons makes selecting one deselect the other.
        ButtonGroup group = new ButtonGroup();
        group.add(m_asciiButton);
        group.add(m_hexButton);

        setBorder(BorderFactory.createTitledBorder("Direct IO"));
        setMinimumSize(new Dimension(385, 150));
        setPreferredSize(new Dimension(600, 215));
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 6, 2, 0);
        add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(m_command, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 8, 2, 0);
        add(jLabel2, gridBagConstraints);

        // The data field takes all extra width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(m_data, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        add(m_asciiButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        add(m_hexButton, gridBagConstraints);

        // Stays disabled until the owner calls setExecuteDIOButtonEnabled(true), so no directIO is
        // sent before that.
        m_executeDIOButton.setEnabled(false);
        m_executeDIOButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                executeDIO();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 2, 4);
        add(m_executeDIOButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 6, 0, 5);
        add(jLabel3, gridBagConstraints);

        m_clearStatusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Emptying the text makes the next appendStatusMessage start without a separator.
                m_statusMessageArea.setText("");
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        gridBagConstraints.insets = new Insets(5, 5, 0, 4);
        add(m_clearStatusButton, gridBagConstraints);

        m_statusMessageArea.setEditable(false);
        m_statusMessageArea.setColumns(20);
        m_statusMessageArea.setRows(1);
        jScrollPane1.setViewportView(m_statusMessageArea);

        // The only vertical weight, so the status area takes all extra height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(4, 4, 2, 5);
        add(jScrollPane1, gridBagConstraints);
    }

    /**
     * Field initializers run before the constructor body, so SEP is set before any status method
     * can be called, even though it is declared at the end.
     */
    private final String SEP = System.getProperty("line.separator");

    /**
     * Fixed at construction, so every directIO goes to the same control instance.
     */
    private final BaseControl m_control;

    private final SmartScroller m_scroller;

    private JScrollPane jScrollPane1;
    private JTextField m_command;
    private JTextField m_data;
    private JRadioButton m_asciiButton;
    private JRadioButton m_hexButton;
    private JButton m_executeDIOButton;
    private JButton m_clearStatusButton;
    private JTextArea m_statusMessageArea;
}
