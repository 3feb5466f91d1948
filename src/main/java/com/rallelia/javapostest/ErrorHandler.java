/*
 * Routes error text either to a StatusArea as appended lines or to a modal error dialog.
 */
package com.rallelia.javapostest;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jpos.JposException;

public class ErrorHandler
{

    public ErrorHandler(StatusArea sa)
    {
        m_statusArea = sa;
    }

    public void message(String eMsg)
    {
        m_statusArea.appendStatusMessage(eMsg);
    }

    public void message(JposException je)
    {
        // For example, a message Not open with code 7 appends Not open  ErrorCode: 7, with two
        // spaces before ErrorCode.
        m_statusArea.appendStatusMessage(je.getMessage() + "  ErrorCode: " + Integer.toString(je.getErrorCode()));
    }

    public void popup(String eMsg)
    {
        // The dialog is queued on the event dispatch thread, so popup returns at once and may be
        // called from any thread.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                JOptionPane.showMessageDialog(null, eMsg, "Error", JOptionPane.ERROR_MESSAGE);
            }

        });
    }
    private final StatusArea m_statusArea;

}
