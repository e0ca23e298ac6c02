/*
 * Saves the changes of the solutions the user picks. First a dialog lists every registered
 * solution, all preselected, and the prefixes of the chosen ones are collected.
 * ChangeableController then finds changes within those prefixes. If any element needs attention,
 * the invalid items are shown and nothing is saved. Otherwise the changed items are listed for
 * confirmation and then saved, or the user is told that nothing needs saving.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.CursorToolkitTwo;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SaveAllAction extends AbstractAction {
    private final Frame owner;  // used for JOptionPanes

    public SaveAllAction(Frame owner) {
        super("Save Solution",
              new ImageIcon(AppFrame.getResource("SaveAll16.gif")));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StaticLogger.logInfo("Saving changes.");

        // An empty set means either a cancel or no rows selected, and both end the action
        // silently.
        Set prefixes = getUserSelection(true);
        if (prefixes.isEmpty()) {
            return;  // User cancelled.
        }

        ChangeInfo changeInfo = ChangeableController.detectChanges(prefixes);

        JPanel message = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(message);
        // The message panel sits inside this 300 by 400 scroll pane, so long lists scroll instead
        // of growing the dialog.
        scrollPane.setPreferredSize(new Dimension(300, 400));

        // This check comes before the change check, so invalid elements block saving even when
        // there are other changes.
        if (changeInfo.requiresAttention()) {
            message.add(new JLabel("The following elements require attention:"), BorderLayout.NORTH);
            JPanel invalidsPanel = new JPanel(new GridLayout());
            message.add(changeInfo.invalidsPanel(), BorderLayout.CENTER);
            JOptionPane.showMessageDialog(owner,
                                          scrollPane,
                                          "Fix errors first",
                                          JOptionPane.ERROR_MESSAGE);
        } else if (changeInfo.anyChanged()) {
            message.add(changeInfo.changedList(), BorderLayout.CENTER);
            int result = JOptionPane.showConfirmDialog(owner,
                                                       scrollPane,
                                                       "Saving changes",
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.PLAIN_MESSAGE);
            if (result != JOptionPane.OK_OPTION) {
                // user cancelled
            } else {
                try {
                    // The finally block restores the cursor on the success return as well as on
                    // failure.
                    CursorToolkitTwo.startWaitCursor(scrollPane);
                    ChangeableController.saveAllChanges(changeInfo);
                    return;
                } catch (FirenzeException ex) {
                    StaticLogger.logError("Error saving files.", ex);
                    JOptionPane.showMessageDialog(owner,
                                                  "Error saving files: " + ex.getMessage(),
                                                  "Save failed",
                                                  JOptionPane.ERROR_MESSAGE);
                } finally {
                    CursorToolkitTwo.stopWaitCursor(scrollPane);
                }
            }
        } else {
            // Nothing changed.
            message.add(new JLabel("No changes need saving."));
            // Here the bare message panel is shown, not the scroll pane.
            JOptionPane.showMessageDialog(owner,
                                          message,
                                          "Save cancelled",
                                          JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Builds the choice list from the registry. Each solution element is looked up by prefix plus
     * application name, which is the prefixed name the SolutionWithPanel constructor gives; for
     * example, "Abc_" plus "Billing" gives "Abc_Billing".
     */
    public Set getUserSelection(boolean selectAllByDefault) {
        Vector loadedSolutions = new Vector();
        Map namePerPrefix = PrefixManager.getAppNamesPerPrefix();
        for (Iterator i = namePerPrefix.keySet()
                                       .iterator(); i.hasNext();) {
            String prefix = (String) i.next();
            loadedSolutions.add(Element.SOLUTION.get(prefix + namePerPrefix.get(prefix)));
        }
        JList solutionSelection = new JList(loadedSolutions);
        if (selectAllByDefault) {
            solutionSelection.setSelectionInterval(0, loadedSolutions.size() - 1);
        }
        // DEFAULT_OPTION shows only an OK button, so closing the window is the only way to cancel.
        int result = JOptionPane.showConfirmDialog(DisplayController.getInstance()
                                                                    .getEditorPanel(),
                                                   solutionSelection,
                                                   "Select Solution(s) to save",
                                                   JOptionPane.DEFAULT_OPTION);

        if (result != JOptionPane.OK_OPTION) {
            // the user hit cancel.
            return Collections.EMPTY_SET;
        }

        Object[] selectedSolutions = solutionSelection.getSelectedValues();

        Set prefixesOfSolutionsToSave = new HashSet();

        for (int i = 0; i < selectedSolutions.length; i++) {
            // Each list entry is cast to SolutionWithPanel, and the set drops duplicate prefixes.
            prefixesOfSolutionsToSave.add(((SolutionWithPanel) selectedSolutions[i]).getPrefix());
        }

        return prefixesOfSolutionsToSave;
    }
}
