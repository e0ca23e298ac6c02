/*
 * Adds string constants naming four OID kinds (table, column, leaf, subtree) to the inherited Oid
 * model.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.OidImpl;

/**
 * The Class Oid.
 */
public class Oid extends OidImpl
{
    public static final String TABLE = "Table";
    public static final String COLUMN = "Column";
    public static final String LEAF = "Leaf";
    public static final String SUB_TREE = "SubTree";

}
