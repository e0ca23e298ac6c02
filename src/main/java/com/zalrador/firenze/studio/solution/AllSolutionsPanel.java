/*
 * Shows the root "All Solutions" page of the studio tree: a titled panel with an empty attributes
 * area and a list of solutions. Display requests go to the panel stored as the user object of
 * SolutionsTree.SOLUTIONS_ROOT. The solution list is built on first request, after
 * ChangeableController.loadSolution is called for every name Element.SOLUTION returns, and is then
 * kept in namesPanel.
 */
package com.zalrador.firenze.studio.solution;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.IDisplayable;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllSolutionsPanel extends TitledParentPanel implements IDisplayable{

    private SuperListPanel namesPanel;

    public AllSolutionsPanel() throws FirenzeException {
        super("All Solutions");
        layoutPanels();
    }

    @Override
    protected JPanel getAttributesPanel() {
        return new JPanel();

    }


    public void updateView() {
        revalidate();
    }

    /**
     * Shows the panel held by the root node rather than this instance, so that node's user object
     * must be a JPanel or the cast throws.
     */
    public void display() {
        DisplayController.getInstance().displayPanel((JPanel)SolutionsTree.SOLUTIONS_ROOT.getUserObject());
    }

    public void displayXml() {
        display();
    }

    public DefaultMutableTreeNode getNode() {
        return SolutionsTree.SOLUTIONS_ROOT;
    }


    @Override
    protected SuperListPanel getChildElementsPanel() {
        // Built only on the first call; later calls return the same list with its border and
        // delete handler already attached.
        if(namesPanel == null){
            List allNames = Element.SOLUTION.getNames();
            Vector panels = new Vector();
            // Every known solution name is handed to loadSolution, but the list itself starts with
            // no panels; its new-item and delete actions both come from the solution button
            // creator.
            for (Iterator i = allNames.iterator(); i.hasNext();) {
                String solutionName = (String)i.next();
                String description = null;
                ChangeableController.loadSolution(solutionName);
            }
            TitledBorder border = new TitledBorder("Solutions");
            border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14f));
            namesPanel = new SuperListPanel(panels, Element.SOLUTION.getName(), Element.SOLUTION.getButtonCreator(), SolutionsTree.SOLUTIONS_ROOT);
            namesPanel.addDeleteHandler(Element.SOLUTION.getButtonCreator());
            namesPanel.setBorder(border);

        }
        return namesPanel;
    }

    public String toString(){
        return "Solutions";
    }

}
