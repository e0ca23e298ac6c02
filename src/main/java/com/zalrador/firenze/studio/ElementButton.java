/*
 * Shows one registered element as a raised, bevelled panel with its display name and a description
 * line, and on construction attaches itself to its parent's container. A double click shows a wait
 * cursor and asks DisplayController to display the element's tree node. Equality and hash code
 * both come from the prefixed name, so two buttons for the same element compare equal.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.studio.io.IElementWithPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ElementButton extends JPanel {
    private JLabel descLabel;
    private final Element element;
    private final IElementWithPanel displayable;

    public ElementButton(Element element, IElementWithPanel displayable) {
        this.element = element;
        this.displayable = displayable;
        this.setLayout(new BorderLayout());
        add(new JLabel(getDisplayName()), BorderLayout.CENTER);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        // Creates the description row right away so the button's height stays the same when a real
        // description is set later.
        setDescription(null);

        Object parentObject = displayable.getParentObject();
        if (parentObject instanceof TitledParentPanel) {
            ((TitledParentPanel)parentObject).addChild(this);
        } else if (parentObject instanceof IElementWithPanel) {
            // In SNMP studio, buttons for elements not shown there are built but never added to
            // the parent panel.
            if (element.displaysInSnmpStudio() ||
                    !AppFrame.IS_SNMP_STUDIO) {
                ((IElementWithPanel)parentObject).getPanel().addChild(this);
            }
        } else {
            // Parents other than a TitledParentPanel or an IElementWithPanel are rejected at
            // construction.
            throw new IllegalStateException("Element button does not know how to add itself to class " +
                    parentObject.getClass());
        }

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    try {
                        // The wait cursor is started on this button but stopped on the tree
                        // component, and the finally block stops it even if displaying the node
                        // throws.
                        CursorToolkitTwo.startWaitCursor(ElementButton.this);
                        doSelect();
                    } finally {
                        CursorToolkitTwo.stopWaitCursor(TreeController.getComponent());
                    }
                }
            }
        });


    }

    private void doSelect() {
        DisplayController.getInstance().displayNode(displayable.getNode());
    }

    public IDisplayable getDisplayable() {
        return displayable;
    }

    /**
     * A null description becomes a single space, which keeps the label's row height. Any earlier
     * label is removed first, so repeated calls replace the text instead of stacking labels.
     */
    public void setDescription(String description) {
        if (description == null) {
            description = " ";
        }

        if (descLabel != null) {
            remove(descLabel);
        }

        if (description != null) {
            descLabel = new JLabel(description);
            add(descLabel, BorderLayout.SOUTH);
            revalidate();
            repaint();
        }
    }

    public String getDisplayName() {
        return displayable.getDisplayName();
    }

    public String toString() {
        return "ElementButton[name=" + getPrefixedName() + "]";
    }

    public boolean equals(Object o) {
        if (o instanceof ElementButton) {
            ElementButton other = (ElementButton)o;
            return (getPrefixedName().equals(other.getPrefixedName()));
        }
        return false;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Matches equals, which also compares prefixed names.
     */
    public int hashCode() {
        return displayable.getPrefixedName().hashCode();
    }

    public String getPrefixedName() {
        return displayable.getPrefixedName();
    }
}
