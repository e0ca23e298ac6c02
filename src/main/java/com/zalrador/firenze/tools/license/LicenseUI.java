/*
 * Runs a Swing window for viewing license files and generating new ones, with a form that a
 * license is copied into and read back out of. The constructor restores the last directory from a
 * properties file in the user's home directory, builds the actions, toolbar and form, and checks
 * whether this machine may generate licenses. It then loads a template license from a bundled
 * resource. New copies that template into the form. Load verifies a chosen file and shows its
 * values. Save checks the form, backs up any existing target file, copies the form onto a fresh
 * clone of the template and writes it out, then clears and disables the form. The fields
 * currentLicense and currentFile hold the open session, and resetValues clears both.
 */
package com.zalrador.firenze.tools.license;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.license.LicenseAdapter;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public class LicenseUI
    extends JFrame
{
    /**
     * ENABLED, THIRTY_DAY_TRIAL and DISABLED are the items of the tri-state solution combos.
     * setEnableDisableTrial compares them by reference, so a combo value only matches when it is
     * one of these exact String instances.
     */
    private static final String ENABLED = "Enabled";
    
    private static final String THIRTY_DAY_TRIAL = "Thirty Day Trial";
    private static final String DISABLED = "Disabled";
	/**
	 * Only used to date-stamp the file name that saveLicense suggests for a new license.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd" );
    
    private static final String NEWLINE = System.getProperty( "line.separator" );
    
    private static final String TITLE = "Firenze License Generator";
    
    /**
     * The two corners of the diagonal gradient painted behind the license form.
     */
    private static final Color TOPLEFT_COLOR = new Color( 0, 192, 192 );
	private static final Color BOTTOMRIGHT_COLOR = Color.white;
	@SuppressWarnings("unused")
	private static final String[] OS_APPS = { "Unix", "Windows" };

	// file choosers
	private File currentWorkingDirectory = new File( System.getProperty( "user.dir" ) );
	
	// Icons
	private Icon newFileIcon = null;
	private Icon loadFileIcon = null;
	private Icon saveFileIcon = null;

	// widgets
	private JTextField mdDnsField = null;
	private JTextField customerField = null;
	private JSpinner expirationField = null;
	private JComboBox consolidatorCombo = null;
	private JComboBox engineCombo = null;
	private JComboBox webuiCombo = null;
	private JComboBox studioCombo = null;
	
	// limits
	private JSpinner osDevicesField = null;
	private JSpinner appDevicesField = null;
	private JSpinner vmwareCpuField = null;
	private JSpinner networkDevicesField = null;
	
	// enable / limits on solutions
	private JComboBox j2eeCombo = null;
	private JComboBox snmptrapCombo = null;
	private JComboBox syslogCombo = null;
	private JComboBox networkCombo = null;
	private JComboBox customCombo = null;
	private JComboBox slaCombo = null;
	private JCheckBox useAnywhere = null;
	
	// main panel
	private JPanel mainPanel = null;
	private JPanel licensePanel = null;
	
	// tool bar items
	private JToolBar toolBar = null;
	private Action loadLicenseAction = null;
	private Action saveLicenseAction = null;
	private Action newLicenseAction = null;
	private Action editXmlAction = null;
	
	/**
	 * Template license loaded from the defaultLicense.xml resource. It fills the form on reset and
	 * is cloned for every new or saved license, so anything not on the form comes from here. It
	 * stays null if loading fails.
	 */
	private LicenseAdapter defaultLicense = null;
	/**
	 * License of the open session, set by New or Load and cleared by resetValues. It only decides
	 * whether to offer saving first; saving builds from the template, not from this object.
	 */
	private ModifiableLicenseAdapter currentLicense = null;
	/**
	 * Target of the next save. When null, saveLicense asks the user for a file.
	 */
	private File currentFile = null;
	
	/**
	 * Settings kept between runs. Only the last chooser directory is stored, under
	 * PROP_CURRENT_DIR.
	 */
	private Properties configurationProps = new Properties();
	private File licenserPropsFile;
	/**
	 * One shared listener that selects the whole text of a field or spinner when it gains focus.
	 */
	private SelectFieldFocusListener focusListener = new SelectFieldFocusListener();
	
	 private Calendar calendar = new GregorianCalendar();

	  /**
	   * Chooser filter for license files. Directories pass so the user can still navigate between
	   * folders.
	   */
	  private FileFilter licenseFilter = new FileFilter()
	  {
		
		
		
	        public String getDescription()
	        {
	            return "Firenze License Files ( fze )";
	        }

			// The suffix test is case-sensitive, so a file ending in ".FZE" is hidden.
			public boolean accept(File f) {
				
				 if( !f.isDirectory() && !f.getName().endsWith( ".fze" ) ) {
		                return false;
		            } else {
		                return true;
		            }
			}

	  };
	 

	  /**
	   * Name of the settings file, which is resolved against the user's home directory in
	   * loadConfiguration.
	   */
	  static private final String LICENSER_PROPS_FILE = "LongitudeLicenser.properties";
	  static private final String PROP_CURRENT_DIR = "licenser.currentDirectory";
	  
    /**
     * The order of steps matters. mainPanel must exist before createActions binds keys on it, the
     * actions must exist before createToolBar and setLicenseEnabled use them, and
     * createLicensePanel must build every field before setLicenseEnabled or any form method
     * touches them.
     */
    public LicenseUI()
    {
        super(TITLE);
        loadConfiguration();
        
        try
        {
            // If the platform look and feel can't be set, the exception is ignored and Swing's
            // default look and feel stays in place.
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch (Exception ex)
        {
        }

        FirenzeUtils.LOGGER_ERRORS = false;
        mainPanel = new JPanel();
        mainPanel.setLayout( new BorderLayout() );
        
        createActions();
        createToolBar();
        licensePanel = createLicensePanel();
        
        
        mainPanel.add( toolBar, BorderLayout.PAGE_START );
        mainPanel.add( licensePanel, BorderLayout.CENTER );

        getContentPane().add( mainPanel );
        
        initListeners();

        // The form stays read-only until New or Load enables it.
        setLicenseEnabled( false );
        
        try
        {
            // If this check throws FirenzeException, the dialog shows this machine's MAC address
            // and the New and Save actions are disabled.
            LicenseGenerator.validateLicenseGenerator();
        }
        catch (FirenzeException e)
        {
            GetMacAddress addr = new GetMacAddress();
            String macAddress = addr.getMacAddress();
            JOptionPane.showMessageDialog( mainPanel, "This computer is not authorized to generate licenses.  You will only be able to view license files.\nMAC address: " + macAddress, "Unauthorized Computer", JOptionPane.ERROR_MESSAGE );
            newLicenseAction.setEnabled( false );
            saveLicenseAction.setEnabled( false );
        }

        try
        {
            // The template is unmarshalled against the common protocol DTD. If that fails, New and
            // Save are disabled, because both would otherwise work from a null template.
            XmlBindUtil xutil = new XmlBindUtil( FirenzeUtils.getDtdUrl( "/common/common-protocol.dtd" ) );
            defaultLicense = new LicenseAdapter( (License) xutil.unmarshal( this.getClass().getResourceAsStream( "defaultLicense.xml" ) ) );
        }
        catch (XmlUtilException e)
        {
            JOptionPane.showMessageDialog( mainPanel, "Unable to load the default license file.", "Error", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            newLicenseAction.setEnabled( false );
            saveLicenseAction.setEnabled( false );
        }
    
    }

    /**
     * Reads the settings file if it exists. Read errors are only printed, and then the defaults
     * apply.
     */
    private void loadConfiguration()
    {
        File userHomeDir = new File( System.getProperty("user.home") );
        licenserPropsFile = new File( userHomeDir, LICENSER_PROPS_FILE );
        
        if (licenserPropsFile.exists()) {
            try
            {
                FileInputStream fin = new FileInputStream( licenserPropsFile );
                configurationProps.load( fin );
                fin.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        // Without a stored directory, or without a settings file at all, the chooser starts in the
        // process's working directory.
        currentWorkingDirectory = new File( configurationProps.getProperty( PROP_CURRENT_DIR, System.getProperty( "user.dir" ) ) );
        
        
    }
    
    /**
     * Writes the chooser's current directory, as a canonical path, back to the settings file. It
     * is called after every open or save dialog, including ones the user cancelled.
     */
    private void saveConfiguration()
    {
        try
        {
            configurationProps.setProperty( PROP_CURRENT_DIR, currentWorkingDirectory.getCanonicalPath() );
            FileOutputStream fout = new FileOutputStream( licenserPropsFile );
            configurationProps.store( fout, "Longitude Licenser properties" );
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Closing the window ends the whole JVM, without asking to save a modified license.
	 */
	private void initListeners()
	{
	    addWindowListener(
	            new WindowAdapter()
	            {
	                public void windowClosing( WindowEvent ev )
	                {
	                    System.exit( 0 );
	                }
	            } );
	}
	
	/**
	 * Builds the New, Load and Save actions that the toolbar buttons and keyboard shortcuts share,
	 * so enabling or disabling an action affects both.
	 */
	private void createActions()
	{
	    newFileIcon = new ImageIcon( this.getClass().getResource( "new.gif" ) );
		loadFileIcon = new ImageIcon( this.getClass().getResource( "load.gif" ) );
		saveFileIcon = new ImageIcon( this.getClass().getResource( "save.gif" ) );
		
		newLicenseAction = new AbstractAction( "New", newFileIcon )
		{
		    public void actionPerformed( ActionEvent ev )
		    {
		        newLicense();
		    }
		};
		
		loadLicenseAction = new AbstractAction( "Load", loadFileIcon )
		{
		    public void actionPerformed( ActionEvent ev )
		    {
		        loadLicense();
		    }
		};

		saveLicenseAction = new AbstractAction( "Save", saveFileIcon )
		{
		    public void actionPerformed( ActionEvent ev )
		    {
		        saveLicense();
		    }
		};

		
        

        // The bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Ctrl-N, Ctrl-O and Ctrl-S work
        // while any field inside mainPanel has focus.
        mainPanel.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT )
                .put( KeyStroke.getKeyStroke( KeyEvent.VK_N, InputEvent.CTRL_MASK ), "NewLicense" );
        mainPanel.getActionMap()
                .put( "NewLicense", newLicenseAction );
        
        mainPanel.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT )
                .put( KeyStroke.getKeyStroke( KeyEvent.VK_O, InputEvent.CTRL_MASK ), "LoadLicense" );
        mainPanel.getActionMap()
                .put( "LoadLicense", loadLicenseAction );

        mainPanel.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT )
                .put( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_MASK ), "SaveLicense" );
        mainPanel.getActionMap()
                .put( "SaveLicense", saveLicenseAction );

	}
	
	/**
	 * JToolBar.add(Action) returns a JButton, which makes the casts valid. The tooltips repeat the
	 * shortcuts bound in createActions.
	 */
	private void createToolBar()
	{
	    toolBar = new JToolBar();
	    JButton newButton = (JButton) toolBar.add( newLicenseAction );
	    newButton.setToolTipText( "New License File - Ctrl-N" );
	    JButton loadButton = (JButton) toolBar.add( loadLicenseAction );
	    loadButton.setToolTipText( "Open License File - Ctrl-O" );
	    JButton saveButton = (JButton) toolBar.add( saveLicenseAction );
	    saveButton.setToolTipText( "Save - Ctrl-S" );
	    
	    
	    toolBar.setRollover( true );
	    toolBar.setFloatable( false );
	    toolBar.setBorder( BorderFactory.createRaisedBevelBorder() );
	    
	}
	
	/**
	 * Items are the shared String constants in Enabled, Trial, Disabled order, so the reference
	 * comparison in setEnableDisableTrial can match them. A new combo starts on Enabled.
	 */
	private static JComboBox makeEnabledCombo() {
	    JComboBox webuiCombo = new JComboBox();
        webuiCombo.addItem( ENABLED );
        webuiCombo.addItem( THIRTY_DAY_TRIAL );
        webuiCombo.addItem( DISABLED );
        return webuiCombo;
	}
	
	/**
	 * Builds the expiration spinner with an initial value of 23:59 today.
	 */
	private static JSpinner makeDateSpinner()
	{
		Date date = midnightDate();
		// The model has no minimum or maximum, and its step field is MONTH, so the arrow buttons
		// move the date one calendar month at a time.
		SpinnerDateModel dateModel=new SpinnerDateModel(date, null, null, Calendar.MONTH);
		JSpinner field = new JSpinner(dateModel);
		JSpinner.DateEditor editor =
		  new JSpinner.DateEditor(field, "yyyy-MM-dd hh:mm a");
		field.setEditor(editor);
		return field;
	}
	
	/**
	 * Returns today at 23:59, keeping the current seconds and milliseconds. For example, a call at
	 * 14:05:33 returns today at 23:59:33.
	 */
	private static Date midnightDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.HOUR_OF_DAY, 23 );
		calendar.set( Calendar.MINUTE, 59 );
		Date date = calendar.getTime();
		return date;
	}
	
	/**
	 * Needs a non-null defaultLicense, because it first fills the form from the template and then
	 * drops the session's license and file.
	 */
	private void resetValues()
	{
        initFormWithValues( defaultLicense );
		setTitle( TITLE );
		currentLicense = null;
		currentFile = null;
		// This replaces the template's expiration, which initFormWithValues has just loaded, so a
		// fresh form always expires at the end of today.
		expirationField.setValue(midnightDate());
	}
	
	/**
	 * Copies every form field into the adapter. Each field named here must already exist;
	 * createLicensePanel builds them all.
	 */
	private void initLicenseWithForm( ModifiableLicenseAdapter adapter )
	{
	    adapter.setCompany( customerField.getText() );
	    // The four yes/no combos hold Boolean items, which makes these casts valid. A combo filled
	    // with Strings would throw ClassCastException here.
	    adapter.setConsolidatorEnabled( ( (Boolean) consolidatorCombo.getSelectedItem() ).booleanValue() );
	    adapter.setEngineEnabled( ( (Boolean) engineCombo.getSelectedItem() ).booleanValue() );
	    adapter.setExpiration( (Date) expirationField.getValue() );
	    adapter.setNumAppDevices( ( (Integer) appDevicesField.getValue() ).intValue() );
	    adapter.setNumVMwareCpu( ( (Integer) vmwareCpuField.getValue() ).intValue() );
	    
	    adapter.setNumOsDevices( ( (Integer) osDevicesField.getValue() ).intValue() );
	    adapter.setStudioEnabled( ( (Boolean) studioCombo.getSelectedItem() ).booleanValue() );
	    adapter.setWebServerEnabled( ( (Boolean) webuiCombo.getSelectedItem() ).booleanValue() );
        adapter.setManagementStationDns( mdDnsField.getText().trim() );
        adapter.setUseAnywhere( useAnywhere.getModel().isSelected() );
        // The network count and networkCombo both write to the "Transaction Monitoring
        // Applications" capability: the spinner sets its allowed number, and the combo sets its
        // enabled and trial state.
        adapter.setNumNetworkDevices( ( (Integer) networkDevicesField.getValue() ).intValue() );
        setEnableDisableTrial( new String[] { "Use Solutions", "J2EE Applications" }, adapter,
				j2eeCombo.getSelectedItem().toString() );
        setEnableDisableTrial( new String[] { "Use Solutions", "SnmpTrap Applications" }, adapter,
				snmptrapCombo.getSelectedItem().toString() );
        setEnableDisableTrial( new String[] { "Use Solutions", "Syslog Applications" }, adapter,
				syslogCombo.getSelectedItem().toString() );
        setEnableDisableTrial( new String[] { "Use Solutions", "Custom Solutions" }, adapter,
				customCombo.getSelectedItem().toString() );
        setEnableDisableTrial( new String[] { "Web UI Functions", "Service Level Agreements" }, adapter,
				slaCombo.getSelectedItem().toString() );
        setEnableDisableTrial( new String[] { "Use Solutions", "Transaction Monitoring Applications" }, adapter,
				networkCombo.getSelectedItem().toString() );
        
	}
	
	/**
	 * Reads the license's capability tree into the form. Each lookup assumes the named capability
	 * exists, both the one-level "Run ..." entries and the two-level "Use Solutions" paths.
	 */
	private void initFormWithValues( ILicense license )
	{
	    Capability root = license.getLicense().getCapability();
        
        customerField.setText( license.getCompany() );
        // The DNS value is a property of the "Management Station" child capability, not a field of
        // the license itself.
        mdDnsField.setText( root.getChildCapability( "Management Station" ).getProperty( "ManagementStationDNS" ) );
        
        expirationField.setValue( license.getExpiration() );

        // The combo model's selection is set to a Boolean equal to the capability's enabled flag,
        // and initLicenseWithForm casts it back later.
        consolidatorCombo.getModel().setSelectedItem( new Boolean( root.getDecendentCapability( new String[] { "Run Consolidator" } ).getEnabled() ) );
        engineCombo.getModel().setSelectedItem( new Boolean( root.getDecendentCapability( new String[] { "Run Engine" } ).getEnabled() ) );
        webuiCombo.getModel().setSelectedItem( new Boolean( root.getDecendentCapability( new String[] { "Run Webui" } ).getEnabled() ) );
        studioCombo.getModel().setSelectedItem( new Boolean( root.getDecendentCapability( new String[] { "Run Solution Studio" } ).getEnabled() ) );
        
        osDevicesField.setValue( new Integer( root.getDecendentCapability( new String[] { "Use Solutions", "Operating Systems" } ).getNumAllowed() ) );
        appDevicesField.setValue( new Integer( root.getDecendentCapability( new String[] { "Use Solutions", "Layered Applications" } ).getNumAllowed() ) );
        // vmwareCpuField is built in createLicensePanel but not placed on the panel, so the count
        // is carried from the loaded license to the saved one.
        vmwareCpuField.setValue( new Integer( root.getDecendentCapability( new String[] { "Use Solutions", "VMware CPU Sockets" } ).getNumAllowed() ) );
        useAnywhere.getModel().setSelected( license.getUseAnywhere() );
        // The same capability feeds both the network device count here and the state of
        // networkCombo below.
        networkDevicesField.setValue( new Integer( root.getDecendentCapability( new String[] { "Use Solutions", "Transaction Monitoring Applications" } ).getNumAllowed() ) );
        j2eeCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Use Solutions", "J2EE Applications" }, license ) );
        snmptrapCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Use Solutions", "SnmpTrap Applications" }, license ) );
        syslogCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Use Solutions", "Syslog Applications" }, license ) );
        customCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Use Solutions", "Custom Solutions" }, license ) );
        slaCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Web UI Functions", "Service Level Agreements" }, license ) );
        networkCombo.getModel().setSelectedItem( isEnableDisableTrial( new String[] { "Use Solutions", "Transaction Monitoring Applications" }, license ) );
        
	}
	
	/**
	 * Turns a capability into a combo value. If it is disabled the result is Disabled. If it is
	 * enabled with an expiration date it is Thirty Day Trial, and if it is enabled without one it
	 * is Enabled.
	 */
	private static String isEnableDisableTrial( String[] path, ILicense license) {
	    Capability c = license.getLicense().getCapability().getDecendentCapability( path );
	    if (c.getEnabled()) {
	        if (c.getExpirationDate() != null) {
	            return THIRTY_DAY_TRIAL;
	        } else {
	            return ENABLED;
	        }
	    } else {
	        return DISABLED;
	    }
	    
	}
	/**
	 * Reverse of isEnableDisableTrial. For example, saving a trial of a capability that has no
	 * expiration date yet sets it to enabled and expiring 30 days from now. Enabled or Disabled
	 * clears the expiration date and sets the flag to match.
	 */
	private static void setEnableDisableTrial( String[] path, ILicense license, String value ) {
		Capability c = license.getLicense().getCapability().getDecendentCapability( path );
		// The reference comparison only matches when value is one of the shared constants, which
		// is the case for the makeEnabledCombo items (String.toString returns the same object).
		// Any other string leaves the capability unchanged.
		if ( value == THIRTY_DAY_TRIAL ) {
			Calendar cal = Calendar.getInstance();
			cal.add( Calendar.DAY_OF_YEAR, 30 );
			c.setEnabled( true );
			// An existing expiration date is kept rather than moved forward. On save the
			// capability comes from the template clone, so only a date the template already has is
			// kept.
			if (c.getExpirationDate() == null)
			{
				c.setExpirationDate( cal.getTime() );
			}
		}
		else if ( value == DISABLED ) {
			c.setExpirationDate( null );
			c.setEnabled( false );
		}
		else if ( value == ENABLED ) {
			c.setExpirationDate( null );
			c.setEnabled( true );
		}
	}

	
	/**
	 * Creates every form field and lays them out on a gradient panel. Labels go in grid column 1,
	 * fields in column 2, and a few extra controls in column 3.
	 */
	private JPanel createLicensePanel()
	{
	    expirationField =  makeDateSpinner();
	   
		mdDnsField = new JTextField();
		mdDnsField.addFocusListener( focusListener );
		
		customerField = new JTextField();
		customerField.addFocusListener( focusListener );
		
		consolidatorCombo = new JComboBox();
		consolidatorCombo.addItem( Boolean.TRUE );
		consolidatorCombo.addItem( Boolean.FALSE );
		
		engineCombo = new JComboBox();
		engineCombo.addItem( Boolean.TRUE );
		engineCombo.addItem( Boolean.FALSE );
		
		webuiCombo = new JComboBox();
		webuiCombo.addItem( Boolean.TRUE );
		webuiCombo.addItem( Boolean.FALSE );
		
		studioCombo = new JComboBox();
		studioCombo.addItem( Boolean.TRUE );
		studioCombo.addItem( Boolean.FALSE );
		
		j2eeCombo = makeEnabledCombo();
		
		snmptrapCombo = makeEnabledCombo();
		
		syslogCombo = makeEnabledCombo();
		
		customCombo = makeEnabledCombo();
		
		slaCombo = makeEnabledCombo();
		
		networkCombo = makeEnabledCombo();

		// os devices
		SpinnerNumberModel osModel = new SpinnerNumberModel();
        // The spinner models have a minimum of 0, no maximum, and the default value 0 with a step
        // of 1.
        osModel.setMinimum(new Integer( 0 ) );
		osDevicesField = new JSpinner(osModel);
		osDevicesField.addFocusListener( focusListener );
        // The listener goes on the spinner, on its editor and on the editor's text field, so the
        // text is selected whichever of them receives focus.
        osDevicesField.getEditor().addFocusListener( focusListener );
        ( (JSpinner.DefaultEditor) osDevicesField.getEditor() ).getTextField().addFocusListener(focusListener);
		
		SpinnerNumberModel appModel = new SpinnerNumberModel();
		appModel.setMinimum(new Integer( 0 ) );
		appDevicesField = new JSpinner(appModel);
		appDevicesField.addFocusListener( focusListener );
        appDevicesField.getEditor().addFocusListener( focusListener );
        ( (JSpinner.DefaultEditor) appDevicesField.getEditor() ).getTextField().addFocusListener(focusListener);
		
		SpinnerNumberModel vmwareModel = new SpinnerNumberModel();
		vmwareModel.setMinimum(new Integer( 0 ) );
		vmwareCpuField = new JSpinner(vmwareModel);
		vmwareCpuField.addFocusListener( focusListener );
        vmwareCpuField.getEditor().addFocusListener( focusListener );
        ( (JSpinner.DefaultEditor) vmwareCpuField.getEditor() ).getTextField().addFocusListener(focusListener);
		
		SpinnerNumberModel networkModel = new SpinnerNumberModel();
		networkModel.setMinimum(new Integer( 0 ) );
		networkDevicesField = new JSpinner(networkModel);
		networkDevicesField.addFocusListener( focusListener );
        networkDevicesField.getEditor().addFocusListener( focusListener );
        ( (JSpinner.DefaultEditor) networkDevicesField.getEditor() ).getTextField().addFocusListener(focusListener);
		
		
		useAnywhere = new JCheckBox(  );
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
        
		// Paints a diagonal gradient from the top-left color to the bottom-right color across the
		// panel's whole size before the normal painting runs.
		JPanel p = new JPanel()
		{
		    public void paintComponent( Graphics g )
		    {
		        Graphics2D g2 = (Graphics2D) g;
		        
		        int width = getWidth();
		        int height = getHeight();
		        
		        Paint gradientBG = new GradientPaint( 0, 0, TOPLEFT_COLOR, width, height, BOTTOMRIGHT_COLOR );
		        g2.setPaint( gradientBG );
		        g2.fillRect( 0, 0, width, height );
		        
		        super.paintComponent( g );
		    }
		};
       
		// Non-opaque, so the panel's own painting does not fill the background over the gradient.
		p.setOpaque( false );
		
		p.setLayout( gbl );
		
		
		// These constraints are changed and reused for every cell, so each change of insets
		// carries over to all the rows added after it.
		gbc.insets = new Insets(10, 10, 0, 10 );
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	
        gbc.gridx = 1;
        gbc.gridy = 1;
        p.add( new JLabel( "Customer Name:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( customerField, gbc );

        gbc.gridy++;
        gbc.gridx = 1;
        p.add( new JLabel( "Management Station DNS:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( mdDnsField, gbc );
      
        
		// The "Use anywhere" checkbox sits to the right of the DNS field, in column 3 of the same
		// row, because it makes that field optional.
		gbc.gridx++;
		JPanel panel = new JPanel (new FlowLayout());
		p.add (panel , gbc);
		panel.add( useAnywhere );
		panel.add(new JLabel( "Use anywhere" ));
		
		// A bottom inset of 10 sets the expiration row apart from the rows around it.
		gbc.insets = new Insets(10,10,10,10);
		gbc.gridx = 1;
		gbc.gridy++;
		p.add( new JLabel( "Expiration Date:", JLabel.RIGHT ), gbc );
		gbc.gridx++;
		p.add( expirationField, gbc );
		

		// os stuff
		gbc.insets = new Insets(10,10,0,10);
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Max OS Devices:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( osDevicesField, gbc );

        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Max Application Devices:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( appDevicesField, gbc );
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Max Network Devices:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( networkDevicesField, gbc );
        gbc.gridx++;
        p.add( networkCombo, gbc );
        
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Enable J2EE:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( j2eeCombo, gbc );
        
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Enable SnmpTrap:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( snmptrapCombo, gbc );
        
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Enable Syslog:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( syslogCombo, gbc );
        
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Enable Custom:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( customCombo, gbc );
        
        gbc.gridx = 1;
        gbc.gridy++;
        p.add( new JLabel( "Enable SLA:", JLabel.RIGHT ), gbc );
        gbc.gridx++;
        p.add( slaCombo, gbc );

        // end os section
        
        
		gbc.insets = new Insets(20,10,0,10);
		gbc.gridx = 1;
		gbc.gridy++;
		p.add( new JLabel( "Enable Consolidator:", JLabel.RIGHT ), gbc );
		gbc.gridx++;
		p.add( consolidatorCombo, gbc );

		gbc.insets = new Insets(5,10,0,10);
		gbc.gridx = 1;
		gbc.gridy++;
		p.add( new JLabel( "Enable Engine:", JLabel.RIGHT ), gbc );
		gbc.gridx++;
		p.add( engineCombo, gbc );

		gbc.gridx = 1;
		gbc.gridy++;
		p.add( new JLabel( "Enable Webui:", JLabel.RIGHT ), gbc );
		gbc.gridx++;
		p.add( webuiCombo, gbc );

		
		
		gbc.insets = new Insets(10,10,10,10);
		gbc.gridx = 1;
		gbc.gridy++;
		p.add( new JLabel( "Enable Studio:", JLabel.RIGHT ), gbc );
		gbc.gridx++;
		p.add( studioCombo, gbc );
		
		return p;
	}
	
	/**
	 * Offers to save the open license first, then clears the form and lets the user pick a file to
	 * verify and display.
	 */
	private void loadLicense()
	{
	    // Because valuesModified returns true, the prompt appears whenever a license is open, even
	    // if nothing was changed.
	    if( currentLicense != null && valuesModified() )
	    {
	        int retVal = JOptionPane.showConfirmDialog( this, "Save current license ?", "Save License", JOptionPane.YES_NO_OPTION );
	        if( retVal == JOptionPane.YES_OPTION )
	        {
	            saveLicense();
	        }
	    }
	    
	    setLicenseEnabled( true );
		// This runs before the chooser opens, so cancelling leaves an enabled form filled from the
		// template, with no current license or file.
		resetValues();
		JFileChooser chooser = new JFileChooser( currentWorkingDirectory );
		chooser.setMultiSelectionEnabled( false );
		chooser.setFileFilter( licenseFilter );

		int returnVal = chooser.showOpenDialog( this );
		// The directory is remembered even when the dialog is cancelled.
		currentWorkingDirectory = chooser.getCurrentDirectory();
		saveConfiguration();

		if( returnVal == JFileChooser.APPROVE_OPTION )
		{
		    currentFile = chooser.getSelectedFile();
            setTitle( currentFile.getName() + " - " + TITLE );
		    try
            {
                // Licenser.verifyLicense checks the file and throws LicenseException on failure.
                // The verified license is wrapped so the form can read it, and its XML is printed
                // to standard output.
                currentLicense = new ModifiableLicenseAdapter( Licenser.verifyLicense( currentFile ).getLicense() );
                System.out.println( currentLicense.getLicense().toXml() );
                initFormWithValues( currentLicense );
                mdDnsField.requestFocus();
            }
            catch (LicenseException ex)
            {
                // On a bad file the whole session is dropped and the form goes read-only again.
                setLicenseEnabled( false );
                currentLicense = null;
                currentFile = null;
                JOptionPane.showMessageDialog( this, "Error in license file: " + ex.getMessage(), "Exception", JOptionPane.ERROR_MESSAGE );
            }
		}
	}
	
	/**
	 * Writes the form as a new license file. On success the form is cleared and disabled, which
	 * ends the session.
	 */
	private void saveLicense()
	{
	    if( !checkValues() )
	    {
	        return;
	    }
	    
	    // valuesModified returns true, so this check never stops a save.
	    if( !valuesModified() )
	    {
	    	return;
	    }
	    
	    if( currentFile == null ) {
		    JFileChooser chooser = new JFileChooser( currentWorkingDirectory );
		    chooser.setMultiSelectionEnabled( false );
		    chooser.setFileFilter( licenseFilter );
		    // The suggested name is customer, DNS and expiration day joined by underscores. For
		    // example, customer "Shop" and DNS "host1" give "Shop_host1_" followed by the
		    // expiration as yyyy-MM-dd and then ".fze".
		    String defaultFileName = customerField.getText() + "_" + mdDnsField.getText() + "_" + DATE_FORMAT.format((Date)expirationField.getValue()) + ".fze";
			chooser.setSelectedFile(new File(currentWorkingDirectory, defaultFileName));
		    int returnVal = chooser.showSaveDialog( this );
		    currentWorkingDirectory = chooser.getCurrentDirectory();
            saveConfiguration();

		    if( returnVal == JFileChooser.APPROVE_OPTION )
		    {
		    	currentFile = chooser.getSelectedFile();
		    	// The extension is added only when the name has no dot at all. For example, "lic"
		    	// becomes "lic.fze", while "lic.v2" is kept as it is.
		    	if( currentFile.getName().indexOf( "." ) == -1 )
		    	{
		    		currentFile = new File( currentFile.getParentFile(), currentFile.getName() + ".fze" );
		    	}

		        setTitle( currentFile.getName() + " - " + TITLE );
		    }
		}
	    
	    // Reached when the save dialog was cancelled and there was no earlier file.
	    if( currentFile == null )
	    {
	        JOptionPane.showMessageDialog( this, "No file chosen. Not saving.", "Error", JOptionPane.ERROR_MESSAGE );
	        return;
	    }
	    
        // An existing target is copied aside first, and a failed backup cancels the save.
        if( currentFile.exists() )
        {
            if( !backup( currentFile ) )
            {
                return;
            }
        }
        
	    // The license is built from a fresh clone of the template, not from currentLicense.
	    // Capabilities without a form field therefore take the template's values.
	    ModifiableLicenseAdapter adapter = new ModifiableLicenseAdapter( (License) defaultLicense.getLicense().clone() );
        initLicenseWithForm( adapter );
        System.out.println( "Generating license" );
	    System.out.println( adapter );
        try
        {
            
            // The file is written to the chosen file's directory under its chosen name. Any
            // exception is shown in a dialog and the form stays as it is, so the user can try
            // again.
            LicenseGenerator.generate( adapter, currentFile.getParentFile(), currentFile.getName() );
            JOptionPane.showMessageDialog( this, "License file generated successfully: " + currentFile );
            resetValues();
            setLicenseEnabled( false );
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog( this, "Error generating license: " + ex.getMessage(), "Exception", JOptionPane.ERROR_MESSAGE );
        }
	}
	
	/**
	 * Offers to save the open license first, then starts a new one from the template.
	 */
	private void newLicense()
	{
	    if( currentLicense != null && valuesModified() )
	    {
	        int retVal = JOptionPane.showConfirmDialog( this, "Save current license ?" , "Save License", JOptionPane.YES_NO_OPTION );
	        if( retVal == JOptionPane.YES_OPTION )
	        {
	            saveLicense();
	        }
	    }

	    setLicenseEnabled( true );
	    
		resetValues();
		
		// A clone is used so that edits never reach the shared template object.
		currentLicense = new ModifiableLicenseAdapter( (License) defaultLicense.getLicense().clone() );
		customerField.requestFocus();
		
	}
	
	/**
	 * Switches all editable fields and the Save action together. vmwareCpuField is not switched
	 * because it is not on the panel.
	 */
	private void setLicenseEnabled( boolean enable )
	{
        customerField.setEnabled( enable );
        mdDnsField.setEnabled( enable );
        expirationField.setEnabled( enable );
        
        consolidatorCombo.setEnabled( enable );
        engineCombo.setEnabled( enable );
        webuiCombo.setEnabled( enable );
        studioCombo.setEnabled( enable );
        
        osDevicesField.setEnabled( enable );
        appDevicesField.setEnabled( enable );
        saveLicenseAction.setEnabled( enable );
        useAnywhere.setEnabled( enable );
        networkDevicesField.setEnabled( enable );
        
        slaCombo.setEnabled( enable );
        j2eeCombo.setEnabled( enable );
        snmptrapCombo.setEnabled( enable );
        syslogCombo.setEnabled( enable );
        customCombo.setEnabled( enable );
        networkCombo.setEnabled( enable );
	}

	/**
	 * Collects every validation message into one dialog, and returns false so that saveLicense
	 * stops.
	 */
	private boolean checkValues()
    {
        try
        {
            // Text the user has typed in a spinner is only in its value after commitEdit.
            // Unparseable text is ignored, and the spinner keeps its last valid value.
            osDevicesField.commitEdit();
            appDevicesField.commitEdit();
        }
        catch ( ParseException ex )
        {
        }
        StringBuffer errors = new StringBuffer();
	    // A DNS name is required unless "Use anywhere" is checked.
	    if( mdDnsField.getText().trim().length() <= 0 && useAnywhere.isSelected() == false)
	    {
	        errors.append( "Management Station DNS field cannot be empty" + NEWLINE );
	    }
		
	    // At least one OS device is required, so 0 is rejected.
	    if( ( (Integer) osDevicesField.getValue() ).intValue() <= 0 )
	    {
	        errors.append( "Number of OS Devices should be greater than 0" + NEWLINE );
	    }

        // Zero application devices passes this check, because it only rejects negative values.
        if( ( (Integer) appDevicesField.getValue() ).intValue() < 0 )
        {
            errors.append( "Number of Application Devices should be greater than 0" + NEWLINE );
        }
        
        if( errors.length() > 0 )
	    {
	        JOptionPane.showMessageDialog( this, errors.toString(), "Errors", JOptionPane.ERROR_MESSAGE );
	        return false;
	    }
		
		return true;
	}
	 
	/**
	 * Always reports changes, so callers always prompt or save.
	 */
	private boolean valuesModified()
	{
	    return true;
	}
	
	/**
	 * Copies the file to a sibling with the extension replaced by "_bak.fze". For example,
	 * "site.fze" becomes "site_bak.fze", and "a.b.fze" becomes "a.b_bak.fze" because the last dot
	 * is used. The name must contain a dot, or substring is called with -1.
	 */
	private boolean backup( File f )
	{
		// copy the file to <name>_bak.fze next to it
		int dotIdx = f.getName().lastIndexOf( "." );
		File backupFile = new File( f.getParentFile(), f.getName().substring( 0, dotIdx ) + "_bak.fze" );
		try
		{
			FirenzeFileIO.copyFile( f, backupFile );
		}
		catch (IOException ex)
		{
			JOptionPane.showMessageDialog( this, "Error when creating backup of license file: " + ex.getMessage(), "Exception", JOptionPane.ERROR_MESSAGE );
			// False makes saveLicense return without writing the new license.
			return false;
		}
		return true;
	}

	/**
	 * Entry point that builds the frame, sizes it to its contents and shows it centred on the
	 * screen.
	 */
	public static void main( String[] args )
	{
			LicenseUI lui = new LicenseUI();
			lui.pack();
			// Called after pack, because centerWindow reads the window's size.
			centerWindow( lui );
			lui.setVisible( true );
	}
	
  /**
   * Centres a window on the default screen using its current size. For example, an 800x600 window
   * on a 1920x1080 screen goes to (560, 240).
   */
  public static void centerWindow( Window window ) {
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = window.getSize().width;
    int h = window.getSize().height;
    int x = ( dim.width - w ) / 2;
    int y = ( dim.height - h ) / 2;
    window.setLocation( x, y );
  }

	/*
	 * Handler to select all the text in a field when it gains focus.  This
	 * makes data entry easier.
	 */
	private static class SelectFieldFocusListener extends FocusAdapter
	{
		/**
		 * Selects from offset 0 to the end of the text, so that typing replaces the whole value.
		 */
		public void focusGained(FocusEvent e)
		{
		    if( e.getSource() instanceof JTextComponent )
		    {
		        JTextComponent jc = (JTextComponent) e.getSource();
		        jc.setSelectionStart(0);
		        jc.setSelectionEnd(jc.getText().length());
		    }
		    if( e.getSource() instanceof JSpinner )
		    {
		        JSpinner js = (JSpinner) e.getSource();
		        
		        // Number spinners use JSpinner.NumberEditor, a DefaultEditor subclass, which makes
		        // this cast hold for the spinners built in this class.
		        JTextComponent jc = ( (JSpinner.DefaultEditor) js.getEditor() ).getTextField();
		        jc.setSelectionStart(0);
                jc.setSelectionEnd(jc.getText().length());
		    }
		}
	}
}
