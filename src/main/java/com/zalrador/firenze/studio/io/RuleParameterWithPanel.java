/*
 * Tree element for a rule parameter. Its prefixed name joins the prefix of the solution on the
 * grandparent tree node with the parameter's name. That prefix selects the application folder for
 * its file, and its label is recoloured when the parameter relates to the displayed rule.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.param.RuleParameterPanel;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class RuleParameterWithPanel extends AbstractElementWithPanel {

    public RuleParameterWithPanel(RuleParameter param, DefaultMutableTreeNode parentNode) {
        // The parent node's parent must hold a SolutionWithPanel, or the cast fails. For example,
        // "Abc_" plus "rate" gives "Abc_rate".
        super(param,
              ((SolutionWithPanel) ((DefaultMutableTreeNode) parentNode.getParent()).getUserObject()).getPrefix()
              + param.getName(),
              param.getName(),
              Element.RULE_PARAMETER,
              parentNode);
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new RuleParameterPanel(getRuleParameter(), this);
    }

    public File getFile(File outputDir) {
        // If the name has no prefix, getPrefix returns null and the Hashtable lookup throws; an
        // unregistered prefix also throws.
        String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));
        return new File(outputDir, "applications/" + appName + "/params/" + getPrefixedName() + ".xml");
    }

    public String toString() {
        return getDisplayName();
    }

    public RuleParameter getRuleParameter() {
        return (RuleParameter) getIXmlable2();
    }

    public void setIcon(JLabel label, boolean expanded) {
        super.setIcon(label, expanded);
        // The base icon is set first, so the highlight colour overrides the default foreground.
        if (RuleParameterLookup.parameterRelatesToDisplayedRule(getPrefixedName())) {
            label.setForeground(StudioConstants.RELATED_RULE_PARAMETER_FOREGROUND);
        }
    }
}
