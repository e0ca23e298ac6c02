/*
 * Base for editor panels that stack a large italic title, an attributes panel and an optional list
 * of child element buttons. Subclasses supply both panels through the abstract getters and must
 * call layoutPanels once those getters can return them, since the constructor only builds the
 * title label. addChild and removeChild forward to the child list panel.
 */
package com.zalrador.firenze.studio;

import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class TitledParentPanel extends JPanel {
    private final RelativeLayout relativeLayout = new RelativeLayout();
    private final JLabel title;

    /**
     * The title is wrapped in HTML so the label draws it larger and in italics.
     */
    public TitledParentPanel(String title) throws FirenzeException {
        this.title = new JLabel("<html><font size=+2><i> " + title + "</i></font></html>");
    }

    public void addChild(Component child) {
        this.getChildElementsPanel().addItem(child);
    }

    /**
     * Removes only the first item whose prefixed name matches and stops there; with no match
     * nothing changes. Every item is cast to ElementButton.
     */
    public void removeChild(String prefixedName) {
        Iterator i = this.getChildElementsPanel().getItems().iterator();
        while (i.hasNext()) {
            ElementButton item = (ElementButton) i.next();
            if (item.getPrefixedName().equals(prefixedName)) {
                this.getChildElementsPanel().removeItem(item);
                return;
            }
        }
    }

    /**
     * Each part is pinned 4 pixels in from the left and right edges; the title sits 5 pixels below
     * the top and each following part 2 pixels below the one above, giving Title, Attributes,
     * Elements from top to bottom.
     */
    protected void layoutPanels() throws FirenzeException {
        RelativeLayout relativeLayout = new RelativeLayout();
        this.setLayout(relativeLayout);
        JPanel attributes = this.getAttributesPanel();
        JPanel elements = this.getChildElementsPanel();

        relativeLayout.addConstraint("Title", AttributeType.TOP,
                new AttributeConstraint("_container", AttributeType.TOP, 5));
        relativeLayout.addConstraint("Title", AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint("Title", AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        this.add(title, "Title");

        relativeLayout.addConstraint("Attributes", AttributeType.TOP,
                new AttributeConstraint("Title", AttributeType.BOTTOM, 2));
        relativeLayout.addConstraint("Attributes", AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint("Attributes", AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        this.add(attributes, "Attributes");
        // A subclass without child elements may return null, and then only the title and
        // attributes are laid out.
        if (elements != null) {
            relativeLayout.addConstraint("Elements", AttributeType.TOP,
                    new AttributeConstraint("Attributes", AttributeType.BOTTOM, 2));
            relativeLayout.addConstraint("Elements", AttributeType.LEFT,
                    new AttributeConstraint("_container", AttributeType.LEFT, 4));
            relativeLayout.addConstraint("Elements", AttributeType.RIGHT,
                    new AttributeConstraint("_container", AttributeType.RIGHT, -4));
            this.add(elements, "Elements");
        }
    }

    /**
     * The list that addChild and removeChild work on; a null return is handled by layoutPanels
     * only.
     */
    protected abstract SuperListPanel getChildElementsPanel();

    protected abstract JPanel getAttributesPanel();
}
