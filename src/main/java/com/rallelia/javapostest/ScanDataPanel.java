/*
 * Swing panel that shows what a JavaPOS Scanner or PortalScanner last read: the raw data, the
 * label, the symbology type, the device's data count and a label count kept by the panel. Each
 * constructor stores one device and leaves the other null, and every update path tests scanner for
 * null to choose which device to read. A DataEvent runs dataOccurred, which reads the device
 * properties, counts the read and turns data events back on. The Refresh Fields button and
 * updateFields read the same properties without counting or re-enabling. The Scanner path replaces
 * the text areas on each read, while the PortalScanner path prepends to them, keeping earlier
 * reads below the newest.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.PortalScanner;
import jpos.Scanner;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * Receives DataEvents through dataOccurred once it is registered as a DataListener on a device; no
 * addDataListener call is made anywhere in this class.
 */
public class ScanDataPanel extends EPanel implements DataListener
    {

        //  Class Variables

    //  The Scanner & the PortalScanner
    private Scanner scanner     = null;
    /**
     * Whichever constructor ran sets one of scanner and portal. The null test on scanner in
     * dataOccurred, updateFields and the refresh handler decides which one is read, so a panel
     * built for a Scanner never touches portal.
     */
    private PortalScanner portal = null;


    // Updated when a DATA Event is received...
    private volatile int    			itemDataCount	= 0;

    /**
     * Platform line separator, such as "\n" on Linux or "\r\n" on Windows, added after each
     * inserted entry so that every read starts its own line in the text area.
     */
    private final String SEP = System.getProperty("line.separator");


                                                       //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton m_clearFieldsButton;
    private JTextField m_dataCount;
    private JTextField m_labelCount;
    private JButton m_refreshFieldsButton;
    /**
     * Read-only and multi-line. On the PortalScanner path it builds up reads with the newest
     * first; on the Scanner path it holds only the latest read.
     */
    private JTextArea m_scanData;
    private JTextArea m_scanDataLabel;
    /**
     * Single-line field that shows the type as "<code> (<name>)", built by the update methods from
     * getBarcodeTypeName.
     */
    private JTextField m_scanDataType;
                                                       //GEN-END:variables

    /**
     * Creates new form ScanDataPanel for a Scanner
     */
    public ScanDataPanel( Scanner s )
        {
                                       // Create the GUI components...
        initComponents();


        // Storing the device after initComponents is fine because nothing there reads it. portal
        // stays null, so every update goes to the Scanner branch.
        scanner = s;
        }


    /**
     * Creates new form ScanDataPanel for a PortalScanner
     */
    public ScanDataPanel( PortalScanner ps )
        {
                                       // Create the GUI components...
        initComponents();


        // scanner stays null here, so the null test in each update path sends control to the
        // PortalScanner branch.
        portal = ps;
        }

    /**
      * Adds the listener to the Clear Fields and Refresh Fields buttons
      */
    public void addActionListener( ActionListener al )
        {
	    // Adds an outside listener next to the internal ones set up in initComponents, so the
	    // caller hears about clicks while the panel still clears or refreshes itself.
	    m_clearFieldsButton.addActionListener( al );
	    m_refreshFieldsButton.addActionListener( al );
        }

    /**
      * Clear all the fields
      */
    public void clearAllFields()
        {
        //  Call each method to clear each field...
        clearDataCount();
        // Every field is set to the empty string, but itemDataCount is not reset. If the counter
        // was 7, the next DataEvent shows 8 even though the field had been blanked.
        clearLabelCount();
        clearScanData();
        clearScanDataLabel();
        clearScanDataType();
        }


    /**
     * Clear the Data Count field...
     */
    public void clearDataCount()
        {
        // Uses the String overload so the field becomes empty instead of showing "0".
        setDataCount("");
        }

    /**
     * Clear the Label Count field...
     */
    public void clearLabelCount()
        {
        setLabelCount("");
        }

    /**
     * Clear the Scan Data field...
     */
    public void clearScanData()
        {
        setScanData("");
        }

    /**
     * Clear the Scan Data Label field...
     */
    public void clearScanDataLabel()
        {
        setScanDataLabel("");
        }

    /**
     * Clear the Scan Data Type field...
     */
    public void clearScanDataType()
        {
        setScanDataType("");
        }


    /**
     * The DataEvent itself is not read; all values come from the device properties. Passing true
     * makes the update count this read and switch data events back on.
     */
    public void dataOccurred( DataEvent de )
        {
	    if ( scanner != null )
	        {
            updateScannerData( true );	    
	        }
	    else
	        {
            // Reached whenever scanner is null, meaning the panel was built for a PortalScanner.
            updatePortalScannerData(true);
	        }

        }

    /**
     * This method returns a String representation of the symbology type.
     */
    private String getBarcodeTypeName( int type )
        {
        // Maps a ScannerConst symbology code to a display name. Any code with no matching case
        // falls through to default.
        switch( type )
            {
            case ScannerConst.SCAN_SDT_UPCA:
                return( "UPC-A" );

            case ScannerConst.SCAN_SDT_UPCE:
                return( " UPC-E" );

            case ScannerConst.SCAN_SDT_EAN8:
                return( "JAN 8 / EAN 8" );

            case ScannerConst.SCAN_SDT_EAN13:
                return( "JAN 13 / EAN 13" );

            case ScannerConst.SCAN_SDT_TF:
                return( "2 of 5" );

            case ScannerConst.SCAN_SDT_ITF:
                return( "Interleaved 2 of 5" );

            case ScannerConst.SCAN_SDT_Codabar:
                return( "Codabar" );

            case ScannerConst.SCAN_SDT_Code39:
                return( "Code 39" );

            case ScannerConst.SCAN_SDT_Code93:
                return( "Code 93" );

            case ScannerConst.SCAN_SDT_Code128:
                return( "Code 128" );

            case ScannerConst.SCAN_SDT_UPCA_S:
                return( " UPC-A with Supplemental" );

            case ScannerConst.SCAN_SDT_UPCE_S:
                return( "UPC-E with Supplemental" );

            case ScannerConst.SCAN_SDT_UPCD1:
                return( "UPC-D1" );

            case ScannerConst.SCAN_SDT_UPCD2:
                return( "UPC-D2" );

            case ScannerConst.SCAN_SDT_UPCD3:
                return( "UPC-D3" );

            case ScannerConst.SCAN_SDT_UPCD4:
                return( "UPC-D4" );

            case ScannerConst.SCAN_SDT_UPCD5:
                return( "UPC-D5" );

            case ScannerConst.SCAN_SDT_EAN8_S:
                return( "EAN-8 with Supplemental" );

            case ScannerConst.SCAN_SDT_EAN13_S:
                return( "EAN-13 with Supplemental" );

            case ScannerConst.SCAN_SDT_EAN128:
                return( "EAN-128" );

            case ScannerConst.SCAN_SDT_OCRA:
                return( "OCR \"A\"" );

            case ScannerConst.SCAN_SDT_OCRB:
                return( "OCR \"B\"" );

            case ScannerConst.SCAN_SDT_GS1DATABAR:
                return( "GS1 DataBar / RSS 14" );

            case ScannerConst.SCAN_SDT_GS1DATABAR_E:
                return( "GS1 DataBar Expanded / RSS Expanded" );

            case ScannerConst.SCAN_SDT_ITF_CK:
                return( "2 of 5 CK" );

            case ScannerConst.SCAN_SDT_GS1DATABAR_TYPE2:
                return( "GS1 DataBar Type 2" );

            case ScannerConst.SCAN_SDT_AMES:
                return( "Ames" );

            case ScannerConst.SCAN_SDT_TFMAT:
                return( "2 of 5 Matrix" );

            case ScannerConst.SCAN_SDT_Code39_CK:
                return( "Code 39 Check Digit" );

            case ScannerConst.SCAN_SDT_Code32:
                return( "Code 32" );

            case ScannerConst.SCAN_SDT_CodeCIP:
                return( "Code CIP" );

            case ScannerConst.SCAN_SDT_TRIOPTIC39:
                return( "Trioptic 39" );

            case ScannerConst.SCAN_SDT_ISBT128:
                return( "ISBT 128" );

            case ScannerConst.SCAN_SDT_Code11:
                return( "Code 11" );

            case ScannerConst.SCAN_SDT_MSI:
                return( "MSI" );

            case ScannerConst.SCAN_SDT_PLESSEY:
                return( "Plessey" );

            case ScannerConst.SCAN_SDT_TELEPEN:
                return( "Telepen" );

            case ScannerConst.SCAN_SDT_CCA:
                return( "Composite A" );

            case ScannerConst.SCAN_SDT_CCB:
                return( "Composite B" );

            case ScannerConst.SCAN_SDT_CCC:
                return( "Composite C" );

            case ScannerConst.SCAN_SDT_TLC39:
                return( "TLC 39" );

            case ScannerConst.SCAN_SDT_PDF417:
                return( "PDF 417" );

            case ScannerConst.SCAN_SDT_MAXICODE:
                return( "Maxicode" );

            case ScannerConst.SCAN_SDT_DATAMATRIX:
                return( "Datamatrix" );

            case ScannerConst.SCAN_SDT_QRCODE:
                return( "QR Code" );

            case ScannerConst.SCAN_SDT_UQRCODE:
                return( "Micro QR Code" );

            case ScannerConst.SCAN_SDT_AZTEC:
                return( "Aztec" );

            case ScannerConst.SCAN_SDT_UPDF417:
                return( "Micro PDF 417" );

            case ScannerConst.SCAN_SDT_GS1DATAMATRIX:
                return( "GS1 Datamatrix" );

            case ScannerConst.SCAN_SDT_GS1QRCODE:
                return( "GS1 QR Code" );

            case ScannerConst.SCAN_SDT_Code49:
                return( "Code 49" );

            case ScannerConst.SCAN_SDT_Code16k:
                return( "Code 16k" );

            case ScannerConst.SCAN_SDT_CodablockA:
                return( "Codablock A" );

            case ScannerConst.SCAN_SDT_CodablockF:
                return( "Codablock F" );

            case ScannerConst.SCAN_SDT_Codablock256:
                return( "Codablock 256" );

            case ScannerConst.SCAN_SDT_HANXIN:
                return( "HANXIN" );

            case ScannerConst.SCAN_SDT_AusPost:
                return( "Australian Post" );

            case ScannerConst.SCAN_SDT_CanPost:
                return( "Canadian Post" );

            case ScannerConst.SCAN_SDT_ChinaPost:
                return( "Chinese Post" );

            case ScannerConst.SCAN_SDT_DutchKix:
                return( "Dutch Kix" );

            case ScannerConst.SCAN_SDT_InfoMail:
                return( "Info Mail" );

            case ScannerConst.SCAN_SDT_JapanPost:
                return( "Japanese Post" );

            case ScannerConst.SCAN_SDT_KoreanPost:
                return( "Korean Post" );

            case ScannerConst.SCAN_SDT_SwedenPost:
                return( "Swedish Post" );

            case ScannerConst.SCAN_SDT_UkPost:
                return( "UK Post" );

            case ScannerConst.SCAN_SDT_UsIntelligent:
                return( "US Intelligent" );

            case ScannerConst.SCAN_SDT_UsPlanet:
                return( "US Planet" );

            case ScannerConst.SCAN_SDT_PostNet:
                return( "Post Net" );

            // SCAN_SDT_OTHER has its own name, "Other", which is kept separate from codes that
            // match no case and show "Unknown".
            case ScannerConst.SCAN_SDT_OTHER:
                return( "Other" );

            default:
                return( "Unknown" );
            }
        }


    /**
     * Returns the whole text of the area, which on the PortalScanner path may hold several reads
     * separated by SEP.
     */
    public java.lang.String getScanData()
        {
        return( m_scanData.getText() );
        }


    public java.lang.String getScanDataLabel()
        {
        return( m_scanDataLabel.getText() );
        }


    public java.lang.String getScanDataType()
        {
        return( m_scanDataType.getText() );
        }


	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
                                                           //GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds a six-row GridBag grid. Column 0 holds the captions, columns 1 and 2 hold the
        // value widgets (each spanning gridwidth 2), and row 5 puts the two buttons side by side
        // in columns 1 and 2.
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        m_scanData = new JTextArea();
        jLabel2 = new JLabel();
        m_scanDataType = new JTextField();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        m_scanDataLabel = new JTextArea();
        jLabel4 = new JLabel();
        m_labelCount = new JTextField();
        jLabel5 = new JLabel();
        m_dataCount = new JTextField();
        m_clearFieldsButton = new JButton();
        m_refreshFieldsButton = new JButton();

        setBorder(BorderFactory.createTitledBorder("Scanner Data"));
        // Width may grow without limit, but height stops at 280, so extra vertical room in the
        // parent goes to other components. The 235 minimum still leaves room for the two text
        // areas.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 280));
        setMinimumSize(new Dimension(385, 235));
        setPreferredSize(new Dimension(385, 280));
        setLayout(new GridBagLayout());

        jLabel1.setText("Scan Data:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set, so RELATIVE places this first component at row 0, column 0.
        // FIRST_LINE_END keeps the caption at the top-right of its cell, level with the first line
        // of the three-row area.
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.insets = new Insets(11, 5, 0, 0);
        add(jLabel1, gridBagConstraints);

        m_scanData.setEditable(false);
        m_scanData.setColumns(20);
        m_scanData.setRows(3);
        m_scanData.setTabSize(4);
        m_scanData.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Negative top and left margins pull the text closer to the edge of the scroll viewport.
        m_scanData.setMargin(new Insets(-6, -5, 0, 0));
        jScrollPane1.setViewportView(m_scanData);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Both text areas use the same weighty of 0.1, so extra height is split evenly between
        // Scan Data and Scan Data Label while the single-line fields keep their height.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(8, 0, 0, 5);
        add(jScrollPane1, gridBagConstraints);

        jLabel2.setText("Scan Data Type:");
        gridBagConstraints = new GridBagConstraints();
        // Only gridy is given. With gridx left RELATIVE and row 1 still empty, the caption lands
        // in column 0.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(jLabel2, gridBagConstraints);

        m_scanDataType.setEditable(false);
        // Disabled and not editable, so the field cannot take focus or input. The black
        // disabled-text color keeps the value as readable as normal text.
        m_scanDataType.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        m_scanDataType.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(m_scanDataType, gridBagConstraints);

        jLabel3.setText("Scan Data Label:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        add(jLabel3, gridBagConstraints);

        m_scanDataLabel.setEditable(false);
        m_scanDataLabel.setColumns(20);
        m_scanDataLabel.setRows(3);
        m_scanDataLabel.setTabSize(4);
        m_scanDataLabel.setMargin(new Insets(-6, -5, 0, 0));
        jScrollPane2.setViewportView(m_scanDataLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jScrollPane2, gridBagConstraints);

        jLabel4.setText("Label Count:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        add(jLabel4, gridBagConstraints);

        m_labelCount.setEditable(false);
        m_labelCount.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        m_labelCount.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(m_labelCount, gridBagConstraints);

        jLabel5.setText("Data Count:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        add(jLabel5, gridBagConstraints);

        m_dataCount.setEditable(false);
        m_dataCount.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        m_dataCount.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(m_dataCount, gridBagConstraints);

        m_clearFieldsButton.setText("Clear Fields");
        // Internal listener that clears the fields. Outside listeners added through
        // addActionListener are notified in addition to this one.
        m_clearFieldsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_clearFieldsButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(m_clearFieldsButton, gridBagConstraints);

        m_refreshFieldsButton.setText("Refresh Fields");
        // Starts disabled; setRefreshFieldsButtonEnabled is the only code here that turns it on.
        m_refreshFieldsButton.setEnabled(false);
        m_refreshFieldsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_refreshFieldsButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(m_refreshFieldsButton, gridBagConstraints);

    }                                                          //GEN-END:initComponents


    /**
     * Inserts the data at the top of the Scan Data field...
     */
    public void insertScanData( String sData )
        {
        // Prepends instead of appending. After inserting "A" and then "B", the area reads
        // "B"+SEP+"A"+SEP, so the newest read is on the first line.
        m_scanData.insert( sData + SEP, 0 );
        }


    /**
     * Inserts the label at the top of the Scan Data Label field...
     */
    public void insertScanDataLabel( String sLabel )
        {
        m_scanDataLabel.insert( sLabel + SEP, 0 );
        }


    private void m_clearFieldsButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_clearFieldsButtonActionPerformed
        {//GEN-HEADEREND:event_m_clearFieldsButtonActionPerformed
        // Clears the display only; the item counter and the device state are left alone.
        clearAllFields();
        }//GEN-LAST:event_m_clearFieldsButtonActionPerformed


    private void m_refreshFieldsButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_refreshFieldsButtonActionPerformed
    {//GEN-HEADEREND:event_m_refreshFieldsButtonActionPerformed

	    if ( scanner != null )
	        {
            try
                {
                // Properties are read only when the device reports itself enabled, so clicking
                // while it is disabled does nothing. A JposException from getDeviceEnabled goes to
                // newEMessage; exceptions during the update are handled inside the update method.
                if ( scanner.getDeviceEnabled() )
                    {
                    // false means a manual refresh neither increments the label count nor changes
                    // DataEventEnabled.
                    updateScannerData( false );
                    }
                }
            catch( jpos.JposException je )
                {
                newEMessage( je );
                }
	        }
	    else
	        {
            try
                {
                // Same enabled check and exception handling as the Scanner branch, applied to the
                // PortalScanner.
                if ( portal.getDeviceEnabled() )
                    {
                    updatePortalScannerData( false );
                    }
                }
            catch( jpos.JposException je )
                {
                newEMessage( je );
                }
	        }
        
    }//GEN-LAST:event_m_refreshFieldsButtonActionPerformed



    /**
     * Enables or Disabled the Clear Fields button...
     */
    public void setClearFieldsButtonEnabled( boolean bEnabled )
        {
        m_clearFieldsButton.setEnabled( bEnabled );
        }

    /**
     * Sets the Data Count field...
     */
    public void setDataCount(int iCount)
        {
        // Converts the number to text so both overloads end in the same String setter; for
        // example, 3 shows as "3".
        setDataCount(Integer.toString(iCount));
        }

    /**
     * Sets the Data Count field...
     */
    public void setDataCount( String sCount )
        {
        m_dataCount.setText( sCount );
        }


    /**
     * Sets the starting point of the label counter, so the next DataEvent shows iCount + 1.
     * Because the field is volatile, the new value is visible to whichever thread delivers events.
     */
    public void setItemDataCount( int iCount )
        {
        itemDataCount = iCount;
        }


    /**
     * Sets the Label Count field...
     */
    public void setLabelCount(int iCount)
        {
        // Converts the number to text, as the Data Count setter does.
        setLabelCount(Integer.toString(iCount));
        }

    /**
     * Sets the Label Count field...
     */
    public void setLabelCount( String sCount )
        {
        m_labelCount.setText( sCount );
        }

    /**
     * Enables or Disabled the Refresh Fields button...
     */
    public void setRefreshFieldsButtonEnabled( boolean bEnabled )
        {
        m_refreshFieldsButton.setEnabled( bEnabled );
        }


    /**
     * Sets the Scan Data field...
     */
    public void setScanData( String sData )
        {
        m_scanData.setText( sData );
        }


    /**
     * Sets the Scan Data Label field...
     */
    public void setScanDataLabel( String sLabel )
        {
        m_scanDataLabel.setText( sLabel );
        }


    /**
     * Sets the Scan Data Type field...
     */
    public void setScanDataType( String sType )
        {
        m_scanDataType.setText( sType );
        }


    /**
     * Public refresh without the enabled check that the button does. false keeps the label count
     * fixed and leaves data events as they are.
     */
    public void updateFields()
        {
	    if ( scanner != null )
	        {
            updateScannerData( false );
	        }
	    else
	        {
            updatePortalScannerData(false);
	        }
        }


    /**
     * Reads the PortalScanner's current data, label, type and data count and shows them. When
     * bUpdateEvent is true it also re-enables data events and counts this read.
     */
    private void updatePortalScannerData( boolean bUpdateEvent )
        {
        // Empty defaults mean that if getScanData or getScanDataLabel throws, the label stays
        // empty and the text fields below are left unchanged. The label count is still written in
        // that case.
        byte[]    scanData = new byte[0];
        byte[]    scanDataLabel = new byte[0];
        int     scanDataType = -1;


        try
            {
            scanData        = portal.getScanData();
            scanDataLabel   = portal.getScanDataLabel();
            scanDataType    = portal.getScanDataType();
            // The data count comes from the device, while the label count is kept by this panel,
            // so the two can differ.
            setDataCount( portal.getDataCount() );

            // In the UnifiedPOS model a device clears DataEventEnabled when it delivers a data
            // event, so the event path has to turn it back on to get the next one.
            if ( bUpdateEvent )
                {
                // Enable DataEvents again...
                portal.setDataEventEnabled( true );
                }
            }
        catch ( jpos.JposException je )
            {
            newEMessage( je );
            }

        //  Update the Label Count field...
        setLabelCount( bUpdateEvent ? ++itemDataCount : itemDataCount );


        //  If "ScanDataLabel" has Data, update the Scan Data, Scan Data
        //  Labels and Scan Data Type fields...
        if ( scanDataLabel.length > 0 )
            {
            // Only a non-empty label triggers the display, and scanData is not checked, so an
            // empty data array next to a label still inserts a blank line on top of the earlier
            // reads.
            insertScanData( new String( scanData ));
            insertScanDataLabel( new String( scanDataLabel ));
            // Shown as number plus name, for example "<code> (Code 128)" when the code equals
            // SCAN_SDT_Code128.
            setScanDataType( Integer.toString( scanDataType ) +
                     " (" + getBarcodeTypeName( scanDataType ) + ")" );
            }
        }


    /**
     * Same reads and counting as updatePortalScannerData, but for a Scanner, and the text areas
     * are replaced instead of prepended, so they only ever hold the latest read.
     */
    private void updateScannerData( boolean bUpdateEvent )
        {
        byte[]    scanData = new byte[0];
        byte[]    scanDataLabel = new byte[0];
        int     scanDataType = -1;


        try
            {
            scanData        = scanner.getScanData();
            scanDataLabel   = scanner.getScanDataLabel();
            scanDataType    = scanner.getScanDataType();
            // As on the portal path, the data count comes from the device and is separate from the
            // panel's own label count.
            setDataCount( scanner.getDataCount() );

            if ( bUpdateEvent )
                {
                // Enable DataEvents again...
                scanner.setDataEventEnabled( true );
                }
            }
        catch ( jpos.JposException je )
            {
            newEMessage( je );
            }

        //  Update the Label Count field...
        setLabelCount( bUpdateEvent ? ++itemDataCount : itemDataCount );


        //  If "ScanDataLabel" has Data, update the Scan Data, Scan Data
        //  Labels and Scan Data Type fields...
        if ( scanDataLabel.length > 0 )
            {
            // setScanData overwrites the area, so after a read or a refresh only one read is
            // visible, unlike the history kept on the PortalScanner path.
            setScanData( new String( scanData ));
            setScanDataLabel( new String( scanDataLabel ));
            setScanDataType( Integer.toString( scanDataType ) +
                     " (" + getBarcodeTypeName( scanDataType ) + ")" );
            }
        }

}
