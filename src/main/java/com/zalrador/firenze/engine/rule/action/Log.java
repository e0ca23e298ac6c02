package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogException;
import com.zalrador.firenze.engine.logging.LogText;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.Shell;

import java.sql.ResultSet;

/**
 * This class represents the action element log: writes its Text children to a file under the
 * engine log directory.
 */
public class Log implements IActionType {

    private final LogText logText;

    /** action containing this action */
    private final Action action;

    public Log(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null || action == null) {
            throw new EngineRuleException("Log cannot be created with a null XmlElement or Action.");
        }
        try {
            logText = new LogText(elem);
        } catch (EngineLogException e) {
            throw new EngineRuleException(e);
        }
        this.action = action;
    }

    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        try {
            logText.log(rs, sh, action.isSingleMode());
        } catch (EngineLogException e) {
            throw new EngineRuleException(e);
        }
    }
}
