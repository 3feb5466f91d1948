/*
 * Builds a one-row strip of device control buttons (Open, Claim, Enable, Disable, Release and
 * Close), plus a combined O/C/E button that stays hidden unless the branding prefix is hp. A
 * caller registers one ActionListener for every button through addActionListener. Each press
 * reaches that listener with an action command equal to the button label, except O/C/E, which
 * sends OCE. Only Open starts enabled, and the owner drives the rest through the paired setters
 * and getters. The O/C/E button has no setter of its own and follows the Open button's enabled
 * state.
 */
package com.rallelia.javapostest;

import com.dls.jpos.common.Branding;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class ControlButtonPanel extends JPanel
{
    public ControlButtonPanel()
    {
        // The components must exist before the branding check below touches m_oceButton.
        initComponents();

        // The HP branding shows the combined open/claim/enable button.
        if (StringUtils.compareIgnoreCase("hp", Branding.getInstance().getBrandingPrefix()) == 0)
        {
            m_oceButton.setVisible(true);
        }
    }

    /**
     * Adds the same listener to all seven buttons, including the hidden O/C/E one; Swing keeps
     * duplicates, so registering a listener twice makes it fire twice per press.
     */
    public void addActionListener(ActionListener al)
    {
        m_claimButton.addActionListener(al);
        m_closeButton.addActionListener(al);
        m_disableButton.addActionListener(al);
        m_enableButton.addActionListener(al);
        m_oceButton.addActionListener(al);
        m_openButton.addActionListener(al);
        m_releaseButton.addActionListener(al);
    }

    public boolean isClaimButtonEnabled()
    {
        return m_claimButton.isEnabled();
    }

    public boolean isCloseButtonEnabled()
    {
        return m_closeButton.isEnabled();
    }

    public boolean isDisableButtonEnabled()
    {
        return m_disableButton.isEnabled();
    }

    public boolean isEnableButtonEnabled()
    {
        return m_enableButton.isEnabled();
    }

    public boolean isOpenButtonEnabled()
    {
        return m_openButton.isEnabled();
    }

    public boolean isReleaseButtonEnabled()
    {
        return m_releaseButton.isEnabled();
    }

    public void setClaimButtonEnabled(boolean bEnabled)
    {
        m_claimButton.setEnabled(bEnabled);
    }

    public void setCloseButtonEnabled(boolean bEnabled)
    {
        m_closeButton.setEnabled(bEnabled);
    }

    public void setDisableButtonEnabled(boolean bEnabled)
    {
        m_disableButton.setEnabled(bEnabled);
    }

    public void setEnableButtonEnabled(boolean bEnabled)
    {
        m_enableButton.setEnabled(bEnabled);
    }

    /**
     * Enabling Open also enables O/C/E, so the combined button is usable exactly when a plain open
     * would be.
     */
    public void setOpenButtonEnabled(boolean bEnabled)
    {
        m_openButton.setEnabled(bEnabled);
        m_oceButton.setEnabled(bEnabled);
    }

    public void setReleaseButtonEnabled(boolean bEnabled)
    {
        m_releaseButton.setEnabled(bEnabled);
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
    {
        m_openButton = new JButton();
        m_claimButton = new JButton();
        m_enableButton = new JButton();
        m_disableButton = new JButton();
        m_releaseButton = new JButton();
        m_closeButton = new JButton();
        m_oceButton = new JButton();

        // Height is fixed at 25 pixels, while width may range from 450 to 650.
        setMaximumSize(new Dimension(650, 25));
        setMinimumSize(new Dimension(450, 25));
        setPreferredSize(new Dimension(450, 25));
        setLayout(new GridBagLayout());

        m_openButton.setText("Open");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Open takes column 1 because column 0 holds the O/C/E button, which is added last.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Every button has the same weightx of 0.1, so spare width is split evenly among the
        // visible buttons.
        gridBagConstraints.weightx = 0.1;
        // The outer buttons use a 4-pixel inner gap and the middle ones use 3 on each side, so
        // neighbours sit 7 pixels apart next to Open or Close and 6 pixels apart elsewhere.
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        add(m_openButton, gridBagConstraints);

        m_claimButton.setText("Claim");
        // Claim and every later step start disabled until the owner enables them.
        m_claimButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        add(m_claimButton, gridBagConstraints);

        m_enableButton.setText("Enable");
        m_enableButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        add(m_enableButton, gridBagConstraints);

        m_disableButton.setText("Disable");
        m_disableButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        add(m_disableButton, gridBagConstraints);

        m_releaseButton.setText("Release");
        m_releaseButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        add(m_releaseButton, gridBagConstraints);

        m_closeButton.setText("Close");
        m_closeButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        add(m_closeButton, gridBagConstraints);

        m_oceButton.setText("O/C/E");
        // This is set explicitly so that listeners receive OCE rather than the label text O/C/E.
        m_oceButton.setActionCommand("OCE");
        // Only the constructor's branding check shows the button, and while it is hidden
        // GridBagLayout gives it no space.
        m_oceButton.setVisible(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        add(m_oceButton, gridBagConstraints);
    }// </editor-fold>

    private JButton m_claimButton;
    private JButton m_closeButton;
    private JButton m_disableButton;
    private JButton m_enableButton;
    /**
     * Its enabled state changes only through setOpenButtonEnabled, and its visibility changes only
     * in the constructor.
     */
    private JButton m_oceButton;
    private JButton m_openButton;
    private JButton m_releaseButton;
}
