/*
 * A Swing panel that lets the user pick a firmware file, then runs either a firmware update or a
 * version comparison on a scanner, reporting progress in a bar and results in a read-only status
 * log. The Update and Compare handlers first check the device capability, then disable both
 * buttons and submit a worker to the shared pool. Each worker reads the filename, calls the
 * scanner, logs the outcome, and on each exit path re-enables the buttons and clears the busy
 * flag. For an update only, the panel registers itself as the scanner's status-update listener, so
 * the device's events move the progress bar and turn it red on failure.
 */
package com.rallelia.javapostest;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class FirmwareUpdatePanel extends EPanel implements StatusUpdateListener
{

	/**
	 * Wraps the log's scroll pane, so it can only be built after initComponents has created
	 * jScrollPane1.
	 */
	private final SmartScroller scroller;

	private final JFileChooser m_fileChooser;

	private final Scanner scanner;

	/**
	 * Captured from the bar right after it is created; each update run restores these after an
	 * earlier failure event turned the bar red.
	 */
	private final Color defaultBackground;

	private final Color defaultForeground;

	/**
	 * Joins lines in both the log and the popups.
	 */
	private final String SEP = System.getProperty("line.separator");

	/**
	 * Holds the panel itself, because inside UpdateThread "this" would mean the worker and not the
	 * listener to register.
	 */
	private final StatusUpdateListener listener;

	/**
	 * A rule of 120 dashes: new char[120] is 120 NUL chars, and replacing each with "-" gives the
	 * line written after each finished run.
	 */
	private final String partition;

	/**
	 * Set and cleared on worker threads and read through isBusy from others, so volatile makes
	 * each write visible to those readers.
	 */
	private volatile boolean bBusy = false;

	/**
	 * The pool is static, so every panel shares it; a cached pool starts a new thread whenever no
	 * idle one exists, so it is the buttons, turned off at each click, that keep a panel's update
	 * and compare from overlapping.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * initComponents must run before the scroller and colour fields, which read components it
	 * creates.
	 */
	public FirmwareUpdatePanel(Scanner s)
	{
		this.listener = this;
		initComponents();
		this.scanner = s;

		m_fileChooser = new JFileChooser();
		// FileNameExtensionFilter compares extensions case-insensitively, so "a.S37" and "b.dat"
		// are also listed.
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Host Download Files (*.s37, *.DAT)", "s37", "DAT");
		m_fileChooser.setFileFilter(filter);

		this.scroller = new SmartScroller(this.jScrollPane1);
		this.scroller.enableSmartScrolling();
		// save defaults
		defaultBackground = m_progressBar.getBackground();
		defaultForeground = m_progressBar.getForeground();
		// initialize the seperator
		partition = new String(new char[120]).replace("\0", "-");
	}

	/**
	 * Adds the caller's listener to both Update and Compare, next to each button's own handler, so
	 * both react to the same click.
	 */
	public void addActionListener(java.awt.event.ActionListener al)
	{
		m_updateButton.addActionListener(al);
		m_compareVersionsButton.addActionListener(al);
	}

	public void appendStatusMessage(String sStatus)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A separator goes only between messages, so the log never opens with a blank
				// line: on an empty log "A" gives "A", then "B" gives "A" + SEP + "B". Reading the
				// text and appending both happen in one event-thread task.
				if (m_statusMessageArea.getText().isEmpty())
					m_statusMessageArea.append(sStatus);
				else
					m_statusMessageArea.append(SEP + sStatus);
			}
		});
	}

	/**
	 * Empties the filename field and the status log; the progress bar is left as it is.
	 */
	public void clearAllFields()
	{
		clearFilename();
		clearStatusMessage();
	}

	public void clearFilename()
	{
		m_filename.setText(""); //$NON-NLS-1$
	}

	public void clearStatusMessage()
	{
		m_statusMessageArea.setText(""); //$NON-NLS-1$
	}

	/**
	 * Returns false when reading the capability throws, after the popup, so the Compare handler
	 * then also shows its "not supported" popup.
	 */
	private boolean getCanCompare()
	{
		boolean bCompare = false;

		try
		{
			bCompare = scanner.getCapCompareFirmwareVersion();
		}
		catch (JposException je)
		{
			newEPopup("Exception occurred while verifying compare capability:" + SEP + je.getLocalizedMessage());
		}

		return bCompare;
	}

	/**
	 * Same pattern as getCanCompare: an exception gives a popup and a result of false.
	 */
	private boolean getCanUpdate()
	{
		boolean bUpdate = false;

		try
		{
			bUpdate = scanner.getCapUpdateFirmware();
		}
		catch (JposException je)
		{
			newEPopup("Exception occurred while verifying update capability:" + SEP + je.getLocalizedMessage());
		}

		return bUpdate;
	}

	public String getFilename()
	{
		return m_filename.getText();
	}

	public int getProgressBarValue()
	{
		return m_progressBar.getValue();
	}

	/**
	 * Row 0 holds the label; row 1 the filename (two columns) and Browse; row 2 Update, Compare
	 * and Clear Status; row 3 the bar across all three columns; row 4 the log. Update and Compare
	 * start disabled and come on only through their setters.
	 */
	@SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed"
									// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{ 
		jLabel1 = new javax.swing.JLabel();
		m_filename = new javax.swing.JTextField();
		m_browseButton = new javax.swing.JButton();
		m_updateButton = new javax.swing.JButton();
		m_compareVersionsButton = new javax.swing.JButton();
		m_progressBar = new javax.swing.JProgressBar();
		jScrollPane1 = new javax.swing.JScrollPane();
		m_statusMessageArea = new javax.swing.JTextArea();
		m_clearStatusButton = new javax.swing.JButton();

		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Filename:");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(4, 6, 0, 0);
		add(jLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		// The only horizontal weight in the layout, so extra width goes to the filename field.
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		add(m_filename, gridBagConstraints);

		m_browseButton.setText("Browse...");
		m_browseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_browseButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		add(m_browseButton, gridBagConstraints);

		m_updateButton.setText("Update");
		m_updateButton.setEnabled(false);
		m_updateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_updateButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 45;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(7, 4, 5, 0);
		add(m_updateButton, gridBagConstraints);

		m_compareVersionsButton.setText("Compare Versions");
		m_compareVersionsButton.setEnabled(false);
		m_compareVersionsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_compareVersionsButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(7, 8, 5, 0);
		add(m_compareVersionsButton, gridBagConstraints);

		m_progressBar.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		m_progressBar.setStringPainted(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(6, 5, 6, 5);
		add(m_progressBar, gridBagConstraints);

		m_statusMessageArea.setEditable(false);
		m_statusMessageArea.setColumns(20);
		m_statusMessageArea.setRows(5);
		jScrollPane1.setViewportView(m_statusMessageArea);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// The only vertical weight, so extra height goes to the log.
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		add(jScrollPane1, gridBagConstraints);

		m_clearStatusButton.setText("Clear Status");
		m_clearStatusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_clearStatusButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(7, 5, 5, 5);
		add(m_clearStatusButton, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Puts the message at the top with the separator after it, the reverse of appendStatusMessage;
	 * it runs on the calling thread.
	 */
	public void insertStatusMessage(String sStatus)
	{
		m_statusMessageArea.insert(sStatus + SEP, 0);
	}

	public boolean isBusy()
	{
		return bBusy;
	}

	private void m_browseButtonActionPerformed(java.awt.event.ActionEvent evt)
	{

		// showOpenDialog blocks until the dialog closes; on CANCEL_OPTION the filename field keeps
		// its current value.
		int returnVal = m_fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			setFilename(m_fileChooser.getSelectedFile().getAbsolutePath());
		}
		else if (returnVal == JFileChooser.ERROR_OPTION)
		{
			newEPopup("Error displaying the file chooser window.");
		}
	}

	private void m_updateButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The capability is read on the event thread before anything is disabled, so an
		// unsupported device leaves the buttons as they were.
		if (getCanUpdate())
		{
			// The buttons go off before the worker starts, so a second click starts no second run.
			setUpdateButtonEnabled(false);
			setCompareVersionsButtonEnabled(false);
			// run the update in the background
			EXECUTOR.submit(new UpdateThread());
		}
		else
		{
			newEPopup("Update firmware version not supported on this device.");
		}
	}

	private void m_compareVersionsButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (getCanCompare())
		{
			// Disabled here too, so no update or second compare can start while this one runs.
			setUpdateButtonEnabled(false);
			setCompareVersionsButtonEnabled(false);
			// start it
			EXECUTOR.submit(new CompareThread());
		}
		else
		{
			newEPopup("Compare firmware version not supported on this device.");
		}
	}

	private void m_clearStatusButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		clearStatusMessage();
	}

	public void setCompareVersionsButtonEnabled(boolean bEnabled)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_compareVersionsButton.setEnabled(bEnabled);
			}
		});
	}

	public void setFilename(String sFilename)
	{
		m_filename.setText(sFilename);
	}

	public void setProgressBarBackground(Color c)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_progressBar.setBackground(c);
			}
		});
	}

	public void setProgressBarForeground(Color c)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_progressBar.setForeground(c);
			}
		});
	}

	public void setProgressBarIndeterminate(boolean bIndeterminate)
	{
		m_progressBar.setIndeterminate(bIndeterminate);
	}

	public void setProgressBarValue(int iValue)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_progressBar.setValue(iValue);
			}
		});
	}

	public void setStatusMessage(String sStatus)
	{
		m_statusMessageArea.setText(sStatus);
	}

	public void setUpdateButtonEnabled(boolean bEnabled)
	{
		onEventThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_updateButton.setEnabled(bEnabled);
			}
		});
	}

	/**
	 * Runs a change to the components on the event dispatch thread: at once when called there, else
	 * queued, so that the update and compare workers and the device's status events change none of
	 * them off that thread.
	 */
	private void onEventThread(Runnable change)
	{
		if (SwingUtilities.isEventDispatchThread())
			change.run();
		else
			SwingUtilities.invokeLater(change);
	}

	// Runnable inner class for updateFirmware process
	private class UpdateThread implements Runnable
	{
		/**
		 * Runs on a pool thread, so every component change below goes through the event-thread
		 * setters.
		 */
		@Override
		public void run()
		{
			// check for filename first
			String file = m_filename.getText();
			// An empty filename still re-enables the buttons the click handler turned off; bBusy
			// is never set on this path.
			if (file.isEmpty())
			{
				appendStatusMessage("Please select firmware file.");
				setUpdateButtonEnabled(true);
				setCompareVersionsButtonEnabled(true);
			}
			else
			{
				// The listener is attached before updateFirmware, so progress events raised during
				// that call reach statusUpdateOccurred.
				bBusy = true;
				// (re)attach the status update listener
				scanner.addStatusUpdateListener(listener);
				// add the initial status message
				appendStatusMessage("Starting the update firmware process...");
				// disable buttons
				setUpdateButtonEnabled(false);
				setCompareVersionsButtonEnabled(false);
				// initialize progress bar
				setProgressBarValue(0);
				// Undoes the red colours a failure event may have left from an earlier run.
				setProgressBarBackground(defaultBackground);
				setProgressBarForeground(defaultForeground);
				// updateFirmware holds this worker until it returns; both the normal and the
				// exception path then fall through to the rule, the button re-enable and the
				// listener removal.
				try
				{
					// call the api
					scanner.updateFirmware(file);
				}
				catch (JposException je)
				{
					// indicate failure
					newEPopup("updateFirmware threw an exception:" + SEP + je.getLocalizedMessage());
					appendStatusMessage("The update firmware process Failed" + SEP);
				}
				// Written after every run that got past the filename check, successful or not.
				appendStatusMessage(SEP + partition + SEP);
				// re-enable buttons
				setUpdateButtonEnabled(true);
				setCompareVersionsButtonEnabled(true);
				// detach the status update listener
				scanner.removeStatusUpdateListener(listener);
				// Cleared last, after the listener is detached.
				bBusy = false;
			}
		}
	}

	// Runnable inner class for compareFirmwareVersion process
	private class CompareThread implements Runnable
	{
		/**
		 * The ten-int result array is filled by compareFirmwareVersion: slot 0 holds the outcome,
		 * slots 1 and 2 the two IDs shown for outcomes 6 and 7, and slots 3 and 4 the file and
		 * scanner versions.
		 */
		@Override
		public void run()
		{
			// local variables
			int[] result = new int[10];
			// check for filename first
			String file = m_filename.getText();
			if (file.isEmpty())
			{
				appendStatusMessage("Please select firmware file.");
				setUpdateButtonEnabled(true);
				setCompareVersionsButtonEnabled(true);
			}
			else
			{
				bBusy = true;
				// disable buttons
				setUpdateButtonEnabled(false);
				setCompareVersionsButtonEnabled(false);
				// On an exception the worker returns early after re-enabling the buttons, so no
				// version line and no rule are logged.
				try
				{
					// call the method
					scanner.compareFirmwareVersion(file, result);
				}
				catch (JposException je)
				{
					newEPopup("compareFirmware threw an exception:" + SEP + je.getLocalizedMessage());
					appendStatusMessage("The compare firmware process Failed" + SEP);
					setUpdateButtonEnabled(true);
					setCompareVersionsButtonEnabled(true);
					bBusy = false;
					return;
				}
				// evaluate the result
				switch (result[0])
				{
					// The five JposConst outcomes only log a line and break, so the version line
					// and rule follow; 6 and 7 return before that line.
					case JposConst.JPOS_CFV_FIRMWARE_OLDER:
						appendStatusMessage("File version is older.");
						break;
					case JposConst.JPOS_CFV_FIRMWARE_SAME:
						appendStatusMessage("Versions are the same.");
						break;
					case JposConst.JPOS_CFV_FIRMWARE_NEWER:
						appendStatusMessage("File version is newer.");
						break;
					case JposConst.JPOS_CFV_FIRMWARE_DIFFERENT:
						appendStatusMessage("Versions are different.");
						break;
					case JposConst.JPOS_CFV_FIRMWARE_UNKNOWN:
						appendStatusMessage("File version is unknown.");
						break;
					case 6:
						appendStatusMessage("The compare firmware process Failed" + SEP);
						// %04X gives upper-case hex padded to four digits: 255 prints "00FF" and
						// 4660 "1234"; values above 0xFFFF print more digits, and -1 prints
						// "FFFFFFFF".
						appendStatusMessage("Invalid Vendor ID found in file:  " + String.format("%04X", result[1]) + " != " + String.format("%04X", result[2]));
						appendStatusMessage(SEP + partition + SEP);
						setUpdateButtonEnabled(true);
						setCompareVersionsButtonEnabled(true);
						bBusy = false;
						return;																			  // leave
					case 7:
						appendStatusMessage("The compare firmware process Failed" + SEP);
						appendStatusMessage("Invalid Product ID found in file:  " + String.format("%04X", result[1]) + " != " + String.format("%04X", result[2]));
						appendStatusMessage(SEP + partition + SEP);
						setUpdateButtonEnabled(true);
						setCompareVersionsButtonEnabled(true);
						bBusy = false;
						return;																			  // leave
					// An unlisted outcome also breaks out of the switch, so the two version values
					// are still logged after this message.
					default:
						appendStatusMessage("Invalid result returned. It is possible that the file you are using is not compatible with the " + "scanner you are updating. Please contact support.");
				}
				// still here? show both versions
				appendStatusMessage("File version = " + String.format("%04X", result[3]) + ",    Scanner version = " + String.format("%04X", result[4]));
				appendStatusMessage(SEP + partition + SEP);
				// re-enable buttons
				setUpdateButtonEnabled(true);
				setCompareVersionsButtonEnabled(true);
				bBusy = false;
			}
		}
	}

	// Listener
	@Override
	public void statusUpdateOccurred(StatusUpdateEvent sue)
	{
		// The device sends these while updateFirmware runs; every UI change here goes through
		// setters that hand the work to the event thread.
		int status = sue.getStatus();

		// Status 3001 is handled before the progress range check; it sets the bar to 99 and leaves
		// 100 for the completion event.
		if (status == 3001)
		{
			appendStatusMessage("Records sent, resetting scanner to complete the process..." + SEP);
			setProgressBarValue(99);
		}
		else if ((status >= JposConst.JPOS_SUE_UF_PROGRESS) && (status < JposConst.JPOS_SUE_UF_COMPLETE))
		{
			// send progress: JPOS_SUE_UF_PROGRESS + percent complete
			int value = status - JposConst.JPOS_SUE_UF_PROGRESS;
			// The offset from JPOS_SUE_UF_PROGRESS is the percentage: JPOS_SUE_UF_PROGRESS + 42
			// sets the bar to 42; the upper bound leaves JPOS_SUE_UF_COMPLETE to the switch below.
			setProgressBarValue(value);
		}
		else
		{
			// A status that matches no case falls out of the switch and changes nothing.
			switch (status)
			{
				case JposConst.JPOS_SUE_UF_COMPLETE:
					// Reaching 100 only on this event keeps the bar below full until the device
					// reports completion.
					setProgressBarValue(100);
					// successful completion
					appendStatusMessage("The update firmware process completed successfully.");
					break;
				case JposConst.JPOS_SUE_UF_FAILED_DEV_OK:
					// indicate failure
					setProgressBarBackground(Color.red);
					setProgressBarForeground(Color.red);
					appendStatusMessage("********************************************************************************" + SEP + "The update firmware process failed but the device is still operational. " + SEP + "********************************************************************************");
					break;
				case JposConst.JPOS_SUE_UF_FAILED_DEV_UNRECOVERABLE:
					// indicate failure
					setProgressBarBackground(Color.red);
					setProgressBarForeground(Color.red);
					appendStatusMessage("********************************************************************************" + SEP + "The update firmware process failed or was interrupted." + SEP + "********************************************************************************");
					break;
				case JposConst.JPOS_SUE_UF_FAILED_DEV_NEEDS_FIRMWARE:
					// indicate failure
					setProgressBarBackground(Color.red);
					setProgressBarForeground(Color.red);
					appendStatusMessage("********************************************************************************" + SEP + "The update firmware process failed and the device will" + SEP + "not be operational until another attempt to update the" + SEP + "firmware is successful." + SEP + "********************************************************************************");
					break;
				case JposConst.JPOS_SUE_UF_FAILED_DEV_UNKNOWN:
					// indicate failure
					setProgressBarBackground(Color.red);
					setProgressBarForeground(Color.red);
					appendStatusMessage("********************************************************************************" + SEP + "The update firmware process failed and the device is in an indeterminate state." + SEP + "********************************************************************************");
					break;
				// This status turns only the background red and leaves the foreground, because the
				// update itself succeeded.
				case JposConst.JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED:
					// indicate problem; not a failure
					setProgressBarBackground(Color.red);
					appendStatusMessage("********************************************************************************" + SEP + "The update firmware process succeeded, however the Service and/or " + SEP + "the physical device cannot be returned to the state they were in before the " + SEP + "update firmware process started. The Service has restored all properties to " + SEP + "their default initialization values. To ensure consistent Service and " + SEP + "physical device states, the application needs to close the Service, then " + SEP + "open, claim, and enable again, and also restore all custom application settings." + SEP + "********************************************************************************");
					break;
			}
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JButton m_browseButton;

	private javax.swing.JButton m_clearStatusButton;

	private javax.swing.JButton m_compareVersionsButton;

	private javax.swing.JTextField m_filename;

	private javax.swing.JProgressBar m_progressBar;

	private javax.swing.JTextArea m_statusMessageArea;

	private javax.swing.JButton m_updateButton;
	// End of variables declaration//GEN-END:variables

}
