package com.zalrador.firenze.studio;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * <code>SelectSampleSplitPane</code> is a SplitPane that puts two trees on top of each other.
 * The top tree represents the "Solutions Tree" and the bottom
 * tree represents the "Queries Tree".
 */
public class SelectSampleSplitPane extends JSplitPane {

    SelectSampleSplitPane() {
        super(JSplitPane.VERTICAL_SPLIT, true);

        // attach the properly size solutions tree

        SolutionsTree tree = new SolutionsTree();
        // The controller needs the tree before init and selection run, as selectChild acts on the
        // registered tree.
        TreeController.setTree(tree);
        tree.init();

        // select the Solutions node of the tree
        TreeController.selectChild("Solutions", null);

        JScrollPane p = new JScrollPane(tree);

        // Same width for minimum and preferred size lets the split pane shrink the solutions tree
        // to 250 pixels high but start it at 350.
        p.setMinimumSize(new Dimension(110, 250));
        p.setPreferredSize(new Dimension(110, 350));

        add(p);

        // the queries tree is not shown in the SNMP studio
        if(!AppFrame.IS_SNMP_STUDIO) {
            add(new JScrollPane(QueriesTree.getInstance()));
            // With only one child there is nothing to divide, so the divider size is set only when
            // the queries tree is added.
            setDividerSize(7);
        }
    }
}
