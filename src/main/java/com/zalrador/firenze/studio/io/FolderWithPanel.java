/*
 * Tree element for a folder that groups elements of one child type. Both its prefixed name and its
 * display name are the TitledXmlables title. It has no file, saves nothing and never reports
 * itself modified.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class FolderWithPanel extends AbstractElementWithPanel {

    /**
     * Element type of the folder's children; FolderPanel uses it for the child list name, the
     * button creator and the delete handler.
     */
    private final Element childType;

    public FolderWithPanel(TitledXmlables titledXmlables, DefaultMutableTreeNode parentNode, Element childType) {
        super(titledXmlables, titledXmlables.getTitle(), titledXmlables.getTitle(), Element.FOLDER, parentNode);
        this.childType = childType;
    }


    public TitledParentPanel createPanel() throws FirenzeException {
        return new FolderPanel((TitledXmlables) getIXmlable2(), this);
    }

    public File getFile(File outputDir) {
        return null;

    }

    public FolderPanel getFolderPanel() {
        return (FolderPanel) getPanel();
    }

    public Element getChildType() {
        return childType;
    }


    @Override
    public void save() {
        // folders have nothing to save
    }

    @Override
    public boolean isModified() {
        return false;
    }
}
