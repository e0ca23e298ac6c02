/*
 * Builds a help widget for a list of functions: a sorted combo box of function names and an action
 * that opens a read-only help dialog for the selected name. Names and their short descriptions
 * come from a properties resource, and each name's full text comes from a separate RTF resource.
 * The single instance is created on the first call to getInstance. Names are sorted before
 * tooltips are built, because tooltip i must describe combo entry i. The first time a description
 * is opened, fullDefs swaps its text for the built dialog, so later requests reuse that dialog.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class FunctionDescriptions
{
    /**
     * Resource name of the properties file that maps each function name to its short description.
     */
    public static final String FUNCTION_FILE_NAME="functions.props";

    /**
     * Appended to a function name to find its full description, e.g. "SUM" looks up "SUM.rtf".
     */
    private static final String EXTENSION=".rtf";

    // instance of this class.. only load one
    private static FunctionDescriptions fDesc=null;

    /**
     * Function name to short description; its keys are the entries of the combo box.
     */
    private final Properties shortDefs;
    /**
     * Holds the RTF text for each name until the dialog is first opened, then the JDialog built
     * from it. Values are therefore of mixed type. Names whose resource was missing or unreadable
     * have no entry.
     */
    private final Hashtable fullDefs;
    private final JComboBox cbx;
    private final DisplayFctAction displayAction;

    /**
     * The frame is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static FunctionDescriptions getInstance(Frame frame) throws IOException
    {
        if (fDesc == null)
            fDesc=new FunctionDescriptions(frame);
        return fDesc;
    }

    // process the file to extract all descriptions
    private FunctionDescriptions(Frame frame) throws IOException
    {
        shortDefs=loadFunctionNames();

        // Copied out of the key set so the names can be sorted into a fixed alphabetical order.
        String[] names=shortDefs.keySet().toArray(new String[0]);
        Arrays.sort(names);

        // Takes the sorted names so that a description resource is looked up for every listed
        // function.
        fullDefs=loadFunctionDescriptions(names);

        // create combo box layout
        String[] toolTips=new String[names.length];
        // Builds a tooltip array parallel to names by index, which MyComboBoxRenderer relies on
        // when it indexes by list row.
        for (int i=0; i < names.length; i++)
        {
            toolTips[i]=shortDefs.getProperty(names[i]);
        }
        cbx=new JComboBox(names);
        cbx.setRenderer(new MyComboBoxRenderer(toolTips));
        displayAction=new DisplayFctAction(frame);
    }

    public DisplayFctAction getDisplayAction()
    {
        return displayAction;
    }

    // load the function names and their short descriptions from the properties file
    private static Properties loadFunctionNames() throws IOException
    {
        // A missing resource throws, and the exception propagates out of the constructor and out
        // of getInstance.
        URL url=AppFrame.getResource(FUNCTION_FILE_NAME);
        if (url == null)
            throw new FileNotFoundException("File " + FUNCTION_FILE_NAME + " could not be found.");
        StaticLogger.logDebug("Loading functions from " + url);
        Properties namesToShortDesc=new Properties();
        // Parses standard properties syntax, one name=short description pair per entry.
        namesToShortDesc.load(url.openStream());
        return namesToShortDesc;
    }

    // loads the function descriptions into properties
    private static Properties loadFunctionDescriptions(String[] functionNames)
    {
        // A Properties object is used here only as a string map; each value is the whole content
        // of one RTF file.
        Properties props=new Properties();
        for (int i=0; i < functionNames.length; i++)
        {
            URL url=AppFrame.getResource(functionNames[i] + EXTENSION);
            // A missing description is logged and skipped, so the name stays in the combo box but
            // has no full text.
            if (url == null)
                StaticLogger.logError("Failed to find function description for " + functionNames[i]);
            else
            {
                // Read failures are logged per file, and loading continues with the next name.
                try
                {
                    String value=FirenzeFileIO.inputStreamToString(url.openStream());
                    props.put(functionNames[i],
                              value);
                }
                catch (FirenzeException e)
                {
                    StaticLogger.logError("Error reading from function description " + url,
                                          e);
                }
                catch (IOException e)
                {
                    StaticLogger.logError("Error reading from function description " + url,
                                          e);
                }
            }
        }
        return props;
    }

    /**
     * Returns the combo box; DisplayFctAction reads its current selection.
     */
    public Component getView()
    {
        return cbx;
    }

    /**
     * An inner class so it can read the enclosing cbx and fullDefs.
     */
    public class DisplayFctAction extends AbstractAction
    {
        private final Frame owner;

        private DisplayFctAction(Frame frame)
        {
            super("Function Help",
                  new ImageIcon(AppFrame.getResource("ContextualHelp16.gif")));
            owner=frame;
        }

        /**
         * Synchronized on the action instance, so two invocations cannot both build a dialog for
         * the same name.
         */
        public synchronized void actionPerformed(ActionEvent e)
        {
            String selected=(String)cbx.getSelectedItem();
            // The value is a JDialog once the name has been shown, otherwise the RTF string loaded
            // at startup.
            Object o=fullDefs.get(selected);
            if (o instanceof JDialog)
            {
                // dialog has already been opened
                JDialog dialog=(JDialog)o;
                dialog.setLocationRelativeTo(cbx);
                // Shows the existing hidden dialog again, placed next to the combo box.
                dialog.show();
            }
            else
            {
                // this is the first time opening it
                String fullDef=(String)o;
                // The "text/rtf" content type makes the editor parse the string as RTF rather than
                // show it as plain text.
                JEditorPane htmlEditor=new JEditorPane("text/rtf",
                                                       fullDef);
                htmlEditor.setEditable(false);
                JDialog dialog=new JDialog(owner);
                dialog.setTitle(selected);
                // Hiding on close instead of disposing keeps the dialog alive for reuse from
                // fullDefs.
                dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

                // Moves the caret to the start so the scroll pane opens at the top of the text.
                htmlEditor.setCaretPosition(0);
                JScrollPane sp=new JScrollPane(htmlEditor,
                                               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                dialog.setSize(600,
                               400);
                dialog.getContentPane().add(sp,
                                            BorderLayout.CENTER);
                dialog.setLocationRelativeTo(cbx);

                // Replace String Value with Viewable Dialog
                fullDefs.put(selected,
                             dialog);
                dialog.show();
            }

        }
    }

    /**
     * Renders combo entries and sets the list's tooltip to the short description of the
     * highlighted row.
     */
    private static class MyComboBoxRenderer extends BasicComboBoxRenderer
    {
        private final String[] tooltips;

        public MyComboBoxRenderer(String[] tooltips)
        {
            this.tooltips=tooltips;
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // The tooltip is updated only for the highlighted row, so it follows the mouse or
            // keyboard position.
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Swing passes index -1 when it renders the closed combo's display area rather
                // than a popup row, and there is no tooltip slot for that.
                if (-1 < index)
                {
                    list.setToolTipText(tooltips[index]);
                }
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            // A null value is drawn as empty text.
            setText((value == null) ? "" : value.toString());

            return this;
        }
    }
}
