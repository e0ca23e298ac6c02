/*
 * Keeps a caller-supplied Vector of components stacked top to bottom inside a RelativeLayout
 * panel. A toolbar and a popup menu offer Up and Down and, only when a creator is supplied, New
 * and Delete. A mouse listener on each item records the highlighted index that every built-in
 * action works on. Each change to the list goes through itemsChanged, which keeps a placeholder
 * label in an otherwise empty list, recomputes which actions are enabled, rebuilds the layout and
 * then tells every reorder handler. Deletion through the Delete action also passes the removed
 * component to each delete handler before that refresh.
 */
package com.zalrador.firenze.studio.rule;

import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.studio.AppFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel which maintains an ordered list of components and provides facilities
 * for ordering, adding and deleting components.
 * 
 * As components are re-ordered, this panel notifies all registered parties so
 * that they may update their internal states, if necessary. As components are
 * deleted, those parties are also notified so that they may determine if they
 * need to perform any cleanup actions.
 * 
 * <p>
 * Parties that need to be notified as components are moved or deleted should
 * implement the IOnDelete and IOnReorder interfaces and register themselves
 * using addDeleteHandler and addReorderHandler respectively.
 * 
 * A SuperListPanel can be supplied with an optional parent node. It is passed
 * to the item creator whenever a new component is created.
 */
public class SuperListPanel extends JPanel
{
    /**
     * Default margins in constructor order: top 5, bottom 5, left 4, right -4, and 2 pixels
     * between items; the right value is used as the offset from the container's right edge.
     */
    private static final SuperListConstraints DEF_CONSTRAINTS = 
        new SuperListConstraints(5, 5, 4, -4, 2);

    private Collection<IOnDelete> deleteHandlers = new ArrayList<IOnDelete>();
    /**
     * Raw collection; itemsChanged casts each element to IOnReorder when it notifies them.
     */
    private Collection            reorderHandlers = new ArrayList();

    /**
     * Not final because layoutItems discards and replaces this panel on every refresh.
     */
    private JPanel         innerPanel;
    private final JPanel   toolbarPanel = new JPanel();
    private final INewItemCreator creator;
    
    /**
     * Placeholder label that stands in the list while it has no real items; itemsChanged inserts
     * it into items when the vector is empty and removes it once a second element arrives.
     */
    private final Component EMPTY_ITEM;
    
    private final MyToolBar toolBar;
    private JPopupMenu      popup;

    /**
     * Actions added through addAction; enableOrDisableActions gives each the same enabled state as
     * Delete.
     */
    private Vector customActions = new Vector();
    
    private final DefaultMutableTreeNode optionalParentForNewElements;
    
    /**
     * Position in items of the last clicked item, or -1 when none; the built-in actions act on
     * this value.
     */
    private int             highlightedIndex = -1;
    
    // Actions
    private Action      upAction;
    private Action      downAction;
    private Action      newAction;
    private Action      deleteAction;

    // The components.
    private Vector<Component> items;

    // Borders around superlist to allow space for components around the
    // edges:
    //
    // +--------------------------------------------+
    // |                |top bdr                   ||
    // |       +--------------------------------+  ||
    // |       |  Component 1                   |  ||
    // |left   |                                |right
    // |border |     etc.                       |  |
    // |       |                                |  |
    // |       |  Component n                   |  |
    // |       +--------------------------------+  |
    // |                bottom border                          |
    // |--------------------------------------------|
    // |   Controls (new, delete, up, etc.)         |
    // +--------------------------------------------+
    private final SuperListConstraints  constraints;

    /**
     * Uses DEF_CONSTRAINTS for the margins.
     */
    public SuperListPanel(
        Vector<? extends Component> items,
        String nameForAChild,
        INewItemCreator creator,
        DefaultMutableTreeNode optionalParentForNewElements)
    {
        this(items, nameForAChild, DEF_CONSTRAINTS, 
                creator, optionalParentForNewElements);
    }

    public SuperListPanel(
        Vector<? extends Component> items,
        String nameForAChild,
        SuperListConstraints constraints,
        INewItemCreator creator,
        DefaultMutableTreeNode optionalParentForNewElements)
    {
        // For example, nameForAChild "rule" gives the text "Right-click to add a rule.".
        EMPTY_ITEM = new JLabel("Right-click to add a " + nameForAChild + ".");
    
        // The caller's vector is stored, not copied, so every insertion, removal, swap and
        // placeholder change below is made to the caller's own Vector.
        this.items = (Vector<Component>) items;
        this.constraints = constraints;
        this.creator = creator;
        this.optionalParentForNewElements = optionalParentForNewElements;
        
        innerPanel = new JPanel();
        // Actions must exist before the toolbar and popup menu are built, since both add them, and
        // before itemsChanged enables them.
        initActions();

        toolBar = new MyToolBar();
        
        toolbarPanel.setLayout(new BorderLayout());
        toolbarPanel.add(toolBar, BorderLayout.WEST);
        
        setLayout(new BorderLayout());
        add(innerPanel, BorderLayout.CENTER);
        add(toolbarPanel, BorderLayout.SOUTH);

        createPopupMenu();

        // First refresh: an empty vector gets the placeholder, actions are enabled and the layout
        // is built; no reorder handler can be registered yet.
        itemsChanged();
    }

    public Component getHighlightedItem()
    {
        // Bounds-checked, so this returns null when nothing is highlighted; after a click on the
        // placeholder it returns the placeholder label itself.
        if (highlightedIndex >= 0 && highlightedIndex < items.size())
        {
            return items.elementAt(highlightedIndex);
        }
        else
        {
            return null;
        }
    }
    
    public int getHighlightedIndex()
    {
        // Returned unchecked; -1 means no highlight.
        return highlightedIndex;
    }
    
    private void initActions()
    {
        // Each action reads highlightedIndex when it fires, not when it is created.
        URL   upUrl = AppFrame.getResource("Up16.gif");
        
        upAction = new MyAction("Up", new ImageIcon(upUrl), "Move up", 'u')
        {
            public void actionPerformed(ActionEvent e)
            {
                moveItemUp(highlightedIndex);
            }
        };
        upAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Move up");
        
        URL downUrl = AppFrame.getResource("Down16.gif");
        
        downAction = new MyAction("Down", new ImageIcon(downUrl), "Move down", 'd')
        {
            public void actionPerformed(ActionEvent e)
            {
                moveItemDown(highlightedIndex);
            }
        };
        downAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Move down");

        // Without a creator, deleteAction and newAction stay null, which is why every use of them
        // below is guarded by the same check.
        if (creator != null)
        {
            URL deleteUrl = AppFrame.getResource("Delete16.gif");
            
            deleteAction = new MyAction("Delete", new ImageIcon(deleteUrl), "Delete", 'r')
            {
                public void actionPerformed(ActionEvent e)
                {
                    deleteItem(highlightedIndex);
                }
            };
    
            deleteAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Delete");
    
            URL newUrl = AppFrame.getResource("New16.gif");
    
            newAction = new MyAction("New", new ImageIcon(newUrl), "Create new", 'n')
            {
                public void actionPerformed(ActionEvent e)
                {
                    newItem();
                }
            };
    
            newAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Create New");
        }
    }

    public void setNewItemActionEnabled(boolean enabled)
    {
        // The guard avoids the null newAction; enableOrDisableActions never touches New, so the
        // state set here persists across refreshes.
        if (creator != null)
        {
            newAction.setEnabled(enabled);
        }
    }
    
    private void createPopupMenu()
    {
        popup = new JPopupMenu();
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            }
        };

        // Popup order is New, Delete, Up, Down, whereas the toolbar lists Up, Down, Delete, New.
        if (creator != null)
        {
            popup.add(newAction);
            popup.add(deleteAction);
        }

        popup.add(upAction);
        popup.add(downAction);
    }

    /**
     * Indicate focus has shifted from <i>fromIndex</i> to <i>toIndex</i>.
     */
    private void moveFocus(int fromIndex, int toIndex)
    {
        // The item losing the highlight is brightened and the one gaining it darkened; both change
        // the current colour rather than restoring a stored one.
        if (fromIndex >= 0 && fromIndex < items.size())
        {
            Component hadFocus = items.elementAt(fromIndex);

            hadFocus.setBackground(hadFocus.getBackground().brighter());
        }
        
        // Only the lower bound is checked here; the caller passes the index of the listener's own
        // item.
        if (toIndex >= 0)
        {
            Component     getsFocus  = items.elementAt(toIndex);

            getsFocus.setBackground(getsFocus.getBackground().darker());
        }
    }

    private void layoutItems()
    {
        RelativeLayout  relativeLayout = new RelativeLayout();

        // The old inner panel is removed and a fresh one with a new RelativeLayout takes its
        // place, so no constraints from a previous order survive.
        remove(innerPanel);
        innerPanel = new JPanel();
        relativeLayout = new RelativeLayout();
        innerPanel.setLayout(relativeLayout);
        add(innerPanel, BorderLayout.CENTER);

        for (int i = 0; i < items.size(); i++)
        {
            // Components are named by their position as a string, "0", "1" and so on; addItems
            // uses the same names, so the two must stay in step.
            if (i == 0)
            {
                relativeLayout.addConstraint(
                        i + "",
                        AttributeType.TOP,
                        new AttributeConstraint(
                            "_container",
                            AttributeType.TOP,
                            constraints.topMargin));
            }
            else
            {
                // Each later item hangs below the previous one; with the defaults, item "0" sits 5
                // pixels below the container top and item "1" starts 2 pixels below the bottom of
                // item "0".
                relativeLayout.addConstraint(
                        i + "",
                        AttributeType.TOP,
                        new AttributeConstraint(
                            (i - 1) + "",
                            AttributeType.BOTTOM,
                            constraints.itemMargin));
            }

            // Every item spans the width, anchored to both container edges by the left and right
            // margins.
            relativeLayout.addConstraint(
                    i + "",
                    AttributeType.LEFT,
                    new AttributeConstraint(
                        "_container", 
                        AttributeType.LEFT,
                        constraints.leftMargin));
            relativeLayout.addConstraint(
                    i + "",
                    AttributeType.RIGHT,
                    new AttributeConstraint(
                        "_container",
                        AttributeType.RIGHT,
                        constraints.rightMargin));
        }

        // Components are added after the constraints, which already refer to them by these names.
        addItems();
    }
    
    private void addItems()
    {
        // Reuse a component's existing MyMouseListener, updating its index,
        // rather than adding another one; otherwise listeners with stale
        // indexes would accumulate.

        for (int i = 0; i < items.size(); i++)
        {
            Component comp = items.elementAt(i);

            MouseListener[] listeners = comp.getMouseListeners();
            boolean         hasListener = false;

            for (int j = 0; j < listeners.length; j++)
            {
                if (listeners[j] instanceof SuperListPanel.MyMouseListener)
                {
                    ((MyMouseListener) listeners[j]).setIndex(i);
                    hasListener = true;
                }
            }

            if (!hasListener)
            {
                comp.addMouseListener(new MyMouseListener(i));
            }
            // Adding to the new inner panel also takes the component out of the container that
            // held it before, as Swing's add does.
            innerPanel.add(comp, i + "");
        }

        // Both the inner panel and this panel are revalidated because the inner panel was swapped
        // in this panel's BorderLayout.
        innerPanel.revalidate();
        innerPanel.repaint();
        this.revalidate();
        this.repaint();
    }

    public List getItems()
    {
        // The placeholder alone means no real items, so an empty list is returned instead.
        if ((items.size() == 1) && items.contains(EMPTY_ITEM))
        {
            return Collections.EMPTY_LIST;
        }
        // A read-only view backed by the live vector, so later changes to the list show through
        // it.
        return Collections.unmodifiableList(items);
    }

    private void setItems(Vector items)
    {
        this.items = items;
        itemsChanged();
    }

    /**
     * Delete the item at <i>index</i>.
     */
    private void deleteItem(int index)
    {
        // The action passes highlightedIndex, so index and highlightedIndex are equal here; Delete
        // is only enabled when a real item is highlighted, so the placeholder is never removed
        // this way.
        if (validIndex(index))
        {
            int confirmation = 
                JOptionPane.showConfirmDialog(
                    null,
                    "Delete this item?",
                    "Delete confirmation",
                    JOptionPane.YES_NO_OPTION);

            Component removed = null;

            // Zero is JOptionPane.YES_OPTION; choosing No or closing the dialog leaves the list,
            // highlight and handlers untouched.
            if (confirmation == 0)
            {
                removed = items.elementAt(highlightedIndex);
                items.removeElementAt(highlightedIndex);
            }
    
            if (removed != null)
            {
                // Handlers see the removed component after it has left the vector but before the
                // layout is rebuilt.
                for (IOnDelete handler : deleteHandlers)
                {
                    handler.onDelete(removed);
                }

                // The highlight is cleared rather than moved to a neighbour, which disables Up,
                // Down, Delete and custom actions until another click.
                setHighlightedIndex(-1);
                itemsChanged();
            }
        }
    }

    /**
     * Register a handler to be notified when items are deleted from the list.
     */
    public void addDeleteHandler(IOnDelete deleteHandler)
    {
        // Duplicates are kept, so a handler registered twice is called twice per deletion.
        deleteHandlers.add(deleteHandler);
    }

    /**
     * Register a handler to be notified when the items change.
     */
    public void addReorderHandler(IOnReorder reorderHandler)
    {
        reorderHandlers.add(reorderHandler);
    }

    private void newItem()
    {
        try
        {
            // Only reachable through New, which exists only when creator is non-null; a null
            // result adds nothing but still refreshes.
            addItemHelper(creator.create(optionalParentForNewElements));
        }
        catch (FirenzeException e)
        {
            // On failure the error is logged and the list is left as it was, with no refresh.
            StaticLogger.logError("Error creating new element.", e);
        }
    }
    
    /**
     * Add <i>comp</i> to the items list.
     */
    private void addItemHelper(Component comp)
    {
        // Null and already-present components (by equals) are ignored. The placeholder is dropped
        // afterwards: [placeholder] plus a new item becomes [placeholder, item], size 2, and
        // itemsChanged removes the placeholder.
        if (comp != null && !items.contains(comp))
        {
            items.add(comp);
        }

        // Runs even when nothing was added, so reorder handlers are notified on every call.
        itemsChanged();
    }

    /**
     * Allows programmatic addition of an item.
     */
    public void addItem(Component comp)
    {
        addItemHelper(comp);
    }

    /**
     * Allows removal of a programmatically added item.
     */
    public void removeItem(Component comp)
    {
        // Only the first matching element is removed; removing the last real item empties the
        // vector, and itemsChanged puts the placeholder back.
        if (items.contains(comp))
        {
            items.remove(comp);
        }
        itemsChanged();
    }
    
    /**
     * Move the component at <i>index</i> up (earlier in the list).
     */
    private void moveItemUp(int index)
    {
        moveItemUpHelper(index, -1);
    }

    private boolean validIndex(int index)
    {
        return index >= 0 && index < items.size();
    }

    private void moveItemUpHelper(int index, int highlightOffset)
    {
        // Swaps the elements at index-1 and index, both of which must be in range. Moving item 2
        // up swaps 1 and 2; moveItemDown on 2 calls this with 3 and swaps 2 and 3.
        if (validIndex(index - 1) && index < items.size())
        {
            Component replace = items.elementAt(index - 1);

            items.setElementAt(items.elementAt(index), index - 1);
            items.setElementAt(replace, index);
            // The offset is applied to highlightedIndex so the highlight follows the moved
            // component, and its darkened shading moves with it; highlight 2 after Up becomes 1.
            setHighlightedIndex(highlightOffset + highlightedIndex);
        }

        // Out-of-range moves change nothing but still refresh and notify reorder handlers.
        itemsChanged();
    }

    /**
     * Move the component at <i>index</i> down (later in the list).
     */
    private void moveItemDown(int index)
    {
        // Moving item index down is the same as moving item index+1 up, with the highlight shifted
        // by +1 instead of -1.
        moveItemUpHelper(index + 1, 1);
    }

    private void itemsChanged()
    {
        // An empty vector gets the placeholder; with more than one element it is removed, which
        // does nothing when absent; a single element, placeholder or real, is left alone.
        if (items.size() == 0)
        {
            items.add(EMPTY_ITEM);
        }
        else if (items.size() > 1)
        {
            items.remove(EMPTY_ITEM);
        }

        // Actions are updated first, then the layout is rebuilt, and handlers run last so they see
        // the final order and components.
        enableOrDisableActions();
        layoutItems();

        Iterator i = reorderHandlers.iterator();

        while (i.hasNext())
        {
            IOnReorder handler = (IOnReorder) i.next();

            handler.onReorder();
        }
    }

    private void enableOrDisableActions()
    {
        boolean     oneItem = items.size() == 1;

        upAction.setEnabled(!oneItem);
        downAction.setEnabled(!oneItem);

        if (creator != null)
        {
            deleteAction.setEnabled(genericActionEnabled());
        }
        // These two lines settle Up and Down: Up needs a highlighted item past the first, Down one
        // before the last. With three items and index 2 highlighted, Up is on and Down off; with
        // -1 both are off.
        upAction.setEnabled(validIndex(highlightedIndex) && highlightedIndex > 0);
        downAction.setEnabled(
            validIndex(highlightedIndex) && highlightedIndex < items.size() - 1);

        // Custom actions share Delete's rule: enabled only when a real item is highlighted.
        Iterator i = customActions.iterator();
        
        while (i.hasNext())
        {
            Action action = (Action) i.next();
            
            action.setEnabled(genericActionEnabled());
        }
    }

    /**
     * Inner class so it can reach the action fields; it must be built after initActions has run.
     */
    private class MyToolBar extends JToolBar
    {
        private FlowLayout     layout = new FlowLayout();
        
        public MyToolBar()
        {
            super();
    
            // A FlowLayout replaces JToolBar's default layout; the toolbar cannot be dragged out
            // and has no border.
            setLayout(layout);
            add(upAction);
            add(downAction);
    
            if (creator != null)
            {
                add(deleteAction);
                add(newAction);
            }
    
            setFloatable(false);
            setBorder(null);
        }
    }
    
    /**
     * Add a generic action to the SuperList panel; the action will be added
     * to both the toolbar and the popup menu.
     * @param action the action to add
     */
    public void addAction(Action action)
    {
        // Its enabled state is set at once and then kept in step by enableOrDisableActions; it
        // appears after the built-in actions in both the popup and the toolbar.
        action.setEnabled(genericActionEnabled());
        popup.add(action);
        toolBar.add(action);
        
        customActions.add(action);
    }
    
    /**
     * The text and icon go to AbstractAction for display in the toolbar and menu; subclasses
     * supply actionPerformed.
     */
    public static abstract class MyAction extends AbstractAction
    {
        public MyAction(String text, Icon icon, String desc, char accelerator)
        {
            super(text, icon);
        }
    }

    /**
     * Records the index without touching shading, which moveFocus handles, and recomputes which
     * actions are enabled.
     */
    private void setHighlightedIndex(int index)
    {
        highlightedIndex = index;

        enableOrDisableActions();
    }

    /**
     * Darken the background of the highlighted item again.
     */
    public void reshadeHighlightedItem()
    {
        // Calling this repeatedly darkens the item further each time.
        if (highlightedIndex >= 0 && highlightedIndex < items.size())
        {
            Component comp = items.elementAt(highlightedIndex);

            comp.setBackground(comp.getBackground().darker());
        }
    }

    /**
     * False when the placeholder is in the list or nothing is highlighted.
     */
    private boolean genericActionEnabled()
    {
        return !items.contains(EMPTY_ITEM) && (highlightedIndex >= 0);
    }
    
    /**
     * One listener per item, added by addItems and renumbered on each layout so index matches the
     * item's current position.
     */
    private class MyMouseListener extends MouseAdapter
    {
        private int index;

        public MyMouseListener(int i)
        {
            index = i;
        }
        
        public void setIndex(int i)
        {
            index = i;
        }
        
        /**
         * Pressed, clicked and released all go to one handler because the popup trigger arrives on
         * press on some platforms and on release on others.
         */
        public void mousePressed(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseClicked(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        private void handleMouseEvent(MouseEvent e)
        {
            // Shading changes only when the highlight moves to a different item, so the three
            // events of one click darken it once.
            if (highlightedIndex != index)
            {
                moveFocus(highlightedIndex, index);
            }

            setHighlightedIndex(index);

            // The popup is placed at the event's coordinates relative to the clicked item. On the
            // placeholder this highlights index 0 and offers New, whose state
            // enableOrDisableActions does not manage, while Delete and the moves stay disabled.
            if (e.isPopupTrigger())
            {
                popup.show(
                    items.elementAt(index),
                    e.getX(),
                    e.getY());
            }
        }
    }

    /**
     * The constraints to use when laying out components in the SuperList
     * panel. <i>topMargin</i> is the number of pixels left between the top
     * border of the SuperList panel and the first component; <i>leftMargin</i>
     * and <i>rightMargin</i> are the offsets of each component from the left
     * and right borders. <i>bottomMargin</i> is not used by the layout.
     * 
     * <i>itemMargin</i> indicates the margin between items in the list.
     */
    public static class SuperListConstraints
    {
        public final int topMargin;
        public final int bottomMargin;
        public final int leftMargin;
        public final int rightMargin;
        public final int itemMargin;

        /**
         * Arguments are taken in the order top, bottom, left, right, item, as DEF_CONSTRAINTS
         * passes them.
         */
        public SuperListConstraints(
            int topMargin,
            int bottomMargin,
            int leftMargin,
            int rightMargin,
            int itemMargin)
        {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.itemMargin = itemMargin;
        }
    }
}
