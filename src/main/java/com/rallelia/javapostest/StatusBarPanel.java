/*
 * Shows a device's JavaPOS state as a name in a one-line label. The Swing timer fires on the event
 * thread, so each tick asks the device for its state and rewrites the label on that thread. The
 * constructor fills the label once before any tick. addNotify starts the timer and removeNotify
 * stops it, so polling follows the panel's display.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import jpos.JposConst;

/**
 * One line bar at the bottom of a device window showing the device's state, polled every 250 ms.
 */
public class StatusBarPanel extends JPanel
{
    public StatusBarPanel(Device device)
    {
        m_device = device;
        m_stateLabel = new JLabel();

        setBorder(BorderFactory.createEtchedBorder());
        // Height is fixed at 24 in the minimum, preferred and maximum sizes, while the maximum
        // width is unbounded so the bar can be stretched sideways.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
        setMinimumSize(new Dimension(0, 24));
        setPreferredSize(new Dimension(300, 24));
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // A weightx of 1.0 gives the only cell all spare width, and LINE_START keeps the label
        // text at the leading edge instead of centred.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        add(m_stateLabel, gridBagConstraints);

        // Filled now so the label is not blank for the 250 ms before the first tick; the timer is
        // only created here and starts in addNotify.
        updateState();
        m_timer = new Timer(250, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateState();
            }
        });
    }

    // The timer runs only while the bar is on screen, so a closed window does not keep it alive.
    @Override
    public void addNotify()
    {
        super.addNotify();
        m_timer.start();
    }

    @Override
    public void removeNotify()
    {
        m_timer.stop();
        super.removeNotify();
    }

    private void updateState()
    {
        m_stateLabel.setText("State: " + stateName(m_device.getState()));
    }

    private static String stateName(int state)
    {
        switch (state)
        {
            case JposConst.JPOS_S_CLOSED:
                return "Closed";
            case JposConst.JPOS_S_IDLE:
                return "Idle";
            case JposConst.JPOS_S_BUSY:
                return "Busy";
            case JposConst.JPOS_S_ERROR:
                return "Error";
            default:
                // Any code other than the four listed states is shown with its number, for example
                // 7 gives "Unknown (7)".
                return "Unknown (" + state + ")";
        }
    }

    private final Device m_device;

    private final JLabel m_stateLabel;

    private final Timer m_timer;
}
