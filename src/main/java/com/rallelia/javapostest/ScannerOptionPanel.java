/*
 * A Swing panel that stacks six option check boxes and two buttons in one column, with every
 * control created disabled. The constructor builds and lays out all widgets. Callers then register
 * one shared listener on all buttons or all check boxes, and drive each control's enabled and
 * checked state through per-control setters or the bulk enable, disable and clear methods. The
 * getters return the live check box instances, so a shared listener can compare an event's source
 * against them to learn which box changed.
 */
package com.rallelia.javapostest;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ScannerOptionPanel extends JPanel {

    /** Creates new form ScannerOptionPanel */
    public ScannerOptionPanel() {
        // Must run before anything else: every field is null until initComponents assigns it, and
        // every public method dereferences a field.
        initComponents();
    }

    /**
     * The same listener goes on both buttons, so it has to tell them apart by the event source.
     * Calling this twice with one listener registers it twice, and each click then delivers two
     * events.
     */
    public void addActionListener(ActionListener oListener) {
        m_clearInputButton.addActionListener(oListener);
        m_clearInputPropertiesButton.addActionListener(oListener);
    }

    /**
     * Item events fire on any change of checked state, including changes made in code through the
     * set...Selected methods and clearAllCheckboxes, not only on user clicks. A call that leaves
     * the state unchanged fires nothing.
     */
    public void addItemListener(ItemListener oListener) {
        m_autoDisable.addItemListener(oListener);
        m_dataEventEnabled.addItemListener(oListener);
        m_decodeData.addItemListener(oListener);
        m_deviceEnabled.addItemListener(oListener);
        m_freezeEvents.addItemListener(oListener);
        m_powerNotify.addItemListener(oListener);
    }

    /**
     * Unchecks all six boxes without touching their enabled state. A registered item listener gets
     * one DESELECTED event for each box that was checked, up to six, and none for boxes already
     * clear.
     */
    public void clearAllCheckboxes() {
        setAutoDisableSelected(false);
        setDataEventEnabledSelected(false);
        setDecodeDataSelected(false);
        setDeviceEnabledSelected(false);
        setFreezeEventsSelected(false);
        setPowerNotifySelected(false);
    }

    /**
     * Affects only the two buttons; the check boxes keep their current enabled state.
     */
    public void disableAllButtons() {
        setClearInputButtonEnabled(false);
        setClearInputPropertiesButtonEnabled(false);
    }

    /**
     * Makes the boxes non-interactive but keeps their checked state, so a checked box still shows
     * its tick. Pair this with clearAllCheckboxes when a blank, inert panel is wanted.
     */
    public void disableAllCheckboxes() {
        setAutoDisableEnabled(false);
        setDataEventEnabledEnabled(false);
        setDecodeDataEnabled(false);
        setDeviceEnabledEnabled(false);
        setFreezeEventsEnabled(false);
        setPowerNotifyEnabled(false);
    }

    /**
     * Counterpart of disableAllButtons; check boxes are left as they are.
     */
    public void enableAllButtons() {
        setClearInputButtonEnabled(true);
        setClearInputPropertiesButtonEnabled(true);
    }

    /**
     * Restores interactivity only; checked states are not changed.
     */
    public void enableAllCheckboxes() {
        setAutoDisableEnabled(true);
        setDataEventEnabledEnabled(true);
        setDecodeDataEnabled(true);
        setDeviceEnabledEnabled(true);
        setFreezeEventsEnabled(true);
        setPowerNotifyEnabled(true);
    }

    /**
     * Returns the component itself, so a caller's changes to it, such as text or listeners, take
     * effect on this panel directly.
     */
    public JCheckBox getAutoDisableCheckBox() {
        return m_autoDisable;
    }
    public JCheckBox getDataEventEnabledCheckBox() {
        return m_dataEventEnabled;
    }
    public JCheckBox getDecodeDataCheckBox() {
        return m_decodeData;
    }
    public JCheckBox getDeviceEnabledCheckBox() {
        return m_deviceEnabled;
    }
    public JCheckBox getFreezeEventsCheckBox() {
        return m_freezeEvents;
    }
    public JCheckBox getPowerNotifyCheckBox() {
        return m_powerNotify;
    }

    /**
     * The is...Enabled queries report whether a control accepts user input, while the paired
     * is...Selected queries report whether it is checked; the two are independent.
     */
    public boolean isAutoDisableEnabled() {
        return m_autoDisable.isEnabled();
    }
    public boolean isAutoDisableSelected() {
        return m_autoDisable.isSelected();
    }

    /**
     * Reports only interactivity, as with the other is...Enabled methods.
     */
    public boolean isDataEventEnabledEnabled() {
        return m_dataEventEnabled.isEnabled();
    }
    public boolean isDataEventEnabledSelected() {
        return m_dataEventEnabled.isSelected();
    }

    public boolean isDecodeDataEnabled() {
        return m_decodeData.isEnabled();
    }
    public boolean isDecodeDataSelected() {
        return m_decodeData.isSelected();
    }

    public boolean isDeviceEnabledEnabled() {
        return m_deviceEnabled.isEnabled();
    }
    public boolean isDeviceEnabledSelected() {
        return m_deviceEnabled.isSelected();
    }

    public boolean isFreezeEventsEnabled() {
        return m_freezeEvents.isEnabled();
    }
    public boolean isFreezeEventsSelected() {
        return m_freezeEvents.isSelected();
    }

    public boolean isPowerNotifyEnabled() {
        return m_powerNotify.isEnabled();
    }
    public boolean isPowerNotifySelected() {
        return m_powerNotify.isSelected();
    }

    /**
     * All set... methods delegate straight to the component with no extra checks. The ...Selected
     * variants can trigger item listeners as described for addItemListener.
     */
    public void setAutoDisableEnabled(boolean bEnabled) {
        m_autoDisable.setEnabled(bEnabled);
    }
    public void setAutoDisableSelected(boolean bSelected) {
        m_autoDisable.setSelected(bSelected);
    }

    /**
     * The buttons have enable setters only, since buttons have no checked state.
     */
    public void setClearInputButtonEnabled(boolean bEnabled) {
        m_clearInputButton.setEnabled(bEnabled);
    }

    public void setClearInputPropertiesButtonEnabled(boolean bEnabled) {
        m_clearInputPropertiesButton.setEnabled(bEnabled);
    }

    public void setDataEventEnabledEnabled(boolean bEnabled) {
        m_dataEventEnabled.setEnabled(bEnabled);
    }
    public void setDataEventEnabledSelected(boolean bSelected) {
        m_dataEventEnabled.setSelected(bSelected);
    }

    public void setDecodeDataEnabled(boolean bEnabled) {
        m_decodeData.setEnabled(bEnabled);
    }
    public void setDecodeDataSelected(boolean bSelected) {
        m_decodeData.setSelected(bSelected);
    }

    public void setDeviceEnabledEnabled(boolean bEnabled) {
        m_deviceEnabled.setEnabled(bEnabled);
    }
    public void setDeviceEnabledSelected(boolean bSelected) {
        m_deviceEnabled.setSelected(bSelected);
    }

    public void setFreezeEventsEnabled(boolean bEnabled) {
        m_freezeEvents.setEnabled(bEnabled);
    }
    public void setFreezeEventsSelected(boolean bSelected) {
        m_freezeEvents.setSelected(bSelected);
    }

    public void setPowerNotifyEnabled(boolean bEnabled) {
        m_powerNotify.setEnabled(bEnabled);
    }
    public void setPowerNotifySelected(boolean bSelected) {
        m_powerNotify.setSelected(bSelected);
    }

    /**
     * Creates all eight components, gives each its label, and leaves every control disabled, so
     * the panel stays inert until the caller enables it. Then it builds a GroupLayout in which
     * each component must appear in both the horizontal and the vertical group.
     */
    private void initComponents() {
        m_autoDisable = new JCheckBox();
        m_dataEventEnabled = new JCheckBox();
        m_deviceEnabled = new JCheckBox();
        m_freezeEvents = new JCheckBox();
        m_decodeData = new JCheckBox();
        m_powerNotify = new JCheckBox();
        m_clearInputButton = new JButton();
        m_clearInputPropertiesButton = new JButton();

        // The fixed 155 by 174 minimum and preferred size is what parent containers see, not a
        // size computed from the layout. Longer labels or extra rows will therefore not grow the
        // panel on their own.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setDoubleBuffered(false);
        setMinimumSize(new Dimension(155, 174));
        setPreferredSize(new Dimension(155, 174));
        m_autoDisable.setText("Auto Disable");
        // Every control below is disabled the same way; the enable methods are the only way this
        // class turns them on.
        m_autoDisable.setEnabled(false);

        m_dataEventEnabled.setText("Data Event Enabled");
        m_dataEventEnabled.setEnabled(false);

        m_deviceEnabled.setText("Device Enabled");
        m_deviceEnabled.setEnabled(false);

        m_freezeEvents.setText("Freeze Events");
        m_freezeEvents.setEnabled(false);

        m_decodeData.setText("Decode Data");
        m_decodeData.setEnabled(false);

        m_powerNotify.setText("Power Notify");
        m_powerNotify.setEnabled(false);

        m_clearInputButton.setText("Clear Input");
        m_clearInputButton.setEnabled(false);

        m_clearInputPropertiesButton.setText("Clear Input Properties");
        m_clearInputPropertiesButton.setEnabled(false);

        // Horizontally there is one column inside the container gaps. Check boxes may stretch up
        // to Short.MAX_VALUE to fill its width. The two buttons keep their preferred widths,
        // aligned left, and a zero-minimum gap after them absorbs the leftover width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(m_autoDisable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(m_dataEventEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(m_deviceEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(m_freezeEvents, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(m_decodeData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(m_powerNotify, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(m_clearInputButton)
                                                        .addComponent(m_clearInputPropertiesButton))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically the controls follow a fixed top-to-bottom order with related-size gaps
        // between them. The final container gap can grow to Short.MAX_VALUE, so any extra height
        // collects below the last button instead of spreading the controls apart.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(m_autoDisable)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_dataEventEnabled)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_deviceEnabled)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_freezeEvents)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_decodeData)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_powerNotify)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_clearInputButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_clearInputPropertiesButton)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    // Variables declaration - do not modify
    private JCheckBox m_autoDisable;
    /**
     * Each field is assigned only once, in initComponents, and is never replaced, so references
     * handed out by the getters stay valid for the panel's lifetime.
     */
    private JButton m_clearInputButton;
    private JButton m_clearInputPropertiesButton;
    private JCheckBox m_dataEventEnabled;
    private JCheckBox m_decodeData;
    private JCheckBox m_deviceEnabled;
    private JCheckBox m_freezeEvents;
    private JCheckBox m_powerNotify;
    // End of variables declaration

}
