package com.rallelia.javapostest;

import javax.swing.SwingUtilities;

/**
 * Starts the program: shows the main window on the Swing event thread.
 */
public class Main
{
    public static void main(String[] args)
    {
        // Swing components are built and shown on the event dispatch thread, not on the main
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
