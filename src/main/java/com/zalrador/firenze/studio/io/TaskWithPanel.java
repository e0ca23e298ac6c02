/*
 * Tree element for a task. Its file goes under its application's tasks folder, and it is edited
 * through a TaskPanel.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.task.TaskPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class TaskWithPanel extends AbstractElementWithPanel {

    public TaskWithPanel(Task task, DefaultMutableTreeNode parentNode) {
        // The task name serves as the prefixed name, so getFile throws unless the name starts with
        // a registered prefix.
        super(task, task.getName(), task.getName(), Element.TASK, parentNode);
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new TaskPanel(getTask(), this);
    }

    public File getFile(File outputDir) {
        String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));
        return new File(outputDir, "applications/" + appName + "/tasks/" + this.getPrefixedName() + ".xml");
    }

    public Task getTask() {
        return (Task) getIXmlable2();
    }

    public TaskPanel getTaskPanel() {
        return (TaskPanel) getPanel();
    }
}
