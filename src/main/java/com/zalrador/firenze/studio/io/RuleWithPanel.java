/*
 * Tree element for a rule, whose file lives under its application's rules folder. Displaying the
 * rule or its XML also records, in RuleParameterLookup, which parameters the current rule state
 * references, so the labels of those parameters get the highlight colour.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.rule.RulePanel;

import java.io.File;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class RuleWithPanel extends AbstractElementWithPanel {

    public RuleWithPanel(Rule rule, DefaultMutableTreeNode parentNode) {
        // The rule name also serves as the prefixed name, so getFile works only when the name
        // itself starts with a registered prefix.
        super(rule, rule.getName(), rule.getName(), Element.RULE, parentNode);
    }

    public File getFile(File outputDir) {
        String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));
        return new File(outputDir, "applications/" + appName + "/rules/" + this.getPrefixedName() + ".xml");
    }

    public void displayHelper() {
        try {
            DisplayController.getInstance()
                             .displayPanel(getPanel(), true);
            // The keys of the returned map are taken as the referenced parameter names.
            Map params = RulePanel.getReferencedRuleParameterNames((Rule) currentState());
            RuleParameterLookup.setRelatedParameters(params.keySet());
        } catch (FirenzeException ex) {
            // A failure is logged and not rethrown, so the related-parameter set may keep its
            // earlier value.
            StaticLogger.logError("Error displaying rule " + getPrefixedName(), ex);
        }
    }

    public void displayXml() {
        try {
            // The panel is obtained first and the result is discarded; if this throws, neither the
            // lookup nor the XML display is updated.
            getPanel();
            Map params = RulePanel.getReferencedRuleParameterNames((Rule) currentState());
            RuleParameterLookup.setRelatedParameters(params.keySet());
            super.displayXml();
        } catch (FirenzeException ex) {
            StaticLogger.logError("Error displaying rule " + getPrefixedName(), ex);
        }
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new RulePanel(this, (Rule) getIXmlable2());
    }

    public Rule getRule() {
        return (Rule) getIXmlable2();
    }
}
