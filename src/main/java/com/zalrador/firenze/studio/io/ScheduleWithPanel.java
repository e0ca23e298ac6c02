/*
 * Tree element for a schedule. Its file path depends on whether the name carries a solution
 * prefix.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.schedule.SchedulePanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class ScheduleWithPanel extends AbstractElementWithPanel {

    public ScheduleWithPanel(Schedule schedule, DefaultMutableTreeNode parentNode) {
        super(schedule, schedule.getName(), schedule.getName(), Element.SCHEDULE, parentNode);
    }

    public File getFile(File outputDir) {
        // "Abc_nightly" goes to applications/<app for Abc_>/schedules/Abc_nightly.xml, while
        // "nightly" goes to schedules/nightly.xml.
        if (PrefixManager.nameHasPrefix(getPrefixedName())) {
            // Per solution schedule
            String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));
            return new File(outputDir, "applications/" + appName + "/schedules/" + getPrefixedName() + ".xml");
        } else {
            // Global, not per solution
            return new File(outputDir, "schedules/" + getPrefixedName() + ".xml");
        }
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new SchedulePanel(getSchedule());
    }

    public Schedule getSchedule() {
        return (Schedule) getIXmlable2();
    }
}
