/*
 * Creates a new task from the project tree. It shows a dialog that collects a name and a template,
 * rejects a blank name, and adds the owning solution's prefix when the name lacks it. It then
 * rejects names already listed under Element.TASK, builds the Task from the template's XML and
 * returns the button of the new TaskWithPanel. It depends on the tree's shape: parentNode's user
 * object must be an IElementWithPanel, and the user object of its parent node must be a
 * SolutionWithPanel.
 */
package com.zalrador.firenze.studio.task;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.TaskWithPanel;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class TaskButtonCreator extends AbstractButtonCreator
{
    public Component create(final DefaultMutableTreeNode parentNode) throws FirenzeException
    {
        final Component parent = ((IElementWithPanel)parentNode.getUserObject()).getPanel();
        final ElementCreationParams params = new ElementCreationParams( Element.TASK, true, 31);
        // The dialog is parented on the panel of the clicked node, so it appears over that
        // element's view.
        final int result=   JOptionPane.showConfirmDialog(parent, params, "New Task", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result != JOptionPane.OK_OPTION)
        {
            return null;
        }

        StaticLogger.logDebug("New task name is " + params.getText());
        StaticLogger.logDebug( "New task template is " + params.getSelectedItem());

        String name = params.getText();
        // The blank check runs before prefixing, so an empty entry is refused rather than becoming
        // a name made of the prefix alone.
        if( StringUtils.isWhiteSpace( name))
        {
            JOptionPane.showMessageDialog
                (
                    parent, "Name cannot be blank.",
                     "Task Creation Error",JOptionPane.ERROR_MESSAGE
                );
            return null;
        }

        final Solution solution =
            (( SolutionWithPanel)(( DefaultMutableTreeNode)parentNode.getParent()).getUserObject()).getSolution();

        // The check is a case-sensitive startsWith. For example, with prefix "ABC_", "Load"
        // becomes "ABC_Load", while "ABC_Load" is left as it is.
        final String prefix = solution.getPrefix();
        if( !name.startsWith( prefix))
        {
            name = prefix + name;
        }

        // The duplicate test uses the prefixed name, so typing "Load" clashes with an existing
        // "ABC_Load". The error message lists every existing task name.
        if( Element.TASK.getNames().contains( name))
        {
            JOptionPane.showMessageDialog
            ( parent, "Task " + name + " already exists: " + Element.TASK.getNames(),
                 "Task Creation Error",JOptionPane.ERROR_MESSAGE
            );
            return null;
        }

        // The application comes from the solution that owns the node, not from the dialog.
        return createTask( name, solution.getApplication().getName(), params.getSelectedItem(), parentNode);
    }

    /**
     * A public entry point that skips the blank, prefix and duplicate checks done in create, so
     * callers must supply a final name. Name and application are set on the Task after it is built
     * from the template's XML.
     */
    public ElementButton createTask(final String name, final String application, final String template, final DefaultMutableTreeNode parentNode) throws FirenzeException
    {
        StaticLogger.logDebug( "Creating new task " + name);
        final Task task = new Task( getTemplateXml( template));
        task.setName( name);
        task.setApplication( application);

        final TaskWithPanel taskWithPanel = new TaskWithPanel(task, parentNode);
        // Copies the task's description onto the button so the new button shows it straight away.
        taskWithPanel.getButton().setDescription( taskWithPanel.getTask().getDescription());
        return taskWithPanel.getButton();
    }
}
