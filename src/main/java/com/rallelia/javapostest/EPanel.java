/*
 * Gives panels a settable ErrorHandler and package-level helpers that forward text, JposException
 * details or popup requests to it.
 */
package com.rallelia.javapostest;

import javax.swing.JPanel;

import jpos.JposException;

public abstract class EPanel extends JPanel
{
    /**
     * Each of these helpers silently drops its message while no handler has been set.
     */
    void newEMessage(String eMsg)
    {
        if (eHandler != null)
        {
            eHandler.message(eMsg);
        }
    }

    void newEMessage(JposException je)
    {
        if (eHandler != null)
        {
            eHandler.message(je);
        }
    }

    void newEPopup(String eMsg)
    {
        if (eHandler != null)
        {
            eHandler.popup(eMsg);
        }
    }

    public void setErrorHandler(ErrorHandler eh)
    {
        this.eHandler = eh;
    }

    private ErrorHandler eHandler;
}
