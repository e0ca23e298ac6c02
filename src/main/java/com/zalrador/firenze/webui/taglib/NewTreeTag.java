/*
 * Renders a Tree found in one of the page scopes as an HTML table with one row per node,
 * evaluating the tag body once per row so the page can fill in each node's cell. doStartTag finds
 * the tree, flattens it depth-first into treeNodes, optionally restores saved expand and collapse
 * state, and opens the table. After that, each call to onNextNode publishes the current node's
 * page attributes and writes the row start with its indentation and toggle images, while
 * doAfterBody closes the row and advances index. Rows under a collapsed ancestor are written
 * hidden, and the script lines gathered in jsCommands while rendering are written after the table
 * by doEndTag.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.webui.controller.TreeStateManager;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NewTreeTag extends BodyTagSupport {


    /**
     * Script statements collected while rows are written and printed in one script block by
     * doEndTag; cleared at each doStartTag so a reused tag instance does not repeat earlier ones.
     */
    private ArrayList jsCommands = new ArrayList();
    /**
     * Configured flag: when true, the body is evaluated once with no node row before the first
     * node, so the page can write a header there.
     */
    boolean printHeaderRow = false;
    /**
     * One-shot per render: set to true in doStartTag and cleared after the header pass, so the
     * header is produced at most once per render.
     */
    private boolean doPrintHeaderRow = true;
    String treeProperty;
    String menuVar;
    String tdStyle = "";
    String tdClass = "";
    String trClass = "";
    String tableClass = "firenzeTree";
    boolean recreateState = true;
    public static final String isLeafVar = "treeIsLeaf";
    /**
     * Start of every row id and image id, the table's id, and the key under which TreeStateManager
     * returns saved states.
     */
    private String prefix = "treeTable";
    public static final String width = "100%";
    //The tree flattened into a list of TreeNodes, in rendering order.
    ArrayList treeNodes = new ArrayList();
    /**
     * Position in treeNodes of the row being rendered; getTreeNode and getNextTreeNode read it.
     */
    int index = 0;
    /**
     * Appended to treeProperty when the plain name finds no tree, e.g. "menu" with 2 looks up
     * "menu2".
     */
    private Integer outerIndex = new Integer(0);


    public static final String IMG_DOWNARROW = "/images/icons/tree_downArrow.gif";
    public static final String IMG_RIGHTARROW = "/images/icons/tree_rightArrow.gif";
    public static final String IMG_BLANK = "/images/icons/tree_blank.gif";
    /**
     * The T variants (a later sibling follows) and the L variants (last sibling) alias the same
     * three files, so both branches in beforeBody draw the same images.
     */
    public static final String IMG_T_BLANK = IMG_BLANK;
    public static final String IMG_T_PLUS = IMG_RIGHTARROW;
    public static final String IMG_T_MINUS = IMG_DOWNARROW;
    public static final String IMG_L_BLANK = IMG_BLANK;
    public static final String IMG_L_PLUS = IMG_RIGHTARROW;
    public static final String IMG_L_MINUS = IMG_DOWNARROW;
    public static final String IMG_I_BLANK = IMG_BLANK;

    /**
     * Width and height written on every tree image, spacer or toggle.
     */
    public static final int IMG_WIDTH = 21;
    public static final int IMG_HEIGHT = 21;

    /**
     * Request attribute telling the body whether the current pass is the header pass (TRUE) or a
     * node row (FALSE).
     */
    private static final String TREE_TABLE_HEADER_ROW = "treeTableHeaderRow";

    public int doStartTag() throws JspException {

        jsCommands.clear();


        // Searches request, session, then application scope under treeProperty, then the same
        // three scopes under treeProperty plus outerIndex; the first non-null hit is used.
        Tree tree =
                (Tree) pageContext.getRequest().getAttribute(treeProperty);
        if (tree == null) {
            tree =
                    (Tree) pageContext.getSession().getAttribute(treeProperty);
        }
        if (tree == null) {
            tree =
                    (Tree) pageContext.getServletContext().getAttribute(treeProperty);
        }
        // These are for arrays of trees
        if (tree == null) {
            tree =
                    (Tree) pageContext.getRequest().getAttribute(treeProperty + outerIndex.intValue());
        }
        if (tree == null) {
            tree =
                    (Tree) pageContext.getSession().getAttribute(treeProperty + outerIndex.intValue());
        }
        if (tree == null) {
            tree =
                    (Tree) pageContext.getServletContext().getAttribute(treeProperty + outerIndex.intValue());
        }
        //do nothing if the tree is null
        if (tree == null) {
            return SKIP_BODY;
        }

        // Reset per render so a reused instance starts from the first node and may print its
        // header again.
        treeNodes.clear();
        index = 0;
        doPrintHeaderRow = true;
        flattenTree(treeNodes, tree);
        if (treeNodes.size() > 0) {
            try {
                pageContext.getOut().println("<table id=\"" + prefix + "\" class=\"" + tableClass + "\">");
            } catch (IOException ex) {
                throw new JspException(ex);
            }
            // With a header the first body pass has no node, and onNextNode is deferred to the
            // first doAfterBody; without one, row 0 is opened now so the first body pass renders
            // node 0.
            if (printHeaderRow && doPrintHeaderRow) {
                pageContext.getRequest().setAttribute(TREE_TABLE_HEADER_ROW, Boolean.TRUE);
            } else {
                pageContext.getRequest().setAttribute(TREE_TABLE_HEADER_ROW, Boolean.FALSE);
                onNextNode();

            }
            // EVAL_BODY_INCLUDE writes the body straight to the page output, so the row markup
            // from beforeBody and the body's cell content appear in order.
            return EVAL_BODY_INCLUDE;

        } else {
            // An empty node list means no table is written at all.
            return SKIP_BODY;
        }


    }


    public int doAfterBody() throws JspException {

        // End of the header pass: switch the flag and attribute, open row 0 and evaluate the body
        // again without closing a row, since none was opened.
        if (printHeaderRow && doPrintHeaderRow) {
            doPrintHeaderRow = false;
            pageContext.getRequest().setAttribute(TREE_TABLE_HEADER_ROW, Boolean.FALSE);
            onNextNode();
            return EVAL_BODY_AGAIN;
        }

        // Closes the row opened by the previous onNextNode.
        afterBody(getTreeNode(), pageContext.getOut());

        // Example: with 3 nodes index goes 0, 1, 2; after node 2's body the test 2 < 2 fails and
        // the table is closed.
        if (index < treeNodes.size() - 1) {
            ++index;
            onNextNode();
            return EVAL_BODY_AGAIN;
        } else {
            try {
                pageContext.getOut().println("</table>");
            } catch (IOException ex) {
                throw new JspException(ex);
            }
            return SKIP_BODY;
        }
    }

    /**
     * Sets page attributes for the body: the MenuItem under menuVar when one is given, nodeId, and
     * nodeValue, which is "default" when the node's value is null or empty; then writes the row
     * start.
     */
    private void onNextNode() throws JspException {
        TreeNode node = getTreeNode();
        if (menuVar != null) {
            pageContext.setAttribute(menuVar, node.item);
        }

        pageContext.setAttribute("nodeId", makeNodeId(node));
        String val = node.getValue();
        if (val != null && !val.isEmpty()) {
            pageContext.setAttribute("nodeValue", val);

        } else {
            pageContext.setAttribute("nodeValue", "default");
        }

        beforeBody(node, pageContext.getOut());
    }


    public int doEndTag() throws JspException {

        try {
            // Writes out any buffered body content before the script block.
            if (bodyContent != null)
                bodyContent.writeOut(bodyContent.getEnclosingWriter());

            // The script follows the table so getElementById can find the rows it marks.
            if (!jsCommands.isEmpty()) {
                JspWriter out = pageContext.getOut();
                out.println("<script language=\"JavaScript\">");
                for (Iterator it = jsCommands.iterator(); it.hasNext();) {
                    String command = (String) it.next();
                    out.println(command);
                }
                out.println("</script>");
            }

            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException("Error: " + e.getMessage());
        }
    }


    public TreeNode getTreeNode() {
        return (TreeNode) treeNodes.get(index);
    }

    /**
     * Lets the body look ahead one row; null on the last node.
     */
    public TreeNode getNextTreeNode() {
        if (index + 1 < treeNodes.size()) {
            return (TreeNode) treeNodes.get(index + 1);
        }
        return null;
    }

    /**
     * Marks the root expanded so its children show unless saved state says otherwise. The root's
     * indexes hold just the tree's outer index, so ids from several trees differ, e.g. outer index
     * 1 gives the root "treeTable_1" and its first child "treeTable_1_0".
     */
    private void flattenTree(List nodes, Tree tree) {
        tree.setExpanded(true);
        Integer outerIndex = tree.getOuterIndex();
        flattenTree(nodes, tree, new boolean[0], new int[]{outerIndex.intValue()});

        //now recreate the state of the tree.
        if (recreateState) {
            recreateTreeState(nodes);
        }

    }

    /**
     * Applies saved expanded flags, keyed by node id, to each Menu in list order. Since the list
     * is pre-order, a parent is restored before its children, so a child saved as expanded is
     * collapsed when its parent ended up collapsed. Menus with no saved entry keep their current
     * state.
     */
    private void recreateTreeState(List nodes) {
        TreeStateManager treeStateManager = TreeStateManager.getTreeStateManager((HttpServletRequest) pageContext.getRequest());

        Map states = treeStateManager.getTreeState(prefix);
        TreeNode node;
        Menu menu;
        String nodeId;
        boolean expanded;

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            node = (TreeNode) it.next();
            if (node.getItem() instanceof Menu) {
                menu = (Menu) node.getItem();
                nodeId = makeNodeId(node);
                Boolean nodeExpanded = (Boolean) states.get(nodeId);
                if (nodeExpanded != null) {
                    expanded = nodeExpanded.booleanValue();
                    if (expanded && menu.getParent() != null) {
                        expanded = menu.getParent().isExpanded();
                    }
                    menu.setExpanded(expanded);
                }

            }
        }
    }


    /**
     * Appends item, then recurses into a Menu's children depth-first, giving a pre-order list.
     * ancestorsMoreNodes has one entry per level below the root telling whether a later sibling
     * follows at that level, and indexes holds the child position at each level. For a menu with
     * children A and B, A gets last flag true and last index 0, B gets false and 1.
     */
    private void flattenTree(List nodes, MenuItem item,
                             boolean[] ancestorsMoreNodes,
                             int[] indexes) {

        nodes.add(new TreeNode(item, ancestorsMoreNodes, indexes, item.getContextLevel()));

        if (item instanceof Menu) {
            // One array pair is reused for all children and changed between them; TreeNode copies
            // both arrays, so nodes already added keep their own values.
            boolean[] thisMoreNodes = new boolean[ancestorsMoreNodes.length + 1];
            System.arraycopy(ancestorsMoreNodes, 0, thisMoreNodes, 0, ancestorsMoreNodes.length);
            int[] thisIndexes = new int[indexes.length + 1];
            System.arraycopy(indexes, 0, thisIndexes, 0, indexes.length);
            thisMoreNodes[thisMoreNodes.length - 1] = false;
            thisIndexes[thisIndexes.length - 1] = 0;
            Menu menu = (Menu) item;
            for (Iterator it = menu.getChildren().iterator(); it.hasNext();) {
                MenuItem child = (MenuItem) it.next();
                // hasNext after fetching the child tells whether this child has a later sibling.
                thisMoreNodes[thisMoreNodes.length - 1] = it.hasNext();
                flattenTree(nodes, child, thisMoreNodes, thisIndexes);
                ++thisIndexes[thisIndexes.length - 1];
            }
        }
    }


    public int getIndex() {
        return index;
    }

    public String getMenuVar() {
        return menuVar;
    }

    public void setMenuVar(String menuVar) {
        this.menuVar = menuVar;
    }

    public String getTreeProperty() {
        return treeProperty;
    }

    public void setTreeProperty(String treeProperty) {
        this.treeProperty = treeProperty;
    }

    public Integer getOuterIndex() {
        return outerIndex;
    }

    public void setOuterIndex(Integer outerIndex) {
        this.outerIndex = outerIndex;
    }


    /**
     * Writes the row's opening tr and td, then the indentation images; the body writes the cell
     * content and afterBody closes the cell and row.
     */
    private void beforeBody(TreeNode node, JspWriter out) throws JspException {

        pageContext.setAttribute(isLeafVar, new Boolean(node.leaf));


        try {

            String style = "";
            // A row is hidden when any ancestor is collapsed. hiddenByDirectParent stays true only
            // if the immediate parent is itself collapsed; if the parent is expanded but a higher
            // ancestor is not, the row is marked parentHidden in script.
            boolean hiddenByDirectParent = true;
            boolean hidden = false;
            if (node.getItem().getParent() != null && !isAllParentsExpanded(node)) {
                style = "style=\"display: none;\"";
                hidden = true;
                if (node.getItem().getParent().isExpanded()) {
                    hiddenByDirectParent = false;
                }
            }
            out.println("<tr id=\"" + makeNodeId(node) + "\" " + style + " class=\"" + trClass + "\" ><td class=\"" + tdClass + "\" style=\"" + tdStyle + "\" >");
            if (hidden && !hiddenByDirectParent) {
                jsCommands.add("document.getElementById('" + makeNodeId(node) + "').parentHidden = true;");
            }
            boolean[] moreNodes = node.getAncestorsMoreNodes();
            // The root has an empty array and gets no images. Otherwise there is one spacer per
            // level except the last, then at the node's own level either a blank for a leaf or
            // empty Menu, or an arrow in a clickable span, down when expanded and right when
            // collapsed.
            if (moreNodes.length > 0) {
                for (int i = 0; i < moreNodes.length - 1; i++) {
                    out.print(moreNodes[i] ? makeImage(IMG_BLANK) : makeImage(IMG_BLANK));
                }
                if (moreNodes[moreNodes.length - 1]) {

                    if (node.isLeafOrEmptyBranch()) {
                        out.print(makeImage(IMG_T_BLANK));
                    } else {
                        // The cast holds because isLeafOrEmptyBranch returned false, which happens
                        // only for a Menu with children.
                        Menu menu = (Menu) node.getItem();
                        out.print(makeOpenSpan(node));
                        if (menu.isExpanded()) {
                            out.print(makeImage(IMG_T_MINUS, node));

                        } else {
                            out.print(makeImage(IMG_T_PLUS, node));
                        }
                        out.print("</span>");
                    }

                } else {
                    if (node.isLeafOrEmptyBranch()) {
                        out.print(makeImage(IMG_L_BLANK));
                    } else {
                        Menu menu = (Menu) node.getItem();
                        out.print(makeOpenSpan(node));
                        if (menu.isExpanded()) {
                            out.print(makeImage(IMG_L_MINUS, node));

                        } else {
                            out.print(makeImage(IMG_L_PLUS, node));
                        }
                        out.print("</span>");
                    }
                }
            }


        } catch (IOException ex) {
            throw new JspException(ex);
        }

    }

    /**
     * Walks the getParent chain to the top, returning false at the first collapsed ancestor.
     */
    private boolean isAllParentsExpanded(TreeNode node) {
        Menu parent = node.getItem().getParent();
        while (parent != null) {
            if (!parent.isExpanded()) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }

    /**
     * A click passes the table prefix, this row's id and the browser event to the page script
     * firenzeTreeHideChildren.
     */
    private String makeOpenSpan(TreeNode node) {
        return "<span onClick=\"firenzeTreeHideChildren('" + prefix + "','" + makeNodeId(node) + "',arguments[0])\" >";
    }

    /**
     * The image id is the row id plus "_img", so script can locate a row's toggle arrow.
     */
    private String makeImage(String imgName, TreeNode node) {
        String contextLevel = node.getContextLevel();
        if (contextLevel != null && "None".equalsIgnoreCase(contextLevel)) {
        }

        return new StringBuilder().append("<img alt=\"tree image\" id=\"").append(makeNodeImgId(node)).append("\" src=\"").append(makeContextPath(imgName)).append("\" height=\"").append(IMG_HEIGHT).append("\" width=\"").append(IMG_WIDTH).append("\" border=\"0\" class=\"treeControlImg\"/>").toString();
    }

    /**
     * Spacer image, written without an id.
     */
    private String makeImage(String imgName) {
        return new StringBuilder().append("<img alt=\"tree image\" src=\"").append(makeContextPath(imgName)).append("\"height=\"").append(IMG_HEIGHT).append("\" width=\"").append(IMG_WIDTH).append("\" border=\"0\" class=\"treeControlSpaceImg\"/>").toString();
    }


    private void afterBody(TreeNode node, JspWriter out) throws JspException {

        try {
            out.println("</td></tr>");
        } catch (IOException ex) {
            throw new JspException(ex);
        }
    }


    /**
     * Example: prefix "treeTable" and indexes {0, 2, 1} give "treeTable_0_2_1"; the same id serves
     * as the row id, the saved-state key and the nodeId attribute.
     */
    private String makeNodeId(TreeNode node) {
        StringBuffer buf = new StringBuffer(prefix);
        for (int i = 0; i < node.getIndexes().length; i++) {
            buf.append('_');
            buf.append(Integer.toString(node.getIndexes()[i]));
        }
        return buf.toString();
    }

    private String makeNodeImgId(TreeNode node) {
        return makeNodeId(node) + "_img";
    }

    /**
     * Prefixes the request's context path unless the path already starts with it, e.g. context
     * "/app" turns "/images/icons/tree_blank.gif" into "/app/images/icons/tree_blank.gif".
     */
    private String makeContextPath(String path) {
        String ctxPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
        if (!path.startsWith(ctxPath)) {
            return ctxPath + path;
        } else {
            return path;
        }
    }

    /**
     * One row of the flattened tree: the MenuItem plus copies of the sibling flags and position
     * indexes from flattening, with value fields for the body to read.
     */
    public static class TreeNode {
        private MenuItem item;
        private boolean[] ancestorsMoreNodes;
        private int[] indexes;
        private boolean leaf = true;
        private String contextLevel = "None";
        private String defaultValue = "";
        private String value = "";
        private Boolean checked = Boolean.FALSE;
        private String altValue = "";

        TreeNode(MenuItem item, boolean[] moreNodes, int[] indexes) {

            this(item, moreNodes, indexes, "None");
        }

        /**
         * Copies both arrays because the caller keeps changing them. leaf is false for any Menu,
         * even one with no children; a null contextLevel becomes "None"; value and altValue are
         * taken from the item only when non-empty and otherwise stay "".
         */
        TreeNode(MenuItem item, boolean[] moreNodes, int[] indexes, String contextLevel) {
            this.item = item;
            ancestorsMoreNodes = new boolean[moreNodes.length];
            System.arraycopy(moreNodes, 0, ancestorsMoreNodes, 0, moreNodes.length);

            this.indexes = new int[indexes.length];
            System.arraycopy(indexes, 0, this.indexes, 0, indexes.length);
            if (item instanceof Menu) {
                this.leaf = false;
            }
            this.contextLevel = (contextLevel != null ? contextLevel : "None");

            if (item.getValue() != null && !item.getValue().isEmpty()) {
                this.setValue(item.getValue());
            }
            if (item.getAltValue() != null && !item.getAltValue().isEmpty()) {
                this.setAltValue(item.getAltValue());
            }
        }

        /**
         * Depth below the root: 0 for the root, 1 for its children.
         */
        public int getLevel() {
            return ancestorsMoreNodes.length;
        }

        public MenuItem getItem() {
            return item;
        }

        public boolean getLeaf() {
            return this.leaf;
        }

        public boolean[] getAncestorsMoreNodes() {
            return ancestorsMoreNodes;
        }

        public int[] getIndexes() {
            return indexes;
        }

        /**
         * True for non-Menu items and for Menus with no children; decides whether a toggle arrow
         * is drawn.
         */
        boolean isLeafOrEmptyBranch() {
            if (item instanceof Menu) {
                if (!(((Menu) item).getChildren()).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        public String getContextLevel() {
            return contextLevel;
        }

        public void setContextLevel(String level) {
            contextLevel = level;
        }


        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAltValue() {
            return altValue;
        }

        public void setAltValue(String altValue) {
            this.altValue = altValue;
        }
    }

    public String getTdStyle() {
        return tdStyle;
    }

    public void setTdStyle(String tdStyle) {
        this.tdStyle = tdStyle;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isPrintHeaderRow() {
        return printHeaderRow;
    }

    public void setPrintHeaderRow(boolean printHeaderRow) {
        this.printHeaderRow = printHeaderRow;
    }

    public boolean getRecreateState() {
        return recreateState;
    }

    public void setRecreateState(boolean recreateState) {
        this.recreateState = recreateState;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public String getTdClass() {
        return tdClass;
    }

    public void setTdClass(String tdClass) {
        this.tdClass = tdClass;
    }

    public String getTrClass() {
        return trClass;
    }

    public void setTrClass(String trClass) {
        this.trClass = trClass;
    }
}
