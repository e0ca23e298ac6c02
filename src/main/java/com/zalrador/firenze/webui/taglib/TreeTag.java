/*
 * Renders a Tree found in request, session or application scope as an HTML table of indented rows.
 * Expanded nodes list their children and collapsed nodes show a single row. Before painting, a
 * TreeName request parameter flips the expanded flag of the matching node. The change is made on
 * the Tree object itself, so it lasts as long as that object stays in its scope. Each node's icon
 * links back to expandUrl with its own name, which drives the next toggle.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;

import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Add a treeView in the website. This tag must have an attribute named 'treeId'
 * which identifies the tree data (of type com.zalrador.firenze.webui.model.Tree)
 * to be displayed. Usage <mpg:tree treeId="dataId"/>
 */
public class TreeTag extends TagSupport {

	private Tree tree = null;
	private String parentStyle = "tree-top";
	private String childStyle = "tree-item";
	private String isForm = "false";
	private String expandUrl = null;
	private String treeId = null;
	/**
	 * All leaf checkboxes share this form field name, so a submit sends one value for each checked
	 * leaf.
	 */
	private String controlName = "Trees";

	public int doStartTag() throws JspException {
		if (treeId == null)
			throw new JspException("tree Id cannot be null");

		// Scopes are searched from narrowest to widest, so a request attribute hides a session or
		// application attribute with the same id.
		Tree tree = (Tree) pageContext.getRequest().getAttribute(treeId);
		if (tree == null)
			tree = (Tree) pageContext.getSession().getAttribute(treeId);
		if (tree == null)
			tree = (Tree) pageContext.getServletContext().getAttribute(treeId);
		if (tree == null)
			throw new JspException("Tree definition not found.");

		String treeChosen = pageContext.getRequest().getParameter("TreeName");
		// The toggle happens before painting, so the page shows the new state in the same
		// response.
		if (treeChosen != null) {
			com.zalrador.firenze.webui.model.Tree chosenTree = findTree(tree,
					treeChosen);
			if (chosenTree != null)
				chosenTree.setExpanded(!chosenTree.isExpanded());
		}

		StringBuffer strbuf = new StringBuffer();
		strbuf
				.append("<style>  .Tree-top {font-family:verdana,arial;font-size:12px;font-weight:bold}  "
						+ ".Tree-item {font-family:verdana,arial;font-size:12px;}  IMG.Tree {border-style:none; "
						+ "border-width:0px}  A.Tree {text-decoration:none}</style>");
		strbuf.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"1\">");

		paintTree(tree, 0, strbuf);

		strbuf.append("</table>");
		// Write errors are swallowed, so a failed write leaves the output short without raising an
		// error.
		try {
			JspWriter out = pageContext.getOut();
			out.write(strbuf.toString());
		} catch (Exception ex) {
		}

		// The tree is written in full here, so any tag body is ignored.
		return SKIP_BODY;
	}

	public Tree getTree() {
		return tree;
	}

	public void setTree(Tree Tree) {
		this.tree = Tree;
	}

	public String getChildStyle() {
		return childStyle;
	}

	public void setChildStyle(String childStyle) {
		this.childStyle = childStyle;
	}

	public void setParentStyle(String parentStyle) {
		this.parentStyle = parentStyle;
	}

	public String getParentStyle() {
		return parentStyle;
	}

	public String getIsForm() {
		return isForm;
	}

	public void setIsForm(String isForm) {
		this.isForm = isForm;
	}

	public String getExpandUrl() {
		return expandUrl;
	}

	public void setExpandUrl(String expandUrl) {
		this.expandUrl = expandUrl;
	}

	public String getTreeId() {
		return treeId;
	}

	public void setTreeId(String TreeId) {
		this.treeId = TreeId;
	}

	/**
	 * Recurses into each child that is itself a Tree one level deeper. Other MenuItems become leaf
	 * rows indented one level below their parent.
	 */
	private void paintTree(Tree tree, int level, StringBuffer buffer) {
		String name = tree.getName();
		MenuItem item;

		if (tree.isExpanded()) {
			buffer.append("<tr><td class=\"" + parentStyle
					+ "\" valign=\"top\">");
			buffer.append(this.getSpace(level));
			// The node name is URL-encoded in the link, so names with spaces or '&' still reach
			// the TreeName parameter intact.
			buffer.append("<a href=\"" + expandUrl + "?TreeName="
					+ encode(tree.getName())
					+ "\"><img src=\"../images/expanded.gif\"/></a>");
			buffer.append("&nbsp;" + name);
			buffer.append("</td></tr>");

			for (Iterator iter = tree.getChildren().iterator(); iter.hasNext();) {
				item = (MenuItem) iter.next();
				if (item instanceof Tree) {
					paintTree((Tree) item, level + 1, buffer);
				} else {
					buffer.append("<tr><td class=\"" + childStyle
							+ "\"  valign=\"top\">");
					buffer.append(this.getSpace(level + 1));

					if (item.getImage() != null) {
						buffer.append("<img src=\"" + item.getImage() + "\"/>");
					}

					// Checkboxes appear only on leaf rows, and only when isForm equals "true" in
					// any letter case.
					if ("true".equalsIgnoreCase(isForm)) {
						// The checkbox value is the leaf's own name, so each checked leaf
						// can be identified on submit.
						buffer.append("<input type=\"checkbox\" name=\""
								+ controlName + "\" value=\"" + item.getName()
								+ "\"></input>");
					}
					buffer.append("&nbsp;" + item.getName());
					buffer.append("</td></tr>");
				}
			}
		} else {
			buffer.append("<tr><td class=\"" + childStyle + "\">");
			buffer.append(this.getSpace(level));
			buffer.append("<a href=\"" + expandUrl + "?TreeName="
					+ encode(tree.getName())
					+ "\"><img src=\"../images/unexpanded.gif\"/></a>");
			buffer.append("&nbsp;" + name);
			buffer.append("</td></tr>");
		}
	}

	/**
	 * Each level adds four non-breaking spaces, so level 2 yields eight.
	 */
	private String getSpace(int level) {
		String str = "";
		for (int i = 0; i < level; i++)
			str += "&nbsp;&nbsp;&nbsp;&nbsp;";
		return str;
	}

	/**
	 * Depth-first search that returns the first node whose name matches. A node with a duplicate
	 * name further down, or in a later branch, is never toggled.
	 */
	private Tree findTree(Tree Tree1, String TreeChosen) {
		MenuItem item;
		Tree m;

		if (Tree1.getName().equals(TreeChosen))
			return Tree1;

		for (Iterator iter = Tree1.getChildren().iterator(); iter.hasNext();) {
			item = (MenuItem) iter.next();

			if (item instanceof Tree) {
				m = findTree((Tree) item, TreeChosen);
				if (m != null)
					return m;
			}
		}
		return null;
	}

	/**
	 * UTF-8 encoding turns "My Tree" into "My+Tree". If encoding throws, the raw name is used as
	 * it stands.
	 */
	private String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception ex) {
			return s;
		}
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}
}
