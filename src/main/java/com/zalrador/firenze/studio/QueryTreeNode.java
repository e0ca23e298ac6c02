/*
 * Tree node labelled with a table name. getQuery returns a custom query if one was given;
 * otherwise it builds a ten-row sample query from the label.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;

public class QueryTreeNode extends DefaultMutableTreeNode{

    private static final int DEF_SAMPLE_SIZE = 10;

    private String query;

    public QueryTreeNode(Object userObject) {
        super(userObject);
    }

    public QueryTreeNode(Object userObject, String customQuery) {
        super(userObject);
        query = customQuery;
    }

    /**
     * A query built from the label is stored in the field, so later calls return the same string
     * without rebuilding it.
     */
    public String getQuery() {
        if(StringUtils.isWhiteSpace(query)) {
            query = RdbUtils.getSampleTableQuery(super.getUserObject().toString(), DEF_SAMPLE_SIZE);
        }

        return query;
    }
}
