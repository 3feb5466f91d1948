/*
 * Shows a scale's maximum weight and weight unit in two read-only fields of a titled panel.
 * Callers pass in raw values: the maximum weight, in thousandths, is formatted with the panel's
 * locale and digit setting, and a unit code is turned into a word.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpos.ScaleConst;

public class ScaleInfoPanel extends JPanel {
	/**
	 * Decimal symbols used for the max weight; starts as the JVM default locale.
	 */
	private Locale m_locale;

	/**
	 * When set, the max weight shows three fraction digits instead of two.
	 */
	private volatile boolean m_useFiveDigits = false;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JTextField m_maxWeight;

	private JTextField m_weightUnits;

	public ScaleInfoPanel() {
		initComponents();

		m_locale = Locale.getDefault();
	}

	// Clears the Max Weight and the Weight Units fields
	public void clearAllFields() {
		clearMaxWeight();
		clearWeightUnits();
	}

	public void clearMaxWeight() {
		setMaxWeight("");
	}

	public void clearWeightUnits() {
		setWeightUnits("");
	}

	// Get the current locale used to format the scale's weight
	public Locale getScaleLocale() {
		return m_locale;
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		m_maxWeight = new JTextField();
		m_weightUnits = new JTextField();
		GridBagConstraints gridBagConstraints;

		setBorder(BorderFactory.createTitledBorder("Scale Info"));
		// The width may range from 210 to 400 pixels, while the height stays at 110.
		setMaximumSize(new Dimension(400, 110));
		setMinimumSize(new Dimension(210, 110));
		setPreferredSize(new Dimension(210, 110));
		setLayout(new GridBagLayout());

		jLabel1.setText("Max Weight");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		add(jLabel1, gridBagConstraints);

		jLabel2.setText("Weight Units");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 6, 5, 0);
		add(jLabel2, gridBagConstraints);

		m_maxWeight.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// ipadx widens the field beyond its preferred size. As the only component with a
		// horizontal weight, it also takes any spare width.
		gridBagConstraints.ipadx = 73;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		add(m_maxWeight, gridBagConstraints);

		m_weightUnits.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		add(m_weightUnits, gridBagConstraints);
	}

	public void setMaxWeight(String sWeight) {
		m_maxWeight.setText(sWeight);
	}

	// Sets the Max Weight to the given weight and formats the value using the
	// scale's locale
	public void setMaxWeight(int iWeight) {
		DecimalFormat formatter = new DecimalFormat("0.00",
				DecimalFormatSymbols.getInstance(m_locale));

		if (m_useFiveDigits) {
			formatter.setMinimumFractionDigits(3);
		}

		// Divides by 1000, so 10000 shows as 10.00, or as 10.000 when three digits are on, and 500
		// shows as 0.50.
		setMaxWeight(formatter.format(iWeight / 1000.0F));
	}

	// Set the Locale used for formatting weight values
	public void setScaleLocale(Locale newLocale) {
		m_locale = newLocale;
	}

	public void setUseFiveDigits(boolean bUseFive) {
		m_useFiveDigits = bUseFive;
	}

	public void setWeightUnits(int iUnit) {
		// The pound code and any unrecognized code both show pounds.
		switch (iUnit) {
		case ScaleConst.SCAL_WU_GRAM:
			setWeightUnits("grams");
			break;

		case ScaleConst.SCAL_WU_KILOGRAM:
			setWeightUnits("kilograms");
			break;

		case ScaleConst.SCAL_WU_OUNCE:
			setWeightUnits("ounces");
			break;

		case ScaleConst.SCAL_WU_POUND:
		default:
			setWeightUnits("pounds");
			break;
		}
	}

	public void setWeightUnits(String sUnit) {
		m_weightUnits.setText(sUnit);
	}
}
