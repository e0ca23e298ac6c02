/*
 * Callback that builds a Component for a tree node and may throw FirenzeException.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

public interface INewItemCreator {
    Component create(DefaultMutableTreeNode parentNode) throws FirenzeException;
}
