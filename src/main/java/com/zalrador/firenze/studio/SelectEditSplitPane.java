package com.zalrador.firenze.studio;

import javax.swing.JSplitPane;

/**
 * <code>SelectEditSplitPane</code> is a SplitPane that contains the selection trees on the left
 * and an EditorPanel on the right.
 */
public class SelectEditSplitPane extends JSplitPane {

    /**
     * Left side holds the selection trees and the right side the editor; the divider starts 250
     * pixels from the left.
     */
    SelectEditSplitPane() {
        super(JSplitPane.HORIZONTAL_SPLIT, true);

        // attach the editor panel, must be called first
        // to register with the Display Controller
        EditorPanel editPanel = new EditorPanel();
        DisplayController.getInstance().setEditorPanel(editPanel);
        // Built after the editor is registered, since building the trees selects a node, which may
        // go through the display controller.
        add(new SelectSampleSplitPane());
        setDividerSize(7);
        add(editPanel);
        setDividerLocation(250);
    }
}
