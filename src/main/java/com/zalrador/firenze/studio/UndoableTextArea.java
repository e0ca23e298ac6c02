package com.zalrador.firenze.studio;

import javax.swing.JTextArea;

/**
 * A text area whose edits can be undone with Ctrl+Z and redone with Ctrl+Y.
 */
public class UndoableTextArea extends JTextArea {
    public UndoableTextArea() {
        super();
        UndoableTextField.addUndo(this);
    }
}
