package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.io.RuleWithPanel;

/**
 * Editor panel for a SetRule rule action; the user targets either a named rule or a typed
 * location, never both.
 */
public class SetRulePanel extends TargetPanel {

    public SetRulePanel(SetRule element) {
        super(Element.RULE, element.getRule() == null ? null : element.getRule().getName(),
                element.getLocation(), element.getUser(), element.getComment());
    }

    public IXmlable2 currentState() throws FirenzeException {
        SetRule newElement = new SetRule();
        if (isTargetSelected()) {
            Rule rule = ((RuleWithPanel) Element.RULE.get(getTargetName())).getRule();
            newElement.setRule(rule);
        } else {
            newElement.setLocation(getTypedLocation());
        }
        newElement.setUser(getUser());
        newElement.setComment(getComment());
        newElement.validate();
        return newElement;
    }
}
