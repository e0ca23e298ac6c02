package com.zalrador.firenze.webui.controller;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;

import org.junit.Test;

/**
 * The view restrictions the view queries are built from, and the tree state a tree page posts.
 */
public class ViewParametersAndTreeStateTest {

    /** A restriction with no operator (taken as =) or with another comparison stays in the view's query. */
    @Test
    public void everyRestrictionOfAViewIsKept() {
        Parameters params = new Parameters();
        params.addParameter(param("OsName", null, "Linux"));
        params.addParameter(param("PhysicalMemory", ">", "1024"));
        assertEquals(2, ViewManager.rewriteParameters(params).getParameter().size());
    }

    /** The first node of a posted tree state is kept under its own name, without the tree's prefix. */
    @Test
    public void firstNodeOfATreeStateKeepsItsName() {
        TreeStateManager trees = new TreeStateManager();
        trees.updateCache("menu_node1,false|node2,true");
        assertEquals(Boolean.FALSE, trees.getTreeState("menu").get("node1"));
        assertEquals(Boolean.TRUE, trees.getTreeState("menu").get("node2"));
    }

    private static Parameter param(String name, String operator, String value) {
        Parameter p = new Parameter();
        p.setName(name);
        p.setOperator(operator);
        p.setValue(value);
        return p;
    }
}
