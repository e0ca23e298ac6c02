/*
 * Tree element for a solution. Building it registers the solution's prefix and name in
 * PrefixManager, and other elements rely on that registration to resolve their application
 * folders.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.solution.Solution;
import com.zalrador.firenze.studio.solution.SolutionPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class SolutionWithPanel extends AbstractElementWithPanel {
    public SolutionWithPanel(Solution solution, DefaultMutableTreeNode parentNode) {
        // The prefixed name, prefix plus name, is the key SaveAllAction uses to find this element.
        super(solution,
              solution.getPrefix() + solution.getName(),
              solution.getName(),
              Element.SOLUTION,
              parentNode);
        // This global side effect replaces any earlier name registered for the same prefix.
        PrefixManager.putPrefix(solution.getPrefix(), solution.getName());
    }

    public String getPrefix() {
        return ((Solution) getIXmlable2()).getPrefix();
    }

    public File getFile(File outputDir) {
        // The path uses the solution name, not the prefix, and the file is always
        // config/Solution.xml.
        return new File(outputDir, "applications/" + getSolution().getName() + "/config/Solution.xml");
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new SolutionPanel(getSolution(), this);
    }

    public Solution getSolution() {
        return (Solution) getIXmlable2();
    }

    public SolutionPanel getSolutionPanel() {
        // This cast relies on createPanel having built a SolutionPanel.
        return (SolutionPanel) getPanel();
    }
}
