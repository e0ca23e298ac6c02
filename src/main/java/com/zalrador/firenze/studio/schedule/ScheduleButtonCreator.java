/*
 * Creates schedule entries for the studio tree from a user dialog. create asks for a name and
 * template in a confirm dialog over the schedules root panel, rejects blank names, then calls
 * createSchedule. createSchedule either loads an existing schedule with that name or builds a new
 * one from the template XML under the schedules root. Either path returns the schedule's tree
 * button, or null on cancel, blank name or creation failure.
 */
package com.zalrador.firenze.studio.schedule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ScheduleButtonCreator extends AbstractButtonCreator {

	public Component create(DefaultMutableTreeNode node) throws FirenzeException {
		// The cast requires the schedules root node to hold an AllSchedulesPanel; any other user
		// object throws ClassCastException.
		Component parent = (AllSchedulesPanel) SolutionsTree.SCHEDULES_ROOT.getUserObject();
		ElementCreationParams params = new ElementCreationParams(Element.SCHEDULE, true, 31);
		int result = JOptionPane.showConfirmDialog(parent, params, "New Schedule", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancelling or closing the dialog returns null and creates nothing.
		if (result != JOptionPane.OK_OPTION) return null;
		StaticLogger.logDebug("New schedule name is " + params.getText());
		StaticLogger.logDebug("New schedule template is " + params.getSelectedItem());
		
		if (StringUtils.isWhiteSpace(params.getText())) {
			JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Rule Creation Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		return createSchedule(params.getText(), "", params.getSelectedItem());
	}
	
	public ElementButton createSchedule(String name, String ptag, String template) {
		// A non-null prefix is added only when the name lacks it, so a name that already carries
		// it is not prefixed twice.
		if (ptag != null && !name.startsWith(ptag)) name = ptag + name;
		ScheduleWithPanel swp = null;
		// An existing name reuses the loaded schedule instead of creating a duplicate.
		if (Element.SCHEDULE.getNames().contains(name)) {
			StaticLogger.logDebug("Schedule name " + name + " already exists.");
			swp = ChangeableController.loadSchedule(name);
		} else {
			StaticLogger.logDebug("Creating new schedule " + name);
			try {
				Schedule schedule = new Schedule(getTemplateXml(template));
				schedule.setName(name);
				swp = new ScheduleWithPanel(schedule, SolutionsTree.SCHEDULES_ROOT);
			} catch (FirenzeException fe) {
				StaticLogger.logError("Error creating schedule.", fe);
				return null;
			}
		}
		return swp.getButton();
	}

}
