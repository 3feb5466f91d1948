/*
 * Provides a column of six device-option checkboxes and two clear buttons, all created disabled,
 * for a portal scanner panel to drive. The owner registers one ItemListener shared by every
 * checkbox and one ActionListener shared by both buttons. It then switches controls on and off
 * with the bulk enable, disable and clear methods, or with the per-control setters. The getters
 * return the live checkboxes, so a shared listener can tell which one fired. The is methods report
 * either a control's Swing enabled state or its checked state.
 */
package com.rallelia.javapostest;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle;

public class PortalScannerOptionPanel extends javax.swing.JPanel {

    /** Creates new form PortalScannerOptionPanel */
    public PortalScannerOptionPanel() {
        // Every control starts disabled and unchecked. Nothing here turns them on until an owner
        // calls the enable methods.
        initComponents();
    }

    /** This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_autoDisable = new javax.swing.JCheckBox();
        m_dataEventEnabled = new javax.swing.JCheckBox();
        m_deviceEnabled = new javax.swing.JCheckBox();
        m_freezeEvents = new javax.swing.JCheckBox();
        m_decodeData = new javax.swing.JCheckBox();
        m_deleteImage = new javax.swing.JCheckBox();
        m_clearInputButton = new javax.swing.JButton();
        m_clearInputPropertiesButton = new javax.swing.JButton();

        setDoubleBuffered(false);
        // The 165 by 210 minimum keeps the six checkboxes and two buttons from being squeezed when
        // the containing split or layout shrinks the panel.
        setMinimumSize(new java.awt.Dimension(165, 210));

        m_autoDisable.setText("Auto Disable");
        m_autoDisable.setEnabled(false);

        m_dataEventEnabled.setText("Data Event Enabled");
        m_dataEventEnabled.setEnabled(false);

        m_deviceEnabled.setText("Device Enabled");
        m_deviceEnabled.setEnabled(false);

        m_freezeEvents.setText("Freeze Events");
        m_freezeEvents.setEnabled(false);

        m_decodeData.setText("Decode Data");
        m_decodeData.setEnabled(false);

        m_deleteImage.setText("Delete Image After Display");
        m_deleteImage.setEnabled(false);

        m_clearInputButton.setText("Clear Input");
        m_clearInputButton.setEnabled(false);

        m_clearInputPropertiesButton.setText("Clear Input Properties");
        m_clearInputPropertiesButton.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Checkboxes stretch to the panel width. Both buttons keep their preferred width and are
        // left-aligned, with a trailing gap taking up the remaining space.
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
                    .addComponent(m_deleteImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(m_clearInputButton)
                .addComponent(m_clearInputPropertiesButton))
                        .addGap(0, 0, Short.MAX_VALUE)))
            )
        );
        // Controls stack top to bottom in a fixed order. The closing container gap absorbs extra
        // height, so the column stays pinned to the top.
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
                .addComponent(m_deleteImage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_clearInputButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(m_clearInputPropertiesButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both buttons share one listener, which must tell them apart by event source or by action
     * command. The action command defaults to the button text, "Clear Input" or "Clear Input
     * Properties". Calling this twice with the same listener registers it twice.
     */
    public void addActionListener(ActionListener oListener) {
        m_clearInputButton.addActionListener(oListener);
        m_clearInputPropertiesButton.addActionListener(oListener);
    }
    
    /**
     * One listener receives item events from all six checkboxes. It can compare the event's item
     * selectable against the getters below to find which option changed.
     */
    public void addItemListener(ItemListener il){
        m_autoDisable.addItemListener(il);
        m_dataEventEnabled.addItemListener(il);
        m_decodeData.addItemListener(il);
        m_deviceEnabled.addItemListener(il);
        m_freezeEvents.addItemListener(il);
        m_deleteImage.addItemListener(il);
    }
    
    /**
     * Deselecting a checkbox here fires item events to any registered listener if it was
     * selected.
     */
    public void clearAllCheckboxes(){
        // Only selection changes here. Enabled state is left as it was, so a disabled box is
        // cleared without becoming clickable.
        setAutoDisableSelected(false);
        setDataEventEnabledSelected(false);
        setDecodeDataSelected(false);
        setDeviceEnabledSelected(false);
        setFreezeEventsSelected(false);
        setDeleteImageSelected(false);
    }
    
    public void disableAllCheckboxes(){
        // Disabling leaves each box's checked state untouched and fires no item event, so the
        // shown values survive until clearAllCheckboxes is called.
        setAutoDisableEnabled(false);
        setDataEventEnabledEnabled(false);
        setDecodeDataEnabled(false);
        setDeviceEnabledEnabled(false);
        setFreezeEventsEnabled(false);
        setDeleteImageEnabled(false);
    }
    
    public void disableAllButtons(){
        // The clear buttons are switched separately from the checkboxes, so an owner can enable
        // either group alone.
        setClearInputButtonEnabled(false);
        setClearInputPropertiesButtonEnabled(false);
    }
    
    public void enableAllCheckboxes(){
        setAutoDisableEnabled(true);
        setDataEventEnabledEnabled(true);
        setDecodeDataEnabled(true);
        setDeviceEnabledEnabled(true);
        setFreezeEventsEnabled(true);
        setDeleteImageEnabled(true);
    }
    
    public void enableAllButtons(){
        setClearInputButtonEnabled(true);
        setClearInputPropertiesButtonEnabled(true);
    }
    
    /**
     * Each getter returns the checkbox component itself, not a copy, so callers can compare it by
     * identity with an event source or change it directly.
     */
    public JCheckBox getAutoDisableCheckBox(){
        return m_autoDisable;
    }
    
    public JCheckBox getDataEventEnabledCheckBox(){
        return m_dataEventEnabled;
    }
    
    public JCheckBox getDecodeDataCheckBox(){
        return m_decodeData;
    }
    
    public JCheckBox getDeviceEnabledCheckBox(){
        return m_deviceEnabled;
    }
    
    public JCheckBox getFreezeEventsCheckBox(){
        return m_freezeEvents;
    }
    
    public JCheckBox getDeleteImageCheckBox(){
        return m_deleteImage;
    }
    
    /**
     * In these names, the first part names the checkbox and the suffix names the Swing state read.
     * For example, isDeviceEnabledEnabled says whether the "Device Enabled" box can be clicked,
     * while isDeviceEnabledSelected says whether it is checked.
     */
    public boolean isAutoDisableEnabled(){
        return m_autoDisable.isEnabled();
    }
    
    public boolean isAutoDisableSelected(){
        return m_autoDisable.isSelected();
    }
    
    public boolean isDataEventEnabledEnabled(){
        return m_dataEventEnabled.isEnabled();
    }
    
    public boolean isDataEventEnabledSelected(){
        return m_dataEventEnabled.isSelected();
    }
    
    public boolean isDecodeDataEnabled(){
        return m_decodeData.isEnabled();
    }
    
    public boolean isDecodeDataSelected(){
        return m_decodeData.isSelected();
    }
    
    public boolean isDeviceEnabledEnabled(){
        return m_deviceEnabled.isEnabled();
    }
    
    public boolean isDeviceEnabledSelected(){
        return m_deviceEnabled.isSelected();
    }
    
    public boolean isFreezeEventsEnabled(){
        return m_freezeEvents.isEnabled();
    }
    
    public boolean isFreezeEventsSelected(){
        return m_freezeEvents.isSelected();
    }
    
    public boolean isDeleteImageEnabled(){
        return m_deleteImage.isEnabled();
    }
    
    public boolean isDeleteImageSelected(){
        return m_deleteImage.isSelected();
    }
    
    public void setAutoDisableEnabled(boolean bEnabled){
        m_autoDisable.setEnabled(bEnabled);
    }
    
    /**
     * Setting selection from code fires an item event to registered listeners whenever the state
     * actually changes, exactly as a user click would, so listeners may react to updates that come
     * from the device side.
     */
    public void setAutoDisableSelected(boolean bSelected){
        m_autoDisable.setSelected(bSelected);
    }
    
    /**
     * Enabling a button does not register any listener. Clicks do nothing until addActionListener
     * has been called.
     */
    public void setClearInputButtonEnabled(boolean bEnabled){
        m_clearInputButton.setEnabled(bEnabled);
    }
    
    public void setClearInputPropertiesButtonEnabled(boolean bEnabled){
        m_clearInputPropertiesButton.setEnabled(bEnabled);
    }
    
    public void setDataEventEnabledEnabled(boolean bEnabled){
        m_dataEventEnabled.setEnabled(bEnabled);
    }
    
    public void setDataEventEnabledSelected(boolean bSelected){
        m_dataEventEnabled.setSelected(bSelected);
    }
    
    public void setDecodeDataEnabled(boolean bEnabled){
        m_decodeData.setEnabled(bEnabled);
    }
    
    public void setDecodeDataSelected(boolean bSelected){
        m_decodeData.setSelected(bSelected);
    }
    
    public void setDeviceEnabledEnabled(boolean bEnabled){
        m_deviceEnabled.setEnabled(bEnabled);
    }
    
    public void setDeviceEnabledSelected(boolean bSelected){
        m_deviceEnabled.setSelected(bSelected);
    }
    
    public void setFreezeEventsEnabled(boolean bEnabled){
        m_freezeEvents.setEnabled(bEnabled);
    }
    
    public void setFreezeEventsSelected(boolean bSelected){
        m_freezeEvents.setSelected(bSelected);
    }
    
    public void setDeleteImageEnabled(boolean bEnabled){
        m_deleteImage.setEnabled(bEnabled);
    }
    
    public void setDeleteImageSelected(boolean bSelected){
        m_deleteImage.setSelected(bSelected);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox m_autoDisable;
    private javax.swing.JButton m_clearInputButton;
    private javax.swing.JButton m_clearInputPropertiesButton;
    private javax.swing.JCheckBox m_dataEventEnabled;
    private javax.swing.JCheckBox m_decodeData;
    private javax.swing.JCheckBox m_deleteImage;
    private javax.swing.JCheckBox m_deviceEnabled;
    private javax.swing.JCheckBox m_freezeEvents;
    // End of variables declaration//GEN-END:variables
}
