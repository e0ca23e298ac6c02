/*
 * Wraps one SolutionsTree, set through setTree, in static helpers and keeps BACK/FORWARD
 * navigation history for it. selectChild, used directly or through the shared action listener,
 * extends the current selection path by one child and hands the new path to updateHistory. The two
 * history actions share the back and forward stacks in swapped roles. Except for selectChild,
 * which checks, methods that use the tree fail with a NullPointerException if setTree has not run.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.TaskWithPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeController
{
	private static SolutionsTree tree;
	/**
	 * One listener instance is handed to every caller of getActionListener.
	 */
	private static ActionListener listener = new MyActionListener();
	public static final AbstractAction BACK;
	public static final AbstractAction FORWARD;
	/**
	 * Raw stacks of TreePath. The top of the back stack is the most recent earlier path, and the
	 * top of the forward stack is the last path backed out of.
	 */
	private static Stack backHistory = new Stack();
	private static Stack forwardHistory = new Stack();
	/**
	 * Path last recorded by updateHistory or a history action. It is null until the first one, and
	 * a null current path is never pushed.
	 */
	private static TreePath currentPath = null;
	/**
	 * True only while a history action changes the selection, so that updateHistory keeps the
	 * forward stack.
	 */
	private static boolean inHistoryAction = false;


	public static void setTree(SolutionsTree jTree)
	{
		tree = jTree;
	}

	static JComponent getComponent()
	{
		return tree;
	}

	/**
	 * Looks only at direct children, comparing each child's user object with equals. A leaf gives
	 * false.
	 */
	public static boolean nodeContains(DefaultMutableTreeNode node, Object object)
	{
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			if (((DefaultMutableTreeNode)enumeration.nextElement()).getUserObject().equals(object))
				return true;
		}
		return false;
	}


	public static void loadSolution(File specificAppDir) throws FirenzeException
	{
		tree.loadSolution(specificAppDir);
	}

	public static Component[] getComponents()
	{
		return tree.getComponents();
	}

	private static Vector allSolutionNodes()
	{
		Vector retVal = new Vector();
		Enumeration solutionTypes = SolutionsTree.SOLUTIONS_ROOT.children();
		while (solutionTypes.hasMoreElements())
			retVal.add(solutionTypes.nextElement());

		return retVal;
	}

	private static Vector allTaskNodes()
	{
		Vector retVal = new Vector();
		for (Enumeration solutions = allSolutionNodes().elements(); solutions.hasMoreElements();) {
			DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode)solutions.nextElement();
			for (Enumeration tasks = solutionNode.children(); tasks.hasMoreElements();) {
				DefaultMutableTreeNode element = (DefaultMutableTreeNode)tasks.nextElement();
				if (element.getUserObject() instanceof TaskWithPanel)
					retVal.add(element);

			}
		}
		return retVal;
	}

	public static void updateNode(TreeNode node)
	{
		// The cast needs the tree to use a DefaultTreeModel. nodeStructureChanged makes listeners
		// re-read the whole subtree under node, as needed after children are added or removed on
		// the node itself.
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.nodeStructureChanged(node);
	}

	public static void selectChild(String childObjectName, Class whichClass)
	{
		if (tree == null) {
			throw new IllegalStateException("Tree was not initialized.");
		}
		StaticLogger.logDebug("Selecting child node: " + childObjectName);
		// Needs an existing selection, because the search runs over the children of its last node.
		TreeNode node = (TreeNode)tree.getSelectionPath().getLastPathComponent();
		for (Enumeration children = node.children(); children.hasMoreElements();) {
			TreeNode child = (TreeNode)children.nextElement();
			// Matches on display text and, when whichClass is given, on the exact class of the
			// user object, so a subclass instance does not match. The first match wins. With no
			// match only an error is logged and the selection stays as it was.
			if (child.toString().equals(childObjectName)
					&& (whichClass == null
					|| whichClass.equals(((DefaultMutableTreeNode)child).getUserObject().getClass()))) {
				TreePath path = tree.getSelectionPath().pathByAddingChild(child);
				tree.setSelectionPath(path);
				updateHistory(path);
				return;
			}
		}
		StaticLogger.logError("Could not find node for name " + childObjectName);
	}

	public static ActionListener getActionListener()
	{
		return listener;
	}

	public static class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The action command is used as the child's display name, with no class filter.
			TreeController.selectChild(e.getActionCommand(), null);
		}
	}

	private static class HistoryAction extends AbstractAction
	{
		private final Stack myHistory;
		private final Stack otherHistory;

		public HistoryAction(Stack myStack, Stack otherStack, ImageIcon icon)
		{
			super(null, icon);

			myHistory = myStack;
			otherHistory = otherStack;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (!myHistory.isEmpty()) {
				// Does not push when the current path is already on top of the other stack, so
				// going back and forth does not stack duplicates.
				if (currentPath != null && (otherHistory.empty() || !otherHistory.peek().equals(currentPath)))
					otherHistory.push(currentPath);

				// currentPath is set before the selection changes, so if updateHistory runs from
				// that change it sees an equal path and pushes nothing. Example: back [A, B],
				// current C, forward empty; BACK pushes C onto forward, pops B and selects it,
				// leaving back [A] and forward [C].
				currentPath = (TreePath)myHistory.pop();
				try {

					inHistoryAction = true;
					tree.setSelectionPath(currentPath);
					updateHistoryActions();
				}
				finally {
					// Reset in finally so that a failure during selection cannot leave later
					// navigation flagged as a history action.
					inHistoryAction = false;
				}
			}
			else
				setEnabled(false);
		}
	}

	static void updateHistory(TreePath path)
	{
		// Any navigation outside BACK/FORWARD starts a new branch, so the forward stack is
		// dropped.
		if (!inHistoryAction)
			forwardHistory.clear();
		// Reselecting the same path adds nothing to the back stack.
		if (currentPath != null && !currentPath.equals(path))
			backHistory.add(currentPath);
		TreeController.currentPath = path;
		updateHistoryActions();
	}



	private static void updateHistoryActions()
	{
		FORWARD.setEnabled(!forwardHistory.empty());
		BACK.setEnabled(!backHistory.empty());
	}

	private static void removeFromNode(DefaultMutableTreeNode node, IElementWithPanel componentObject)
	{
		StaticLogger.logDebug("Remove from node " + node.getUserObject() + ", " + componentObject.getPrefixedName());
		for (Enumeration enumeration = node.children(); enumeration.hasMoreElements();) {
			DefaultMutableTreeNode taskNode = (DefaultMutableTreeNode)enumeration.nextElement();
			if (taskNode.getUserObject().equals(componentObject)) {
				node.remove(taskNode);
				updateNode(node);
				taskNode.setUserObject(null);	// Help GC
				return;
			}
		}
		throw new ArrayIndexOutOfBoundsException("Could not find node " + componentObject.getPrefixedName()
				+ " as a child of node " + node);
	}


	static void setSelection(TreeNode node)
	{
		TreePath path = getPath(node);
		// Does nothing when the node is already selected; otherwise scrolls it into view and then
		// selects it.
		if (!path.equals(tree.getSelectionPath())) {
			tree.scrollPathToVisible(path);
			tree.setSelectionPath(path);
		}
	}

	private static TreePath getPath(TreeNode node)
	{
		// Recurses to the root and adds nodes on the way back down. For node C under B under root
		// A, the result is [A, B, C].
		if (node.getParent() == null)
			return new TreePath(node);
		else
			return getPath(node.getParent()).pathByAddingChild(node);
	}

	public static void makeVisible(TreeNode node)
	{
		// Expands the node itself, so its children show.
		tree.expandPath(getPath(node));
	}

	static {
		// Each action pops from its first stack and pushes onto its second.
		BACK = new HistoryAction(backHistory, forwardHistory, new ImageIcon(AppFrame.getResource("Back16.gif")));

		FORWARD = new HistoryAction(forwardHistory, backHistory, new ImageIcon(AppFrame.getResource("Forward16.gif")));
	}
}
