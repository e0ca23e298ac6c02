/*
 * Builds the input panel for creating an element: a name field, a three-character prefix field
 * only when creating a solution, and a combo box of templates. The key listeners drop disallowed
 * characters as they are typed, and getText checks the trimmed name again before returning it. The
 * combo box lists existing names in sorted order with the type's template name appended last and
 * selected by default.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ElementCreationParams extends JPanel {
    private final JTextField textField;
    private final JTextField prefixField = new LimitField(3);
    private final JComboBox box;
    private final boolean alphaNumericOnly;

    public ElementCreationParams(Element element, boolean alphaNumericOnly, int maxLength) {
        textField = new LimitField(maxLength);
        textField.setBackground(StudioConstants.REQUIRED);

        this.alphaNumericOnly = alphaNumericOnly;

        // In SNMP studio only letters pass; otherwise letters, digits and '_' pass. Delete and
        // backspace always return early, and ke.consume() discards every other typed character.
        if (alphaNumericOnly) {
            textField.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent ke) {
                    char c = ke.getKeyChar();
                    // Only alphabetic characters are allowed for snmp studio.
                    if (AppFrame.IS_SNMP_STUDIO) {
                        if (!Character.isLetter(c)) {
                            if ((c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_BACK_SPACE)) {
                                return;
                            }
                            ke.consume();
                        }
                    } else {
                        if (!Character.isLetter(c) && !Character.isDigit(c)) {
                            if ((c == '_') || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_BACK_SPACE)) {
                                return;
                            }
                            ke.consume();
                        }
                    }
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                }
            });
        }

        prefixField.setBackground(StudioConstants.REQUIRED);
        // Chooses the component indexes below: for a solution the template label and box go to 4
        // and 5, after the prefix label and field; otherwise they go to 2 and 3.
        boolean isApp = element.equals(Element.SOLUTION);

        setLayout(new GridLayout(4, 1));
        add(new JLabel("Select a new name"), 0);
        add(textField, 1);

        if (element.equals(Element.SOLUTION)) {
            // Added without an index, so it lands at position 2, right after the name field.
            add(new JLabel("Select a 3 character prefix", SwingConstants.LEFT));

            // Prefix characters must be letters; digits and '_' are consumed as well.
            prefixField.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent ke) {
                    char c = ke.getKeyChar();
                    // Only alphabetic characters, no numbers
                    if (!Character.isLetter(c)) {
                        if ((c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_BACK_SPACE)) {
                            return;
                        }
                        ke.consume();
                    }
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                }
            });

            add(prefixField, 3);
        }

        add(new JLabel("Initialize from template"), isApp ? 4 : 2);

        // Copy of the element's names, sorted before the combo box is built so the template entry
        // added next always ends up last.
        Vector names = new Vector(element.getNames());
        Collections.sort(names);
        box = new JComboBox(names);
        box.addItem(element.getObjectType().getTemplateName());
        box.setSelectedItem(element.getObjectType().getTemplateName());
        add(box, isApp ? 5 : 3);
    }

    /**
     * Checks after trimming, which also catches text that reached the field without a typed key,
     * such as pasted text. This check accepts letters, digits and '_' in both modes, so in SNMP
     * studio it is looser than the key filter.
     */
    public String getText() throws FirenzeException {
        String s = textField.getText().trim();
        if (alphaNumericOnly) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (!Character.isLetter(c) && !Character.isDigit(c) && (c != '_')) {
                    throw new FirenzeException("Character " + c + " is not allowed.");
                }
            }
        }
        return s;
    }

    /**
     * Returned as typed, without trimming or checks.
     */
    public String getAppPrefix() {
        return prefixField.getText();
    }

    public String getSelectedItem() {
        return (String)box.getSelectedItem();
    }
}
