package com.zalrador.firenze.studio;

import javax.swing.JTextPane;

/**
 * A text pane whose edits can be undone with Ctrl+Z and redone with Ctrl+Y.
 */
public class UndoableTextPane extends JTextPane {
    public UndoableTextPane() {
        super();
        UndoableTextField.addUndo(this);
    }
}
