/*
 * Contract for a studio element shown with an editor panel and a tree node. It exposes the
 * element's names, type, panel, button and parent, and supports marking for deletion, saving and
 * checking for changes. ElementChanges reads getPrefixedName from deleted entries.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.IDisplayable;
import com.zalrador.firenze.studio.TitledParentPanel;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IElementWithPanel extends IChangeable, IDisplayable {

    public String getPrefixedName();

    public String getDisplayName();

    public String getDescription();

    Element getType();

    public TitledParentPanel getPanel();

    ElementButton getButton();

    public Object getParentObject();

    DefaultMutableTreeNode getNode();

    public void markForDeletion();

    public void save() throws FirenzeException;

    boolean isMarkedForDeletion();

    boolean isModified() throws FirenzeException;

}
