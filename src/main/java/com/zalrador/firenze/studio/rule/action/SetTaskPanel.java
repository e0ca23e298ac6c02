/*
 * Builds a Swing form for a SetTask rule action and turns the user's edits back into a new
 * SetTask. The constructor copies the element's task name, location, user and comment into the
 * widgets. Two grouped radio buttons then decide whether the task name box or the location field
 * is active. currentState reads only the input the selected radio points to, adds user and
 * comment, and returns a freshly built SetTask, leaving the constructor's element unchanged.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.TaskWithPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SetTaskPanel extends ActionElementPanel {

	/**
	 * The element being edited; it is read while the form is built and never written back.
	 */
	private final SetTask element;

	private GridBagLayout gridBagLayout = new GridBagLayout();
	/**
	 * Drop-down of task names for Element.TASK; currentState resolves its selection into a Task.
	 */
	private ElementNameBox taskNames = ElementNameBox.getInstance(Element.TASK);

	/**
	 * Choosing Task locks and greys out the location field and re-enables the name box; the
	 * location text stays but currentState ignores it.
	 */
	private final JRadioButton taskRbx = new JRadioButton(
			new AbstractAction("Task") {
				@Override
                public void actionPerformed(ActionEvent e) {
					locationField.setEnabled(false);
					locationField.setBackground(Color.WHITE);
					locationField.setEditable(false);
					taskNames.setEnabled(true);
				}
			});
	/**
	 * Choosing Location makes the field editable with the required-field colour and disables the
	 * task name box, so only one target source is usable at a time.
	 */
	private final JRadioButton locationRbx = new JRadioButton(new AbstractAction(
			"Location") {
		@Override
        public void actionPerformed(ActionEvent e) {
			locationField.setEnabled(true);
			locationField.setBackground(StudioConstants.REQUIRED);
			locationField.setEditable(true);
			taskNames.setEnabled(false);
		}
	});
	private final JLabel userLabel = new JLabel("User");
	private final JLabel commentLabel = new JLabel("Comment");
	private ButtonGroup taskOrLoc = new ButtonGroup();
	private JScrollPane taskScroll;
	private JTextField locationField;
	private JTextField userField;
	private JTextField commentField;

	public SetTaskPanel(SetTask setTask) {
		this.element = setTask;
		initFormFields();
	}

	private void initFormFields() {
		setLayout(gridBagLayout);

		taskOrLoc.add(taskRbx);
		taskOrLoc.add(locationRbx);

		// A task the studio does not know fails the whole panel with IllegalStateException instead
		// of silently showing no selection.
		Task task = element.getTask();
		if(task != null) {
			StaticLogger.logDebug("Known tasks are " + Element.TASK.getNames());
			if(!Element.TASK.getNames().contains(task.getName()))
				throw new IllegalStateException(
					"SetTask rule sub-element references an unknown task '" + 
					element.getTask() + "'");
			taskNames.setSelectedItem(task.getName());
		}

		{
			Location location = element.getLocation();
			// The field must exist before either doClick below runs, because both radio actions
			// touch locationField. A stored location wins over a stored task: an element with both
			// opens in Location mode.
			locationField = new UndoableTextField("");
			if(location != null) {
				locationField.setText(location.getName());
				locationRbx.doClick();
			} else {
				taskRbx.doClick();
			}
		}

		userField = new UndoableTextField(element.getUser());
		commentField = new UndoableTextField(element.getComment());

		add(taskRbx,
				new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(taskNames, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));

		add(locationRbx, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));
		add(locationField, new GridBagConstraints(1, 2, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));

		add(userLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));
		add(userField, new GridBagConstraints(1, 4, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));

		add(commentLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));
		add(commentField, new GridBagConstraints(1, 5, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));

	}

	@Override
    public IXmlable2 currentState() throws FirenzeException {
		SetTask newElement = new SetTask();
		// Task mode maps the selected name to its TaskWithPanel through Element.TASK and takes its
		// Task; a null task becomes a FirenzeException naming the entry.
		if(taskRbx.isSelected()) {
			Task task = ((TaskWithPanel)Element.TASK
					.get((String)taskNames.getSelectedItem())).getTask();
			if(task == null) {
				throw new FirenzeException("Task " 
						+ taskNames.getSelectedItem()
						+ " does not exist.");
			}
			newElement.setTask(task);
		} else {
			// Location mode wraps the typed text, unchanged and possibly empty, in a new Location.
			Location location = new Location();
			location.setName(locationField.getText());
			newElement.setLocation(location);
		}
		newElement.setUser(userField.getText());
		newElement.setComment(commentField.getText());
		// Validation runs on the finished copy after all inputs are set, so it sees the task or
		// location together with user and comment.
		newElement.validate();
		return newElement;
	}
}
