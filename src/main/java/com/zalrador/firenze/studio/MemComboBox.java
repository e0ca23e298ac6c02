/*
 * An editable combo box that keeps a history of entries, most recent first, capped at MAX_MEM_LEN.
 * It forwards only committed edits to the supplied action.
 */
package com.zalrador.firenze.studio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;

/**
 * A JComboBox with a remembrance
 */
public class MemComboBox extends JComboBox
{
    public static final int MAX_MEM_LEN=30;

    public MemComboBox(final Action enterAction)
    {
        super();
        setEditable(true);
        super.setAction(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // JComboBox fires "comboBoxEdited" when text typed in its editor is committed, for
                // example with Enter. Picking from the popup or calling add() does not run the
                // action.
                if (enterAction.isEnabled() && "comboBoxEdited".equals(e.getActionCommand()))
                {
                    enterAction.actionPerformed(e);
                }
            }
        });
    }

    public void add(String item)
    {
        // safe to call from action..
        // remove item if it's in here already
        removeItem(item);
        // Removing any existing copy first, then inserting at index 0, moves a repeated entry to
        // the top instead of duplicating it.
        insertItemAt(item,
                     0);
        setSelectedItem(item);
        // With 30 entries, adding a new item makes 31, so the oldest (last) entry is dropped. A
        // repeated item never grows the list.
        if (getItemCount() > MAX_MEM_LEN)
            removeItemAt(getItemCount() - 1);
    }
}
