/*
 * Shows the global schedules screen as a titled parent panel tied to the schedules root node of
 * the solutions tree. Both display and the XML view show the panel held as that root node's user
 * object. The child list panel is built on first request and cached, and the schedule element's
 * button creator drives both adding and deleting entries.
 */
package com.zalrador.firenze.studio.schedule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.IDisplayable;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllSchedulesPanel extends TitledParentPanel implements IDisplayable {

	private SuperListPanel namesPanel;
	
	public AllSchedulesPanel() throws FirenzeException {
		super("Global Schedules");
		layoutPanels();
	}

	public DefaultMutableTreeNode getNode() {
		return SolutionsTree.SCHEDULES_ROOT;
	}
	
	public void display() {
		// Shows the panel stored on the tree's root node rather than this instance directly.
		DisplayController.getInstance().displayPanel((JPanel) SolutionsTree.SCHEDULES_ROOT.getUserObject());
	}
	
	public void displayXml() {
		display();
	}
	
	@Override
	protected JPanel getAttributesPanel() {
		return new JPanel();
	}
	
	public void updateView() {
		this.revalidate();
	}

	@Override
	protected SuperListPanel getChildElementsPanel() {
		// Built once; later calls return the same cached panel and its state.
		if (namesPanel == null) {
			List<String> scheduleNames = Element.SCHEDULE.getNames();
			Vector panels = new Vector();
			for (String name : scheduleNames) {
				String desc = null;
				ScheduleWithPanel swp = (ScheduleWithPanel) Element.SCHEDULE.get(name);
			}
			TitledBorder border = new TitledBorder("Schedules");
			// Keeps the border's font family but switches it to a plain 14-point style.
			border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14f));
			namesPanel = new SuperListPanel(panels, Element.SCHEDULE.getName(), Element.SCHEDULE.getButtonCreator(), getNode());
			namesPanel.addDeleteHandler(Element.SCHEDULE.getButtonCreator());
			namesPanel.setBorder(border);
		}
		return namesPanel;
	}
	
	@Override
	public String toString() {
		return "Schedules";
	}

}
