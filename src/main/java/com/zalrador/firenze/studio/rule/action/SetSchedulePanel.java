package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;

/**
 * Editor panel for a SetSchedule rule action; the user targets either a named schedule or a typed
 * location, never both.
 */
public class SetSchedulePanel extends TargetPanel {

    public SetSchedulePanel(SetSchedule element) {
        super(Element.SCHEDULE, element.getSchedule() == null ? null : element.getSchedule().getName(),
                element.getLocation(), element.getUser(), element.getComment());
    }

    public IXmlable2 currentState() throws FirenzeException {
        SetSchedule newElement = new SetSchedule();
        if (isTargetSelected()) {
            Schedule schedule = ((ScheduleWithPanel) Element.SCHEDULE.get(getTargetName())).getSchedule();
            newElement.setSchedule(schedule);
        } else {
            newElement.setLocation(getTypedLocation());
        }
        newElement.setUser(getUser());
        newElement.setComment(getComment());
        newElement.validate();
        return newElement;
    }
}
