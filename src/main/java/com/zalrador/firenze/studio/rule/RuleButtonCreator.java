/*
 * Creates new rules from the tree. create shows a dialog asking for a name and a template. It
 * rejects a cancelled dialog, a blank name or an existing name by returning null, and otherwise
 * calls createRule. createRule takes the solution prefix from the task node's grandparent and adds
 * it to the name. It then builds a Rule from the template's XML, wraps it in a RuleWithPanel and
 * returns that wrapper's button.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.RuleWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class RuleButtonCreator extends AbstractButtonCreator {

  /**
   * parentNode's user object must be an IElementWithPanel, whose panel is the parent for the
   * dialogs.
   */
  public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException {
    Component parent = ((IElementWithPanel) parentNode.getUserObject()).getPanel();

    ElementCreationParams params = new ElementCreationParams(Element.RULE, true, 31);

    int result = JOptionPane.showConfirmDialog(parent, params, "New Rule", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    // Any choice other than OK, including closing the dialog, returns null without creating
    // anything.
    if (result != JOptionPane.OK_OPTION) return null;

    StaticLogger.logDebug("New rule name is " + params.getText());
    StaticLogger.logDebug("New rule template is " + params.getSelectedItem());

    if (StringUtils.isWhiteSpace(params.getText())) {
      JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Rule Creation Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }

    // The grandparent of parentNode must hold a SolutionWithPanel, otherwise the cast throws
    // ClassCastException.
    DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode) parentNode.getParent().getParent();
    String prefix = ((SolutionWithPanel) solutionNode.getUserObject()).getPrefix();

    // Both the bare and the prefixed name are checked. For example, with prefix "ab_" and input
    // "x", both "x" and "ab_x" are looked up.
    if (Element.RULE.getNames().contains(params.getText().trim()) || Element.RULE.getNames().contains(prefix + params.getText().trim())) {
      JOptionPane.showMessageDialog(parent, "Rule already exists.", "Rule Creation Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }


    return createRule(params.getText().trim(), params.getSelectedItem(), parentNode);
  }

  public ElementButton createRule(String name, String template, DefaultMutableTreeNode taskNode) throws FirenzeException {
    DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode) taskNode.getParent().getParent();
    String prefix = ((SolutionWithPanel) solutionNode.getUserObject()).getPrefix();
    // The prefix is added only when it is missing, so "ab_x" stays "ab_x" and "x" becomes "ab_x".
    if (!name.startsWith(prefix)) name = prefix + name;
    // The rule starts from the chosen template's XML, and its name is then overwritten with the
    // prefixed name.
    Rule rule = new Rule(getTemplateXml(template));
    rule.setName(name);
    RuleWithPanel rWithP = new RuleWithPanel(rule, taskNode);
    return rWithP.getButton();
  }

}
