/*
 * Creates a new solution from the studio's "New Solution" dialog. create asks for a name, prefix
 * and template. It returns null on cancel, on a blank name, on a prefix PrefixManager rejects, or
 * on a name or prefix any loaded solution already uses. Otherwise createSolution builds the
 * Solution, wraps it in a SolutionWithPanel under the solutions root, hangs four folders off its
 * node and returns the button that represents it.
 */
package com.zalrador.firenze.studio.solution;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.TitledXmlables;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class SolutionButtonCreator extends AbstractButtonCreator {

    public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException {
        // The parent node must carry the AllSolutionsPanel as its user object, which also anchors
        // every dialog shown here.
        final AllSolutionsPanel parent = (AllSolutionsPanel)parentNode.getUserObject();
        final ElementCreationParams params = new ElementCreationParams(Element.SOLUTION, true, 15);
        int result = JOptionPane.showConfirmDialog(parent, params, "New Solution", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result != JOptionPane.OK_OPTION) return null;

        StaticLogger.logDebug("New solution name is " + params.getText());
        StaticLogger.logDebug("New solution prefix is " + params.getAppPrefix());
        StaticLogger.logDebug("New solution template is " + params.getSelectedItem());

        if (StringUtils.isWhiteSpace(params.getText())) {
            JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Solution Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        String name = params.getText().trim();
        String tempPrefix;
        try {
            tempPrefix = PrefixManager.canonicalizePrefix(params.getAppPrefix());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(parent, "Prefix " + params.getAppPrefix() + " is not valid.","Solution Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Both checks ignore case, so a new name "Web" clashes with an existing "web"; the prefix
        // is compared in its canonical form.
        for (Solution solution : ChangeableController.getAllSolutions()) {
            if (solution.getPrefix().equalsIgnoreCase(tempPrefix)) {
                JOptionPane.showMessageDialog(parent, "Prefix " + tempPrefix + " is already in use.", "Solution Creation Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            if (solution.getName().equalsIgnoreCase(name)) {
                JOptionPane.showMessageDialog(parent, "Solution " + name + " is already in use.", "Solution Creation Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        return createSolution(name, params.getAppPrefix(), params.getSelectedItem());
    }

    public ElementButton createSolution(final String name, final String prefix, final String template) throws FirenzeException {
        StaticLogger.logDebug("Creating new solution " + name);
        Solution s;
        // The studio mode picks the subclass, so solutions created in SNMP studio report
        // isCustomSnmp as true.
        if(AppFrame.IS_SNMP_STUDIO){
            s = new SnmpSolution(getTemplateXml(template), new String[0]);
        } else{
            s = new Solution(getTemplateXml(template), new String[0], new String[0], new String[0], new String[0], new String[0]);
        }
        // Name and prefix are set after construction, replacing whatever the template XML carried.
        s.getApplication().setName(name);
        s.getApplication().setPrefix(prefix);
        SolutionWithPanel solution = new SolutionWithPanel(s, SolutionsTree.SOLUTIONS_ROOT);
        // Folder titles read "<name> Tasks" and so on, and SolutionPanel looks up Element.FOLDER
        // with keys built the same way, such as "<display name> Application Properties". All
        // arrays here are empty apart from application properties named by a template's
        // ApplicationPropertyNames attribute.
        new FolderWithPanel(new TitledXmlables(s.getName() + " Tasks", s.getTasks()), solution.getNode(), Element.TASK);
        new FolderWithPanel(new TitledXmlables(s.getName() + " Rule Parameters", s.getRuleParameters()), solution.getNode(), Element.RULE_PARAMETER);
        new FolderWithPanel(new TitledXmlables(s.getName() + " Collectors", new String[0]), solution.getNode(), Element.COLLECTOR);
        new FolderWithPanel(new TitledXmlables(s.getName() + " Application Properties", s.getApplicationProperties()), solution.getNode(), Element.APPLICATION_PROPERTY);
        return solution.getButton();
    }

}
