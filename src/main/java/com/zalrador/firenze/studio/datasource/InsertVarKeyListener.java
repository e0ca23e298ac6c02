/*
 * Shows a pop-up list of variable names when Ctrl+Space is typed in a text component, and inserts
 * the chosen name, wrapped in braces, at the caret. Each keystroke creates a new modal,
 * undecorated dialog. Its list joins two fixed names with the nodes the ISelectedNodesProvider
 * reports at that moment. Keys and double clicks in the list decide whether to insert, and then
 * hide the dialog, which ends the modal wait in keyTyped.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class InsertVarKeyListener extends KeyAdapter {

    private final JTextComponent textComponent;
    private final ISelectedNodesProvider snProvider;

    public InsertVarKeyListener(JTextComponent textComponent, ISelectedNodesProvider snProvider) {
        this.textComponent = textComponent;
        this.snProvider = snProvider;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (e.isControlDown() && e.getKeyChar() == ' ') {
            // Because the dialog is modal, setVisible blocks here and returns once one of the list
            // handlers hides the dialog.
            final SelectDialog dialog = new SelectDialog();
            dialog.pack();
            dialog.setVisible(true);
        }
    }

    private class SelectDialog extends JDialog{
        final JList list;
        SelectDialog() {
            setModal(true);
            setUndecorated(true);
            ArrayList<String> selectables = new ArrayList<String>(Arrays.asList(
                     "Computer",
                     "SampleTime"
            ) );
            // Duplicates between the fixed names and the node names are kept. After the
            // case-insensitive sort, index 0 is simply the alphabetically first name, which need
            // not be a fixed one.
            selectables.addAll(Arrays.asList(snProvider.selectedNodes()));
            Collections.sort(selectables, String.CASE_INSENSITIVE_ORDER);

            final Object[] objects = selectables.toArray();
            list = new JList(objects);
            list.setSelectedIndex(0);

            list.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // Escape, Delete and Backspace close the list without inserting anything.
                    if (e.getKeyChar() == KeyEvent.VK_ESCAPE || e.getKeyChar() == KeyEvent.VK_DELETE || e.getKeyChar() ==  KeyEvent.VK_BACK_SPACE){
                        setVisible(false);
                    } else if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                        try {
                            textComponent.getDocument().insertString(
                                    textComponent.getCaretPosition(),
                                    getSelection(),
                                    null
                            );
                        } catch (BadLocationException ex) {
                            StaticLogger.logError("", ex);
                        }
                        setVisible(false);
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP || Character.isISOControl(e.getKeyChar())) {
                        //nothing to do here
                    } else {
                        // Any other printable key inserts the selection followed by that
                        // character, so typing x with SampleTime selected gives {SampleTime}x and
                        // the user can keep typing after the variable.
                        try {
                            textComponent.getDocument().insertString(
                                    textComponent.getCaretPosition(),
                                    getSelection() + e.getKeyChar(),
                                    null
                            );
                        } catch (BadLocationException ex) {
                            StaticLogger.logError("", ex);
                        }
                        setVisible(false);
                    }
                }
            });
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent mouseEvent) {
                    // Only a double click inserts; a single click just moves the list selection.
                    if (mouseEvent.getClickCount() > 1){
                        try {
                            textComponent.getDocument().insertString(
                                    textComponent.getCaretPosition(),
                                    getSelection(),
                                    null
                            );
                        } catch (BadLocationException ex) {
                        }
                        setVisible(false);
                    }
                }
            });

            getContentPane().add(list);
            // The dialog is placed at the top edge of the text component, shifted right by the
            // caret's magic x position when one is set, so it opens near the caret column. Without
            // a magic position it sits at the component's left edge.
            final int offset = textComponent.getCaret().getMagicCaretPosition() == null
                        ? 0
                        : textComponent.getCaret().getMagicCaretPosition().x;
            final int x = textComponent.getLocationOnScreen().x + offset;
            final int y = textComponent.getLocationOnScreen().y;
            setLocation(x, y);
        }

        private String getSelection(){
            // Wraps the selected list value in braces, which is the variable form inserted into
            // the text.
            return "{" + list.getSelectedValue() + "}";
        }

    }
}
