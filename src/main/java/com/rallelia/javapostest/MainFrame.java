/*
 * Builds the main test window: a toolbar with four buttons, a File menu with Exit, and a desktop
 * pane that holds one internal frame per device panel. The constructor opens one scanner frame.
 * Each create method bumps its own kind counter, uses the sum of all four counters to cascade the
 * new frame, and attaches a closing listener. That listener treats the frame's first content
 * component as a Device and closes it. Window close, the Exit item and frame close all end in
 * Device.closeDevice. Exit also runs it for every frame still on the desktop.
 */
package com.rallelia.javapostest;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.LayoutStyle;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class MainFrame extends javax.swing.JFrame {

    /** Creates new form MainFrame */
    public MainFrame() {
        // initComponents must run first because it creates jDesktopPane1, which createScannerFrame
        // adds to. The window therefore opens with one frame titled "Scanner 1" placed at (3, 3).
        initComponents();
        initListener();
        this.createScannerFrame();
    }

    /** This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jDesktopPane1 = new javax.swing.JDesktopPane();
        jToolBar2 = new javax.swing.JToolBar();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        m_newScannerButton = new javax.swing.JButton();
        m_newScaleButton = new javax.swing.JButton();
        m_newPortalScannerButton = new javax.swing.JButton();
        m_newRFIDScannerButton = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();

        // Window listeners, including the one added in initListener, are notified before this
        // default operation ends the JVM, so the title-bar close still closes every device first.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jDesktopPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout jDesktopPane1Layout = new GroupLayout(jDesktopPane1);
        jDesktopPane1.setLayout(jDesktopPane1Layout);
        // Internal frames are placed with setBounds, not through this layout, so the groups only
        // give the pane its size. The 718 preferred height sets the initial window height together
        // with the 33-pixel toolbar.
        jDesktopPane1Layout.setHorizontalGroup(
            jDesktopPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jDesktopPane1Layout.setVerticalGroup(
            jDesktopPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 718, Short.MAX_VALUE)
        );

        // The toolbar can't be dragged out. In the content layout it is fixed at 33 pixels high,
        // so all extra window height goes to the desktop pane below it.
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.add(jSeparator1);

        // getResource returns null when the image is absent, and the ImageIcon constructor then
        // fails, so each /res image must be on the classpath for the frame to be built.
        m_newScannerButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/scanner.png"))); // NOI18N
        m_newScannerButton.setToolTipText("New Scanner Window");
        m_newScannerButton.setFocusable(false);
        m_newScannerButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_newScannerButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each toolbar button forwards to a handler that opens exactly one new internal frame of
        // its kind.
        m_newScannerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_newScannerButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(m_newScannerButton);

        m_newScaleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/scale.png"))); // NOI18N
        m_newScaleButton.setToolTipText("New Scale Window");
        m_newScaleButton.setFocusable(false);
        m_newScaleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_newScaleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_newScaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_newScaleButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(m_newScaleButton);

        m_newPortalScannerButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/portal.png"))); // NOI18N
        m_newPortalScannerButton.setToolTipText("New Portal Scanner Window");
        m_newPortalScannerButton.setFocusable(false);
        m_newPortalScannerButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_newPortalScannerButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_newPortalScannerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_newPortalScannerButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(m_newPortalScannerButton);

        m_newRFIDScannerButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/rfid.png"))); // NOI18N
        m_newRFIDScannerButton.setToolTipText("New RFID Scanner Window");
        m_newRFIDScannerButton.setFocusable(false);
        m_newRFIDScannerButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_newRFIDScannerButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_newRFIDScannerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_newRFIDScannerButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(m_newRFIDScannerButton);

        jMenu1.setText("File");

        jMenuItem1.setText("Exit");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jDesktopPane1)
            .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, 859, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jDesktopPane1))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Initialize the listeners
     */
    private void initListener() {
        WindowListener exitListener = new WindowAdapter() {

            // Only closing through the window decorations reaches here. The Exit menu item closes
            // devices itself.
            public void windowClosing(WindowEvent e) {
                closeAllDevices();
            }
        };
        addWindowListener(exitListener);
    }

    /**
     * Close all the JavaPOS devices in the internal frames
     */
    private void closeAllDevices() {
        // Iconified frames are included, so their devices are closed too.
        JInternalFrame[] allFrames = this.jDesktopPane1.getAllFrames();
        for (JInternalFrame frame : allFrames) {
            // This relies on every internal frame holding a Device panel as content component 0,
            // as the create methods set up. Any other kind of frame on the desktop would make the
            // cast fail.
            Device device = (Device) frame.getContentPane().getComponent(0);
            device.closeDevice();
        }
    }

    private void m_newScannerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_newScannerButtonActionPerformed
        createScannerFrame();
    }//GEN-LAST:event_m_newScannerButtonActionPerformed

    private void m_newScaleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_newScaleButtonActionPerformed
        createScaleFrame();
    }//GEN-LAST:event_m_newScaleButtonActionPerformed

    private void m_newPortalScannerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_newPortalScannerButtonActionPerformed
        createPortalScannerFrame();
    }//GEN-LAST:event_m_newPortalScannerButtonActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // dispose does not raise windowClosing, so devices must be closed explicitly here before
        // the window goes away and the process exits with status 0.
        closeAllDevices();
        this.dispose();
        System.exit(0);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void m_newRFIDScannerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_newRFIDScannerButtonActionPerformed
        createRFIDScannerFrame();
    }//GEN-LAST:event_m_newRFIDScannerButtonActionPerformed

    /**
     * Create a new internal frame to hold a ScannerPanel.
     */
    private void createScannerFrame() {
        // The counter is incremented before the title is built, so the first scanner is "Scanner
        // 1". The four true flags make the frame resizable, closable, maximizable and iconifiable.
        JInternalFrame newFrame = new JInternalFrame("Scanner " + ++scannerFrameCount, true, true, true, true);
        jDesktopPane1.add(newFrame);
        // The offset index comes from the total number of frames ever opened, of any kind, minus
        // one, wrapped at 10. For example, with 1 portal, 0 RFID, 2 scale and 3 scanner frames,
        // (1+0+2+3-1)%10 = 5 gives (103, 103). The 11th frame returns to (3, 3). The counters
        // never drop when frames close, so closed frames still advance the cascade and the title
        // numbers.
        int newFramePos = (portalScannerFrameCount + this.rfidScannerFrameCount + scaleFrameCount + scannerFrameCount - 1) % 10;
        newFrame.setBounds(3 + 20 * newFramePos, 3 + 20 * newFramePos,
                FRAME_WIDTH, FRAME_HEIGHT);
        // The panel becomes the content pane's only child at index 0, which is what the Device
        // lookups in closeAllDevices and the closing listener read.
        newFrame.add(new ScannerPanel());
        newFrame.setVisible(true);
        InternalFrameListener exitListener = new InternalFrameAdapter() {

            /**
             * When a frame is closed, close its device as well
             *
             * @param e internal frame event that caused this action
             */
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // The device is closed first, while the panel is still reachable from the frame,
                // and only then is the frame hidden and disposed.
                JInternalFrame frame = e.getInternalFrame();
                Device device = (Device) frame.getContentPane().getComponent(0);
                device.closeDevice();
                e.getInternalFrame().setVisible(false);
                e.getInternalFrame().dispose();
            }
        };
        newFrame.addInternalFrameListener(exitListener);
    }

    /**
     * Create a new internal frame to hold a ScalePanel.
     */
    private void createScaleFrame() {
        // Follows the same numbering, cascade and close scheme as createScannerFrame, using the
        // scale counter and a ScalePanel.
        JInternalFrame newFrame = new JInternalFrame("Scale " + ++scaleFrameCount, true, true, true, true);
        jDesktopPane1.add(newFrame);
        int newFramePos = (portalScannerFrameCount + this.rfidScannerFrameCount + scaleFrameCount + scannerFrameCount - 1) % 10;
        newFrame.setBounds(3 + 20 * newFramePos,
                3 + 20 * newFramePos,
                FRAME_WIDTH,
                FRAME_HEIGHT);
        newFrame.add(new ScalePanel());
        newFrame.setVisible(true);

        InternalFrameListener exitListener = new InternalFrameAdapter() {

            /**
             * When a frame is closed, close its device as well
             *
             * @param e internal frame event that caused this action
             */
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                JInternalFrame frame = e.getInternalFrame();
                Device device = (Device) frame.getContentPane().getComponent(0);
                device.closeDevice();
                frame.setVisible(false);
                frame.dispose();
            }
        };
        newFrame.addInternalFrameListener(exitListener);
    }

    /**
     * Create a new internal frame to hold a PortalScannerPanel.
     */
    private void createPortalScannerFrame() {
        // Same scheme as createScannerFrame, using the portal counter and a PortalScannerPanel.
        JInternalFrame newFrame = new JInternalFrame("Portal Scanner " + ++portalScannerFrameCount, true, true, true, true);
        jDesktopPane1.add(newFrame);
        int newFramePos = (portalScannerFrameCount + this.rfidScannerFrameCount + scaleFrameCount + scannerFrameCount - 1) % 10;
        newFrame.setBounds(3 + 20 * newFramePos, 3 + 20 * newFramePos,
                FRAME_WIDTH, FRAME_HEIGHT);
        newFrame.add(new PortalScannerPanel());
        newFrame.setVisible(true);
        InternalFrameListener exitListener = new InternalFrameAdapter() {

            /**
             * When a frame is closed, close its device as well
             *
             * @param e internal frame event that caused this action
             */
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                JInternalFrame frame = e.getInternalFrame();
                Device device = (Device) frame.getContentPane().getComponent(0);
                device.closeDevice();
                e.getInternalFrame().setVisible(false);
                e.getInternalFrame().dispose();
            }
        };
        newFrame.addInternalFrameListener(exitListener);
    }

    /**
     * Create a new internal frame to hold a RFIDScannerPanel.
     */
    private void createRFIDScannerFrame() {
        // Same scheme as createScannerFrame, using the RFID counter and an RFIDScannerPanel.
        JInternalFrame newFrame = new JInternalFrame("RFID Scanner " + ++rfidScannerFrameCount, true, true, true, true);
        jDesktopPane1.add(newFrame);
        int newFramePos = (portalScannerFrameCount + this.rfidScannerFrameCount + scaleFrameCount + scannerFrameCount - 1) % 10;
        newFrame.setBounds(3 + 20 * newFramePos, 3 + 20 * newFramePos,
                FRAME_WIDTH, FRAME_HEIGHT);
        newFrame.add(new RFIDScannerPanel());

        newFrame.setVisible(true);
        InternalFrameListener exitListener = new InternalFrameAdapter() {

            /**
             * When a frame is closed, close its device as well
             *
             * @param e internal frame event that caused this action
             */
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                JInternalFrame frame = e.getInternalFrame();
                Device device = (Device) frame.getContentPane().getComponent(0);
                device.closeDevice();
                e.getInternalFrame().setVisible(false);
                e.getInternalFrame().dispose();
            }
        };
        newFrame.addInternalFrameListener(exitListener);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JButton m_newPortalScannerButton;
    private javax.swing.JButton m_newRFIDScannerButton;
    private javax.swing.JButton m_newScaleButton;
    private javax.swing.JButton m_newScannerButton;
    // End of variables declaration//GEN-END:variables
    private static final int FRAME_WIDTH = 850;
    private static final int FRAME_HEIGHT = 780;
    /**
     * Each counter holds how many frames of its kind have ever been created. It supplies the title
     * number and, summed with the others, the cascade slot.
     */
    private int portalScannerFrameCount = 0;
    private int rfidScannerFrameCount = 0;
    private int scaleFrameCount = 0;
    private int scannerFrameCount = 0;
}
