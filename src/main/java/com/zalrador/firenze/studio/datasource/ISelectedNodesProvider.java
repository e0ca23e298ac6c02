/*
 * Supplies the currently selected node names that are offered for variable insertion.
 */
package com.zalrador.firenze.studio.datasource;

public interface ISelectedNodesProvider {
    String[] selectedNodes();

}
