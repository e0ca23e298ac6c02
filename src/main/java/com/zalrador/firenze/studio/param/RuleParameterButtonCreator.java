/*
 * Creates a rule parameter from a name dialog and returns the button that represents it. create
 * expects the parent tree node to hold an element with a panel, and that node's own parent to hold
 * a solution. It shows the dialog over that panel and rejects blank, prefixed or already used
 * names before handing off to createParam. createParam either loads a parameter stored under the
 * solution prefix plus the name or builds a new one from the chosen template.
 */
package com.zalrador.firenze.studio.param;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.RuleParameterWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class RuleParameterButtonCreator extends AbstractButtonCreator
{
    public Component create(DefaultMutableTreeNode parentNode)
            throws FirenzeException
    {
        // The dialog is parented to the selected node's panel; the node one level up must hold a
        // SolutionWithPanel, or the cast fails.
        Component parent = ((IElementWithPanel) parentNode.getUserObject()).getPanel();
        DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode) parentNode.getParent();
        String solutionName = ((SolutionWithPanel) solutionNode.getUserObject()).getPrefixedName();
        ElementCreationParams params = new ElementCreationParams(
                Element.RULE_PARAMETER, true, 31);
        // The form object itself is the dialog body, so its text and selection are read from it
        // after the dialog closes.
        int result = JOptionPane.
                showConfirmDialog(parent, params,
                        "New Parameter", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Cancel and closing the dialog both return null, meaning nothing was created.
        if (result != JOptionPane.OK_OPTION)
        {
            return null;
        }

        String name = params.getText();
        StaticLogger.logDebug("New parameter name is " + name);
        StaticLogger.logDebug("New parameter template is " + params.getSelectedItem());
        if (StringUtils.isWhiteSpace(name))
        {
            JOptionPane.showMessageDialog(parent, "Name cannot be blank.",
                    "Param Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // Names are typed without a prefix; the solution's prefix is added when the name is
        // checked and looked up.
        if (PrefixManager.nameHasPrefix(name))
        {
            JOptionPane.showMessageDialog(parent,
                    "Prefixes should not be used with Parameters",
                    "Param Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // Known names include the prefix, so the check uses the solution prefix joined to the
        // typed name.
        if (Element.RULE_PARAMETER.getNames().contains(
                PrefixManager.getPrefix(solutionName) + name))
        {
            JOptionPane.showMessageDialog(parent,
                    "RuleParameter '" + name
                            + "' already exists. If this item was recently"
                            + " deleted click SaveAll to commit the deletion.",
                    "Param Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return createParam(solutionName, name, params.getSelectedItem(), parentNode);
    }

    /**
     * Looks up the prefixed name, but a new parameter stores the plain name, with the solution
     * name minus its prefix as the application. When the prefixed name already exists, the saved
     * parameter is loaded and the template is ignored. create has already rejected existing names,
     * so that branch is reached only through direct calls to this method.
     */
    public ElementButton createParam(String solutionName, String name, String template,
                               DefaultMutableTreeNode parentNode)
            throws FirenzeException
    {
        String prefixedName = PrefixManager.getPrefix(solutionName) + name;
        RuleParameterWithPanel paramWithPanel;
        if (Element.RULE_PARAMETER.getNames().contains(prefixedName))
        {
            StaticLogger.logDebug("RuleParameter name " + prefixedName + " already exists.");
            paramWithPanel = ChangeableController.loadRuleParameter(prefixedName);
        }
        else
        {
            StaticLogger.logDebug("Creating new param " + prefixedName);
            // A new parameter starts from the XML of the selected template.
            RuleParameter ruleParameter = new RuleParameter(getTemplateXml(template));
            ruleParameter.setName(name);
            ruleParameter.setApplication(PrefixManager.trimPrefix(solutionName));
            paramWithPanel = new RuleParameterWithPanel(ruleParameter, parentNode);
        }

        StaticLogger.logDebug("Display name is " + paramWithPanel.getDisplayName());
        return paramWithPanel.getButton();
    }

}
