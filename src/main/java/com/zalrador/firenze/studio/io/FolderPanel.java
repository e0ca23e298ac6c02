/*
 * Editor panel for a folder node, titled with the folder's title. The attributes area is an empty
 * panel. The child-elements area is a SuperListPanel, built on first use from the owning
 * FolderWithPanel's child element type and tree node.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FolderPanel extends TitledParentPanel {


    private SuperListPanel superListPanel;
    private final TitledXmlables titledXmlables;
    private final FolderWithPanel owner;

    public FolderPanel(TitledXmlables titledXmlables, FolderWithPanel owner) throws FirenzeException {
        super(titledXmlables.getTitle());
        this.titledXmlables = titledXmlables;
        this.owner = owner;

        layoutPanels();
    }

    public JPanel getAttributesPanel() {
        return new JPanel();
    }

    public SuperListPanel getChildElementsPanel() {

        // Built once on the first call and then cached, so later calls return the same list panel
        // and register its delete handler only once.
        if (superListPanel == null) {

            superListPanel = new SuperListPanel(new Vector<Component>(), owner.getChildType().getName(), owner.getChildType().getButtonCreator(), owner.getNode());

            for (int i = 0; i < titledXmlables.getXmlableNames().length; i++) {
                owner.getChildType().get(titledXmlables.getXmlableNames()[i]);
            }

            final TitledBorder border = new TitledBorder("");
            // Gives the border an empty title in a plain 14-point font.
            border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14));
            superListPanel.setBorder(border);

            superListPanel.addDeleteHandler(owner.getChildType().getButtonCreator());

        }

        return superListPanel;
    }


}
