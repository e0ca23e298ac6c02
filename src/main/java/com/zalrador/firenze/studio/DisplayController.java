/*
 * Singleton hub that routes studio display events. As a tree selection listener, it records
 * navigation history and calls display on any IDisplayable user object of the selected node. It
 * swaps panels into the EditorPanel, optionally with a rule panel's run controls, and pushes query
 * results and errors into the QueriesTree. Console output goes to the OutputPanel, and the inner
 * Logger registers with the log manager so log records appear there too. setEditorPanel and
 * setSolutionsTree must be called before displayPanel or redisplay, which dereference both fields.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogConstants;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.model.engine.LastStatementResult;
import com.zalrador.firenze.common.model.engine.Variables;
import com.zalrador.firenze.studio.rule.RulePanel;
import com.zalrador.firenze.studio.rule.RunControls;

import java.util.Collection;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DisplayController implements TreeSelectionListener
{
	private static final String PROP_LOG_LEVEL = "LogLevel";
	/**
	 * DEF_LOG_LEVEL is declared above the singleton, so it is already initialised when the
	 * singleton's Logger reads it during static initialisation.
	 */
	private static final LogLevel DEF_LOG_LEVEL = LogLevel.DETAIL;

    private EditorPanel editorPanel;
    private SolutionsTree solutionsTree;
    private static final DisplayController displayController = new DisplayController();

	private static final String LOG_IDENTITY = "StudioConsole";
	private final Logger logger;

    /**
     * Instance field initialisers run before the constructor body, so the Logger below receives a
     * non-null panel.
     */
    private final OutputPanel outputPanel = OutputPanel.getInstance();

    /**
     * Each argument is passed to the QueriesTree singleton unchanged, nulls included. Client calls
     * this with only the error set.
     */
    public void showResponse( LastStatementResult lastStatementResult,
        Variables variables, Collection resultSets, LogEntries logEntries, FirenzeError error )
    {
        QueriesTree tree = QueriesTree.getInstance();
        tree.setResult( lastStatementResult );
	    tree.setLogEntries( logEntries );
		tree.setError( error );
		tree.setVariables( variables );
		tree.setResultSets( resultSets );
    }

	public static DisplayController getInstance()
	{
		return displayController;
	}

	private DisplayController()
	{
		logger = new Logger( outputPanel );
	}

	public void valueChanged( TreeSelectionEvent e )
    {
        TreePath path = e.getNewLeadSelectionPath();
        // The new lead path is null when the selection is cleared. In that case neither history
        // nor display changes.
        if( path == null )
            return;
        TreeController.updateHistory( path );
        final DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) path.getLastPathComponent();
        if( node == null )
            return;
        displayNode( node );
    }

    public void redisplay()
    {
        // Requires a current selection in the solutions tree; a null selection path throws
        // NullPointerException.
        displayNode( ( TreeNode ) solutionsTree.getSelectionPath().getLastPathComponent() );
    }

    public void displayNode( TreeNode node )
    {
        if( node == null )
            return;

        TreeController.setSelection( node );

        // Nodes that are not DefaultMutableTreeNode are selected but nothing is displayed for
        // them.
        if( node instanceof DefaultMutableTreeNode )
            displayObject( ( ( DefaultMutableTreeNode ) node ).getUserObject() );
    }

    private void displayObject( final Object o )
    {
        if( o == null )
            return;
        if( o instanceof IDisplayable )
            ( ( IDisplayable ) o ).display();
        else
            StaticLogger.logDebug( "Not updating panel view for object " + o );
    }

    public void setEditorPanel( EditorPanel editorPanel )
    {
        this.editorPanel = editorPanel;
    }

    public void setSolutionsTree( SolutionsTree solutionsTree )
    {
        this.solutionsTree = solutionsTree;
    }

    public SolutionsTree getSolutionsTree()
    {
        return solutionsTree;
    }

    public JComponent getEditorPanel()
    {
        return editorPanel;
    }

    public void clear()
    {
        outputPanel.clear();
    }

    public void displayPanel( JPanel panel )
    {
    	displayPanel(panel, false);
    }

	public void displayPanel( JPanel panel, boolean showRuleControls )
	{
		editorPanel.setEditDisplay(panel);
		// With showRuleControls true, the panel must be a RulePanel, or the cast throws. With
		// false, any earlier rule controls stay removed, because setEditDisplay removes them.
		if ( showRuleControls )
		{
			RulePanel rulePanel = (RulePanel) panel;
			RunControls controls = rulePanel.getRunControls();
			editorPanel.setRuleControls( controls );
		}
		editorPanel.revalidate();
		panel.repaint();
		editorPanel.repaint();
		solutionsTree.repaint();
	}

	public void displayQuery( String query )
    {
        outputPanel.setQuery( query );
    }

    public void displayQueryResults()
    {
        outputPanel.executeQuery();
    }

    public void displayOutput( String output )
    {
        outputPanel.println( output );
    }

	/**
	 * Console log sink. Construction registers it with the log manager, gives all three static
	 * loggers the StudioConsole identity, and sets the level. The level comes from the LogLevel
	 * configuration property and defaults to DETAIL. A lookup or parse error is logged and the
	 * default is kept.
	 */
	private static class Logger extends FirenzeLogger
	{
		private final OutputPanel outputPanel;
		private final OutputFormatter formatter;

		public Logger( OutputPanel outputPanel )
		{
			super( "" );
			this.outputPanel = outputPanel;
			FirenzeLogManager.addFirenzeLogger( this );

			ErrorLogger.setIdentity( LOG_IDENTITY );
			ActivityLogger.setIdentity( LOG_IDENTITY );
			StaticLogger.setIdentity( LOG_IDENTITY );
			
			LogLevel level = DEF_LOG_LEVEL;
            try
	        {
		        level = LogLevel.parseLevel( FirenzeConfig.getStringPropNonNull( PROP_LOG_LEVEL, DEF_LOG_LEVEL.getName() ) );
	        }
            catch( FirenzeException e )
	        {
		        StaticLogger.logError( "Failed to load logging properties.", e );
	        }
			StaticLogger.setLevel( level );
			formatter  = new OutputFormatter();
		}

		/**
		 * Synchronised so that records from different threads are formatted and printed one at a
		 * time. This also serialises use of the formatter's shared buffer.
		 */
		protected synchronized void publish( LogRecord record )
		{
			outputPanel.println( formatter.format( record ) );
		}

		public String getIdentity()
		{
			return LOG_IDENTITY;
		}
	}

	/**
	 * Formats a record as its message followed by its exception chain. Each cause is indented four
	 * spaces further than the exception it belongs to. For example, a cause of a cause starts 12
	 * spaces in.
	 */
	private static class OutputFormatter extends Formatter implements LogConstants
	{
		private final String excOffset = "    ";
		private StringBuffer strbuf;

		public String format( LogRecord record )
		{
			// A new buffer for each record stops text carrying over between records. Because
			// strbuf is a field, calls must not overlap.
			strbuf = new StringBuffer();

			strbuf.append( record.getMessage() );
			appendException( excOffset, record.getThrown() );
			strbuf.append( NEWLINE );

			return strbuf.toString();
		}

		private void appendException( String indent, Throwable t )
		{
			if( t != null )
			{
				strbuf.append( NEWLINE );
				strbuf.append( indent ).append( t.getClass().getName() ).append( ": " ).append( t.getMessage() ).append( NEWLINE );
				StackTraceElement[] stack = t.getStackTrace();
				for( int i = 0; i < stack.length; i++ )
				{
					// Frames are joined by newlines with no newline after the last one. format
					// adds the final NEWLINE.
					if( i > 0 )
					{
						strbuf.append( NEWLINE );
					}
					strbuf.append( indent ).append( stack[i] );
				}
				appendException( indent + excOffset, t.getCause() );
			}
		}
	}
}
