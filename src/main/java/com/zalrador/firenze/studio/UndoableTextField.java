package com.zalrador.firenze.studio;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * A text field whose edits can be undone with Ctrl+Z and redone with Ctrl+Y.
 */
public class UndoableTextField extends JTextField {
    public UndoableTextField() {
        super();
        addUndo(this);
    }

    public UndoableTextField(String text) {
        super(text);
        addUndo(this);
    }

    public UndoableTextField(int columns) {
        super(columns);
        addUndo(this);
    }

    /**
     * Records the edits of the component's document (as it is now) and binds Ctrl+Z / Ctrl+Y to
     * undo and redo them.
     */
    static void addUndo(JTextComponent text) {
        final UndoManager undo = new UndoManager();
        text.getDocument().addUndoableEditListener(undo);
        text.getActionMap().put("Undo", new AbstractAction("Undo") {
            public void actionPerformed(ActionEvent e) {
                try {
                    undo.undo();
                } catch (CannotUndoException ignored) {
                    // nothing left to undo
                }
            }
        });
        text.getActionMap().put("Redo", new AbstractAction("Redo") {
            public void actionPerformed(ActionEvent e) {
                try {
                    undo.redo();
                } catch (CannotRedoException ignored) {
                    // nothing left to redo
                }
            }
        });
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "Undo");
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK), "Redo");
    }
}
