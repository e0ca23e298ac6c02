package com.zalrador.firenze.studio;

import java.awt.Component;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor over a component's whole window and blocks mouse input there (through
 * the glass pane) while a long job runs; stopWaitCursor restores the default cursor.
 */
public class CursorToolkitTwo implements Cursors {
    private static final MouseAdapter BLOCKER = new MouseAdapter() {
    };

    private CursorToolkitTwo() {
    }

    public static void startWaitCursor(JComponent component) {
        Component glass = getGlassPane(component);
        if (glass != null) {
            glass.setCursor(WAIT_CURSOR);
            glass.addMouseListener(BLOCKER);
            glass.setVisible(true);
        }
    }

    public static void stopWaitCursor(JComponent component) {
        Component glass = getGlassPane(component);
        if (glass != null) {
            glass.setCursor(DEFAULT_CURSOR);
            glass.removeMouseListener(BLOCKER);
            glass.setVisible(false);
        }
    }

    private static Component getGlassPane(JComponent component) {
        if (component == null) {
            return null;
        }
        Component window = SwingUtilities.getRoot(component);
        return window instanceof RootPaneContainer ? ((RootPaneContainer) window).getGlassPane() : null;
    }
}
