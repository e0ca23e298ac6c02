package com.zalrador.firenze.studio.datasource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Selection model of a check box tree: a checked node covers all the nodes under it. Checking a
 * node drops the checked nodes under it; unchecking a node that is only covered by a checked
 * ancestor unchecks that ancestor and checks the ancestor's other branches instead.
 */
public class CheckTreeSelectionModel extends DefaultTreeSelectionModel {
    private final TreeModel model;

    public CheckTreeSelectionModel(TreeModel model) {
        this.model = model;
        setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    /**
     * With dig, a path also counts as selected when one of its ancestors is.
     */
    public boolean isPathSelected(TreePath path, boolean dig) {
        if (!dig) {
            return super.isPathSelected(path);
        }
        for (TreePath p = path; p != null; p = p.getParentPath()) {
            if (super.isPathSelected(p)) {
                return true;
            }
        }
        return false;
    }

    /** True when the path is not selected but some node under it is. */
    public boolean isPartiallySelected(TreePath path) {
        if (isPathSelected(path, true)) {
            return false;
        }
        TreePath[] selectionPaths = getSelectionPaths();
        if (selectionPaths == null) {
            return false;
        }
        for (int i = 0; i < selectionPaths.length; i++) {
            if (path.isDescendant(selectionPaths[i])) {
                return true;
            }
        }
        return false;
    }

    public void addSelectionPaths(TreePath[] paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            TreePath[] selectionPaths = getSelectionPaths();
            if (selectionPaths == null) {
                break;
            }
            List<TreePath> covered = new ArrayList<TreePath>();
            for (int j = 0; j < selectionPaths.length; j++) {
                if (paths[i].isDescendant(selectionPaths[j]) && !paths[i].equals(selectionPaths[j])) {
                    covered.add(selectionPaths[j]);
                }
            }
            super.removeSelectionPaths(covered.toArray(new TreePath[covered.size()]));
        }
        super.addSelectionPaths(paths);
    }

    public void removeSelectionPaths(TreePath[] paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            if (super.isPathSelected(paths[i]) || !isPathSelected(paths[i], true)) {
                super.removeSelectionPaths(new TreePath[] {paths[i]});
            } else {
                uncover(paths[i]);
            }
        }
    }

    /**
     * The path is covered by a selected ancestor: that ancestor is unselected and, on the way
     * down to the path, the siblings of each step are selected.
     */
    private void uncover(TreePath path) {
        List<TreePath> steps = new ArrayList<TreePath>();
        TreePath ancestor = path;
        while (!super.isPathSelected(ancestor)) {
            steps.add(0, ancestor);
            ancestor = ancestor.getParentPath();
        }
        super.removeSelectionPaths(new TreePath[] {ancestor});
        TreePath parent = ancestor;
        for (TreePath step : steps) {
            Object node = parent.getLastPathComponent();
            for (int i = 0; i < model.getChildCount(node); i++) {
                Object child = model.getChild(node, i);
                if (child != step.getLastPathComponent()) {
                    super.addSelectionPaths(new TreePath[] {parent.pathByAddingChild(child)});
                }
            }
            parent = step;
        }
    }
}
