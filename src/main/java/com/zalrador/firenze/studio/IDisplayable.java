/*
 * Something that can be shown normally or as XML and has a tree node.
 */
package com.zalrador.firenze.studio;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IDisplayable
{
    void display();

    void displayXml();

    DefaultMutableTreeNode getNode();
}
