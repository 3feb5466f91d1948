/*
 * Shows a bold Logical Name label over a combo box that is filled once, at construction, with the
 * logical names of registry entries matched by the given type. getSelectedDevice reports the
 * chosen name, or an empty string when no entries were found. setDeviceListEnabled locks or
 * unlocks the choice.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jpos.config.JposEntry;

public class DeviceListPanel extends JPanel
{

    public DeviceListPanel(String type)
    {
        // initComponents must run first because load adds items to the combo box it creates.
        initComponents();
        load(type);
    }

    public String getSelectedDevice()
    {
        // An empty list has no selection, so this count check avoids calling toString on a null
        // item.
        if (m_deviceComboBox.getItemCount() > 0)
        {
            return m_deviceComboBox.getSelectedItem().toString();
        }
        return "";
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
    {
        jLabel1 = new JLabel();
        m_deviceComboBox = new JComboBox<String>();

        setAutoscrolls(true);
        // Width may stretch without limit, but height stays at 38, which holds the label row and
        // the combo row.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 38));
        setMinimumSize(new Dimension(450, 38));
        setPreferredSize(new Dimension(450, 38));
        setRequestFocusEnabled(false);
        setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabel1.setLabelFor(m_deviceComboBox);
        jLabel1.setText("Logical Name");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 3, 2, 0);
        add(jLabel1, gridBagConstraints);

        m_deviceComboBox.setFont(new Font("Tahoma", Font.BOLD, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        add(m_deviceComboBox, gridBagConstraints);
    }// </editor-fold>

    /**
     * Passes type with the property name deviceCategory to the registry and adds each returned
     * entry's logical name in the order given; nothing is cleared first, so a second call would
     * append duplicates.
     */
    private void load(String type)
    {
        JPOSRegistry reg = JPOSRegistry.getInstance();
        for (JposEntry entry : reg.findAllEntries(type, "deviceCategory"))
        {
            m_deviceComboBox.addItem(entry.getLogicalName());
        }
    }

    public void setDeviceListEnabled(boolean bEnabled)
    {
        m_deviceComboBox.setEnabled(bEnabled);
    }

    private JLabel jLabel1;
    private JComboBox<String> m_deviceComboBox;
}
