/*
 * Displays a JavaPOS scale's weights in a titled Swing panel and drives the scale's read and zero
 * operations. The panel listens for the scale's data and status update events. Status updates fill
 * the live status and live weight fields, and data events fill the read weight field. The Read
 * Weight and Zero Scale buttons call the scale directly and start disabled until
 * setAllButtonsEnabled turns them on. Integer weights are in thousandths and are formatted with
 * the locale, digit and async settings that callers pass in through setScaleLocale,
 * setUseFiveDigits and setAsyncMode.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jpos.JposException;
import jpos.Scale;
import jpos.ScaleConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class ScaleDataPanel extends EPanel implements DataListener,
		StatusUpdateListener {
	/**
	 * Scale that the buttons and event handlers act on, fixed when the panel is constructed.
	 */
	private final Scale scale;

	/**
	 * Locale whose decimal symbols format every numeric weight shown here; it starts as the JVM
	 * default locale.
	 */
	private Locale m_locale;

	/**
	 * When set, numeric weights show three fraction digits instead of two. It is volatile, so a
	 * change made on one thread is seen by the next format call on another.
	 */
	private volatile boolean m_useFiveDigits = false;

	/**
	 * When set, the Read Weight handler leaves the read weight field alone, and the value shown
	 * there comes from dataOccurred instead.
	 */
	private volatile boolean m_AsyncMode = false;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JTextField m_liveStatus;

	private JTextField m_liveWeight;

	private JTextField m_readWeight;

	private JButton m_readWeightButton;

	private JButton m_zeroScaleButton;

	public ScaleDataPanel(Scale s) {
		// initComponents does not touch scale, which is only assigned after it returns.
		initComponents();

		scale = s;
		m_locale = Locale.getDefault();
	}

	/**
	 * Adds the listener to the Zero Scale button only, where it runs alongside the panel's own
	 * zero handler; the Read Weight button gets no outside listener.
	 */
	public void addActionListener(ActionListener al) {
		m_zeroScaleButton.addActionListener(al);
	}

	// Clears the live weight, live status and read weight fields
	public void clearAllFields() {
		clearLiveStatus();
		clearLiveWeight();
		clearReadWeight();
	}

	public void clearLiveStatus() {
		setLiveStatus("");
	}

	public void clearLiveWeight() {
		setLiveWeight("");
	}

	public void clearReadWeight() {
		setReadWeight("");
	}

	// Implementation of DataListener interface
	// This will set the read weight and then re-enable the data event.
	public void dataOccurred(DataEvent de) {
		// The event status is the weight, formatted as a synchronous read is. Data events are
		// switched off after each one is delivered, so they are re-enabled here to receive the
		// next read.
		try {
			setReadWeight(de.getStatus());
			scale.setDataEventEnabled(true);
		} catch (JposException je) {
			newEMessage(je);
		}
	}

	// Gets the Locale used to format the scale's weight
	public Locale getScaleLocale() {
		return m_locale;
	}

	private void initComponents() {
		m_readWeightButton = new JButton();
		m_zeroScaleButton = new JButton();
		m_readWeight = new JTextField();
		m_liveWeight = new JTextField();
		m_liveStatus = new JTextField();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		GridBagConstraints gridBagConstraints;

		setBorder(BorderFactory.createTitledBorder("Scale Data"));
		// The width may grow without limit, while the height stays at 190 pixels.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, 190));
		setMinimumSize(new Dimension(250, 190));
		setPreferredSize(new Dimension(250, 190));
		setLayout(new GridBagLayout());

		m_readWeightButton.setText("Read Weight");
		m_readWeightButton.setEnabled(false);
		m_readWeightButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_readWeightButtonActionPerformed(evt);
			}
		});

		// The two buttons fill column 0 in rows 0 and 1, and the read weight field sits to the
		// right of the read button at (1,0). The labelled live weight and live status rows are
		// rows 2 and 3.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(m_readWeightButton, gridBagConstraints);

		m_zeroScaleButton.setText("Zero Scale");
		m_zeroScaleButton.setEnabled(false);
		m_zeroScaleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_zeroScaleButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The larger bottom inset of 8 separates the buttons from the live weight and live status
		// rows below them.
		gridBagConstraints.insets = new Insets(2, 5, 8, 5);
		add(m_zeroScaleButton, gridBagConstraints);

		m_readWeight.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		// Only this field has a horizontal weight, so column 1 takes any extra width the panel is
		// given.
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(2, 0, 2, 5);
		add(m_readWeight, gridBagConstraints);

		m_liveWeight.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 5);
		add(m_liveWeight, gridBagConstraints);

		m_liveStatus.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 5);
		add(m_liveStatus, gridBagConstraints);

		jLabel1.setText("Live Weight");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 8, 2, 0);
		add(jLabel1, gridBagConstraints);

		jLabel2.setText("Live Status");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 8, 2, 0);
		add(jLabel2, gridBagConstraints);
	}

	/**
	 * Reads one weight with a 3000 ms timeout into a one-element array, which readWeight fills as
	 * its output parameter.
	 */
	private void m_readWeightButtonActionPerformed(ActionEvent evt) {
		int[] weight = new int[1];

		try {
			scale.readWeight(weight, 3000);

			// In async mode readWeight returns before a weight is available, so the array is not
			// used and dataOccurred shows the weight when the data event arrives.
			if (!m_AsyncMode)
				setReadWeight(weight[0]);
		} catch (JposException je) {
			// Any failure, including a timeout, goes to newEMessage and leaves the read weight
			// field unchanged.
			newEMessage(je);
		}
	}

	private void m_zeroScaleButtonActionPerformed(ActionEvent evt) {
		try {
			scale.zeroScale();
			// Shown only after zeroScale returns without throwing. It reads 0.00 with two digits,
			// or 0.000 with three.
			setReadWeight(0);
		} catch (JposException je) {
			newEMessage(je);
		}
	}

	public void setAllButtonsEnabled(boolean bEnabled) {
		setReadWeightButtonEnabled(bEnabled);
		setZeroScaleButtonEnabled(bEnabled);
	}

	public void setAsyncMode(boolean bAsync) {
		m_AsyncMode = bAsync;
	}

	public void setLiveStatus(String sStatus) {
		m_liveStatus.setText(sStatus);
	}

	public void setLiveWeight(String sWeight) {
		m_liveWeight.setText(sWeight);
	}

	/**
	 * The weight is in thousandths, so 1234 becomes 1.234. That shows as 1.23 with the two-digit
	 * pattern and as 1.234 when three digits are on, with a comma separator under a locale such as
	 * French.
	 */
	public void setLiveWeight(int iWeight) {
		DecimalFormat formatter = new DecimalFormat("0.00",
				DecimalFormatSymbols.getInstance(m_locale));

		// Raising the minimum above the pattern's maximum of two also raises the maximum, so
		// exactly three fraction digits appear.
		if (m_useFiveDigits)
			formatter.setMinimumFractionDigits(3);

		setLiveWeight(formatter.format(iWeight / 1000.0F));
	}

	public void setReadWeight(String sWeight) {
		m_readWeight.setText(sWeight);
	}

	/**
	 * Uses the same thousandths format as setLiveWeight(int), but writes to the read weight field.
	 */
	public void setReadWeight(int iWeight) {
		DecimalFormat formatter = new DecimalFormat("0.00",
				DecimalFormatSymbols.getInstance(m_locale));

		if (m_useFiveDigits)
			formatter.setMinimumFractionDigits(3);

		setReadWeight(formatter.format(iWeight / 1000.0F));
	}

	public void setReadWeightButtonEnabled(boolean bEnabled) {
		m_readWeightButton.setEnabled(bEnabled);
	}

	public void setScaleLocale(Locale newLocale) {
		m_locale = newLocale;
	}

	public void setUseFiveDigits(boolean bUseFive) {
		m_useFiveDigits = bUseFive;
	}

	public void setZeroScaleButtonEnabled(boolean bEnabled) {
		m_zeroScaleButton.setEnabled(bEnabled);
	}

	// Implementation of StatusUpdateListener interface
	// This will update the Live Status and the Live Weight
	public void statusUpdateOccurred(StatusUpdateEvent sue) {
		switch (sue.getStatus()) {
		case ScaleConst.SCAL_SUE_STABLE_WEIGHT:
			try {
				setLiveStatus("Stable Weight");
				// Stable is the only state that asks the scale for a number. If that call fails,
				// the status already reads Stable Weight while the weight field keeps its previous
				// text.
				setLiveWeight(scale.getScaleLiveWeight());
			} catch (JposException je) {
				newEMessage(je);
			}

			break;

		case ScaleConst.SCAL_SUE_WEIGHT_UNSTABLE:
			setLiveStatus("Unstable Weight");
			// Unstable, over weight, not ready and under zero all show this placeholder instead of
			// a number.
			setLiveWeight("--.--");
			break;

		case ScaleConst.SCAL_SUE_WEIGHT_ZERO:
			setLiveStatus("Zero Weight");
			// Zero is shown as a formatted 0 without asking the scale.
			setLiveWeight(0);
			break;

		case ScaleConst.SCAL_SUE_WEIGHT_OVERWEIGHT:
			setLiveStatus("Over Weight");
			setLiveWeight("--.--");
			break;

		case ScaleConst.SCAL_SUE_NOT_READY:
			setLiveStatus("Scale not Ready");
			setLiveWeight("--.--");
			break;

		case ScaleConst.SCAL_SUE_WEIGHT_UNDER_ZERO:
			setLiveStatus("Under Zero");
			setLiveWeight("--.--");
			break;
		}
	}
}
