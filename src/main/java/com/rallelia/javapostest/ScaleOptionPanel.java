/*
 * Holds the scale option check boxes and the Clear Input button, with accessors that read and set
 * each box's enabled and selected state. Every control starts disabled. The enable and disable
 * helpers switch the controls as a group, and clearAllCheckboxes unchecks the boxes without
 * changing whether they can be clicked. One ItemListener is attached to all five boxes, so it must
 * tell them apart by the event source, which the box getters expose.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ScaleOptionPanel extends JPanel {
	private JCheckBox m_asyncMode;

	private JButton m_clearInputButton;

	private JCheckBox m_dataEventEnabled;

	private JCheckBox m_deviceEnabled;

	private JCheckBox m_freezeEvents;

	private JCheckBox m_statusNotifyEnabled;

	public ScaleOptionPanel() {
		initComponents();
	}

	/**
	 * Only the Clear Input button gets this listener; the check boxes take theirs through
	 * addItemListener.
	 */
	public void addActionListener(ActionListener oListener) {
		m_clearInputButton.addActionListener(oListener);
	}

	/**
	 * The same listener is registered on all five boxes, so it receives every box's ItemEvent and
	 * has to compare the source with the boxes returned by the getters.
	 */
	public void addItemListener(ItemListener oListener) {
		m_statusNotifyEnabled.addItemListener(oListener);
		m_asyncMode.addItemListener(oListener);
		m_dataEventEnabled.addItemListener(oListener);
		m_deviceEnabled.addItemListener(oListener);
		m_freezeEvents.addItemListener(oListener);
	}

	// Unselects all of the checkboxes but leaves them enabled
	public void clearAllCheckboxes() {
		// setSelected fires an ItemEvent for each box whose state actually changes, so registered
		// item listeners run once for every box that was checked.
		setStatusNotifyEnabledSelected(false);
		setAsyncModeSelected(false);
		setDataEventEnabledSelected(false);
		setDeviceEnabledSelected(false);
		setFreezeEventsSelected(false);
	}

	/**
	 * Covers just the Clear Input button, the panel's only button.
	 */
	public void disableAllButtons() {
		setClearInputButtonEnabled(false);
	}

	public void disableAllCheckboxes() {
		setStatusNotifyEnabledEnabled(false);
		setAsyncModeEnabled(false);
		setDataEventEnabledEnabled(false);
		setDeviceEnabledEnabled(false);
		setFreezeEventsEnabled(false);
	}

	public void enableAllButtons() {
		setClearInputButtonEnabled(true);
	}

	public void enableAllCheckboxes() {
		setStatusNotifyEnabledEnabled(true);
		setAsyncModeEnabled(true);
		setDataEventEnabledEnabled(true);
		setDeviceEnabledEnabled(true);
		setFreezeEventsEnabled(true);
	}

	/**
	 * Returns the box itself, so callers can match it against an ItemEvent source or change it
	 * directly.
	 */
	public JCheckBox getAsyncModeCheckBox() {
		return m_asyncMode;
	}

	public JCheckBox getDataEventEnabledCheckBox() {
		return m_dataEventEnabled;
	}

	public JCheckBox getDeviceEnabledCheckBox() {
		return m_deviceEnabled;
	}

	public JCheckBox getFreezeEventsCheckBox() {
		return m_freezeEvents;
	}

	public JCheckBox getStatusNotifyCheckBox() {
		return m_statusNotifyEnabled;
	}

	/**
	 * The isXEnabled methods report whether a box can be clicked, and the isXSelected methods
	 * report whether it is checked.
	 */
	public boolean isAsyncModeEnabled() {
		return m_asyncMode.isEnabled();
	}

	public boolean isAsyncModeSelected() {
		return m_asyncMode.isSelected();
	}

	public boolean isDataEventEnabledEnabled() {
		return m_dataEventEnabled.isEnabled();
	}

	public boolean isDataEventEnabledSelected() {
		return m_dataEventEnabled.isSelected();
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

	/**
	 * Like the other isXEnabled methods, this reports whether the box can be clicked, not whether
	 * it is checked.
	 */
	public boolean isStatusNotifyEnabled() {
		return m_statusNotifyEnabled.isEnabled();
	}

	public boolean isStatusNotifySelected() {
		return m_statusNotifyEnabled.isSelected();
	}

	public void setAsyncModeEnabled(boolean bEnabled) {
		m_asyncMode.setEnabled(bEnabled);
	}

	public void setAsyncModeSelected(boolean bSelected) {
		m_asyncMode.setSelected(bSelected);
	}

	public void setClearInputButtonEnabled(boolean bEnabled) {
		m_clearInputButton.setEnabled(bEnabled);
	}

	public void setDataEventEnabledEnabled(boolean bEnabled) {
		m_dataEventEnabled.setEnabled(bEnabled);
	}

	public void setDataEventEnabledSelected(boolean bSelected) {
		m_dataEventEnabled.setSelected(bSelected);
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

	/**
	 * Changes whether the Status Notify Enabled box can be clicked and leaves its checked state as
	 * it is.
	 */
	public void setStatusNotifyEnabledEnabled(boolean bEnabled) {
		m_statusNotifyEnabled.setEnabled(bEnabled);
	}

	public void setStatusNotifyEnabledSelected(boolean bSelected) {
		m_statusNotifyEnabled.setSelected(bSelected);
	}

	private void initComponents() {
		m_statusNotifyEnabled = new JCheckBox();
		m_dataEventEnabled = new JCheckBox();
		m_asyncMode = new JCheckBox();
		m_deviceEnabled = new JCheckBox();
		m_freezeEvents = new JCheckBox();
		m_clearInputButton = new JButton();

		// Only a minimum size is set here; the preferred size comes from the GroupLayout.
		setMinimumSize(new Dimension(150, 158));

		m_statusNotifyEnabled.setText("Status Notify Enabled");
		// Each control stays disabled until enableAllCheckboxes or enableAllButtons is called.
		m_statusNotifyEnabled.setEnabled(false);

		m_dataEventEnabled.setText("Data Event Enabled");
		m_dataEventEnabled.setEnabled(false);

		m_asyncMode.setText("Async Mode");
		m_asyncMode.setEnabled(false);

		m_deviceEnabled.setText("Device Enabled");
		m_deviceEnabled.setEnabled(false);

		m_freezeEvents.setText("Freeze Events");
		m_freezeEvents.setEnabled(false);

		m_clearInputButton.setText("Clear Input");
		m_clearInputButton.setEnabled(false);

		GroupLayout layout = new GroupLayout(this);
		// The Clear Input button sits in its own sequential group followed by a gap that can
		// stretch to Short.MAX_VALUE. It therefore keeps its own width at the left edge instead of
		// widening like the boxes.
		this.setLayout(layout);
		// Short.MAX_VALUE lets the check boxes widen with the panel. The 140 gives the data event
		// box a preferred width that sets the column width.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								m_statusNotifyEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addComponent(
								m_dataEventEnabled, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
								.addComponent(m_asyncMode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addComponent(
										m_deviceEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addComponent(
										m_freezeEvents, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addGroup(
										layout.createSequentialGroup()
												.addComponent(
														m_clearInputButton)
												.addGap(0, 0,
														Short.MAX_VALUE)))));

		// Vertically, the controls stack in the order added, with related-component gaps between
		// them. The final container gap may grow to Short.MAX_VALUE, taking any extra height so
		// the controls stay at the top.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(m_statusNotifyEnabled)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(m_dataEventEnabled).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(m_asyncMode).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(m_deviceEnabled).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(m_freezeEvents).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(m_clearInputButton).addContainerGap(
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
}
