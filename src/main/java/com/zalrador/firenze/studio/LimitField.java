package com.zalrador.firenze.studio;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes no more characters than its limit (the size of the database column the
 * value goes to); longer input is refused with a beep.
 */
public class LimitField extends UndoableTextField {
    public LimitField(int maxLength) {
        this("", maxLength);
    }

    public LimitField(String text, final int maxLength) {
        super();
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && getLength() + str.length() > maxLength) {
                    getToolkit().beep();
                    return;
                }
                super.insertString(offs, str, a);
            }
        });
        addUndo(this);
        setText(text);
    }
}
