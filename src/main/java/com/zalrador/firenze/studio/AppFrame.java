/*
 * Builds and starts the studio's main window. main points the configuration at a default file,
 * picks the look and feel, constructs the frame, installs a close handler that checks for unsaved
 * changes, and then simulates a Load click. The constructor registers licences first, then builds
 * the toolbar and the central split pane. The toolbar's contents depend on the static
 * IS_SNMP_STUDIO flag. Static state holds the exportable XML list, the function descriptions, and
 * an initialised flag that other code can read or reset.
 */
package com.zalrador.firenze.studio;

import com.digitprop.tonic.TonicLookAndFeel;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.ILicenseExceptionHandler;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.LicenseMonitor;
import com.zalrador.firenze.common.license.LicensedComponent;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.studio.engine.ConnectAction;
import com.zalrador.firenze.studio.engine.GetStatusAction;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.DeployAction;
import com.zalrador.firenze.studio.io.ExportAction;
import com.zalrador.firenze.studio.io.LoadAction;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.SaveAllAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AppFrame extends JFrame
{
    private static final String SNMP_STUDIO = "SnmpStudio";
	/**
	 * Boolean.getBoolean reads the system property SnmpStudio. The flag is true only when that
	 * property equals "true" ignoring case, for example with -DSnmpStudio=true. It is not final,
	 * so other code may change it after startup.
	 */
	public static boolean IS_SNMP_STUDIO = Boolean.getBoolean( SNMP_STUDIO );

	private MainSplitPane mainSplitPane;
	private final ExceptionHandler exceptionHandler;

	private JToolBar toolBar;
	private JButton loadButton;

	/**
	 * As an instance initializer, this runs before the constructor body, so the splash window
	 * exists during licence checks and toolbar setup. The constructor hides it at the end.
	 */
	private final JWindow splashWindow = new SplashWindow( getResource( SPLASH_FILE ).getFile(), this, 60000 );

	private static boolean isInit = false;
	private static ExportableXmls exportableXmls = new ExportableXmls();
	private static FunctionDescriptions functionDescriptions;

	private static final String SPLASH_FILE = "Splash.gif";
	private static final String RESOURCE = "/resource/";
	/**
	 * Echoes each typed character to standard output. It is attached to the content pane in the
	 * constructor.
	 */
	private static final KeyListener helpKeyListener = new KeyAdapter()
	{
		public void keyTyped( KeyEvent e )
		{
			System.out.println( e.getKeyChar() );
		}
	};

	private AppFrame() throws FirenzeException
	{
        super( IS_SNMP_STUDIO ? "SNMP Solution Studio" : "Solution Studio" );
		// The handler must exist before registerLicense, which passes it to the licence monitor.
		exceptionHandler = new ExceptionHandler();
		registerLicense();

		setSize( 1152, 860 );
		setLocation( 40, 40 );
		mainSplitPane = new MainSplitPane();
		try
		{
			addToolBarAndMenu();
		}
		catch( IOException e )
		{
			throw new FirenzeException( e );
		}

		//disable close window
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );

		splashWindow.setVisible( false );

		getContentPane().add( mainSplitPane, BorderLayout.CENTER );
		getContentPane().addKeyListener( helpKeyListener );
	}

	/**
	 * Licence or configuration failures propagate out of the constructor, so main reports them and
	 * exits with status 1.
	 */
	private void registerLicense() throws LicenseException, ConfigException
	{
		Licenser.getInstance().permitSNMPStudio();
		Licenser.getInstance().permitStudio();
		LicenseMonitor.getInstance().monitorComponent( LicensedComponent.STUDIO, exceptionHandler );
	}

	public static ExportableXmls getExportableXmls()
	{
		return exportableXmls;
	}

	public static URL getResource( String relativeFileName )
	{
		return AppFrame.class.getResource( RESOURCE + relativeFileName );
	}

	private void addToolBarAndMenu() throws IOException
	{
		// The static functionDescriptions field is first set here, so it stays null until a frame
		// has been built.
		functionDescriptions = FunctionDescriptions.getInstance( this );
		toolBar = new JToolBar( JToolBar.HORIZONTAL );
		Action connect = ConnectAction.getInstance();
		Action getStatus = new GetStatusAction();
		Action load = new LoadAction();
		Action saveAll = new SaveAllAction( this );
		Action deploy = new DeployAction( this );
		Action clearConsole = new ClearOutputAction();
		Action launchAction = new AbstractAction( "Help", new ImageIcon( getResource( "Help16.gif" ) ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				try
				{
					// On Windows the help page opens through the shell URL handler. Every other
					// system runs htmlview. A launch failure is logged, and the address is shown
					// in a text field the user can copy.
					if( System.getProperty( "os.name" ).startsWith( "Win" ) )
						Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler http://localhost:7228/webui/help/other/SNMPStudio/index.jsp" );
					else
						Runtime.getRuntime().exec( "htmlview http://localhost:7228/webui/help/other/SNMPStudio/index.jsp" );
				}
				catch( IOException ex )
				{
					StaticLogger.logInfo( "Failed to launch help.", ex );
					JOptionPane.showMessageDialog( AppFrame.this, new JTextField( "Could not launch a browser.  Please navigate to: http://localhost:7228/webui/help/other/SNMPStudio/index.jsp" ) );
				}
			}
		};
		Action displayFct = functionDescriptions.getDisplayAction();

		Action export = new ExportAction( this );

		// BACK and FORWARD are shared static actions, so the tooltips set below apply everywhere
		// those actions are used.
		Action back = TreeController.BACK;
		Action forward = TreeController.FORWARD;

		connect.putValue( Action.SHORT_DESCRIPTION, "Connect to Engine" );
		getStatus.putValue( Action.SHORT_DESCRIPTION, "Query Engine Status" );
		load.putValue( Action.SHORT_DESCRIPTION, "Load New Solution" );
		saveAll.putValue( Action.SHORT_DESCRIPTION, "Save All Changes" );
		clearConsole.putValue( Action.SHORT_DESCRIPTION, "Clear Output" );
		back.putValue( Action.SHORT_DESCRIPTION, "Previous Panel" );
		forward.putValue( Action.SHORT_DESCRIPTION, "Next Panel" );
		export.putValue( Action.SHORT_DESCRIPTION, "Export response to external viewer" );

		loadButton = new JButton( load );
		JButton connectButton = new JButton( connect );
		JButton saveButton = new JButton( saveAll );
		JButton getStatusButton = new JButton( getStatus );
		JButton deployButton = new JButton( deploy );
		JButton clearConsoleButton = new JButton( clearConsole );
		JButton helpButton = new JButton( launchAction );
		JButton backButton = new JButton( back );
		JButton forwardButton = new JButton( forward );

		toolBar.add( loadButton );
		toolBar.add( saveButton );
		// The SNMP variant leaves out the engine connect and status buttons, the function
		// descriptions and the export controls. It shows a help button instead.
		if( !IS_SNMP_STUDIO )
		{
			toolBar.add( connectButton );
			toolBar.add( getStatusButton );
		}
		toolBar.add( ShowXmlToggleButton.getButton() );
		toolBar.add( deployButton );
		toolBar.add( clearConsoleButton );
		if( !IS_SNMP_STUDIO )
		{
			toolBar.addSeparator( new Dimension( 10, toolBar.getHeight() ) );
			toolBar.add( functionDescriptions.getView() );
			toolBar.add( displayFct );
			toolBar.addSeparator( new Dimension( 10, toolBar.getHeight() ) );
			toolBar.add( exportableXmls.getView() );
			toolBar.add( export );
		}
		else
			toolBar.add( helpButton );

		toolBar.addSeparator( new Dimension( 15, toolBar.getHeight() ) );
		toolBar.add( backButton );
		toolBar.add( forwardButton );

		getContentPane().add( toolBar, BorderLayout.NORTH );
	}

	public static void main( String[] args ) throws Exception
	{
		try
		{
			// The default configuration path must be set before FirenzeConfig is first read on the
			// next statement. A value given on the command line is kept.
			if( System.getProperty( "ConfigFileLocation" ) == null )
			{
				String propPath = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "/studio/config/studio_properties.xml";
				System.setProperty( "ConfigFileLocation", propPath );
			}

			if( FirenzeConfig.getBooleanProp( "UseSystemLookAndFeel", Boolean.FALSE ) )
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			else
			{
				try
				{
					UIManager.setLookAndFeel( new TonicLookAndFeel() );
				}
				catch( UnsupportedLookAndFeelException e )
				{
					e.printStackTrace();
				}
				// Frame decoration is only requested for the non-system look and feel.
				JFrame.setDefaultLookAndFeelDecorated( true );
			}
			final AppFrame app = new AppFrame();
			app.addWindowListener( new WindowAdapter()
			{
				public void windowClosing( WindowEvent ev )
				{
					boolean close = true;
					try
					{
						if( ChangeableController.detectChanges( PrefixManager.loadedAppPrefixes() ).anyChanged() )
						{
							int result = JOptionPane.showConfirmDialog( app.getContentPane(),
							  "Exiting now will lose unsaved changes.  Continue?",
							  "Exit without saving", JOptionPane.YES_NO_OPTION );
							// 1 is JOptionPane.NO_OPTION, so only an explicit No keeps the window
							// open. Yes, or dismissing the dialog (CLOSED_OPTION, -1), still
							// exits.
							if( result == 1 )
								close = false;
						}
					}
					catch( Exception e )
					{
						// If change detection fails, close stays true, so the finally block still
						// shuts down.
						StaticLogger.logError( "Error detecting changes on closing.", e );
					}
					finally
					{
						if( close )
						{
							System.out.println( "Studio is exiting." );
							// Before exiting, the database handle is closed and the engine clients
							// are released.
							RdbControl.close();
							ConnectAction.getInstance().closeClients();
							System.exit( 0 );
						}
					}
				}
			} );
			// The flag is set before the first tree update, so code that checks
			// isStudioInitialized during that update sees true.
			isInit = true;
			TreeController.updateNode( SolutionsTree.ROOT );
			app.setVisible( true );
			// Starts the same load flow as a user pressing the Load button, once the window is
			// visible.
			app.loadButton.doClick(); // Emulate Load button being pressed
		}
		catch( Exception e )
		{
			// Any startup failure, including licence and look-and-feel errors, ends the process
			// with status 1.
			System.out.println( "Failed to initialize Solutions Studio." );
			e.printStackTrace();
			System.exit( 1 );
		}
	}

	public static void setInitialized( boolean isStudioInitialized )
	{
		isInit = isStudioInitialized;
	}

	public static boolean isStudioInitialized()
	{
		return isInit;
	}

	/**
	 * Licence exceptions take the same path as other errors: they are logged, shown in a modal
	 * dialog, and the process exits with status 1 after the dialog closes.
	 */
	private class ExceptionHandler implements ILicenseExceptionHandler
	{
		public void handleException( LicenseException e )
		{
			handleFirenzeException( e );
		}

		public void handleFirenzeException( FirenzeException e )
		{
			StaticLogger.logError( "Exception: ", e );
			JOptionPane.showMessageDialog( AppFrame.this, "An error is causing shutdown: " + e.getMessage(), "Shutdown", JOptionPane.ERROR_MESSAGE );
			System.exit( 1 );
		}
	}
}
