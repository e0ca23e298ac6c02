/*
 * Shows one DataSourceMiniView's input panel as the entire content of a SuperListPanel. The
 * constructor gives the superclass an empty list, discards the components it built and centres the
 * view's panel in a BorderLayout. getItems reports that single view, and addItem refuses any more.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.studio.io.DataSourceWithPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Goal is to reuse some of the SuperListPanel functionality as a single
 * display item.
 */
public class DummySuperListPanel extends SuperListPanel {

    private final DataSourceMiniView soleDisplay;

    public DummySuperListPanel(DataSourceMiniView dsmv) {
        super(new Vector<Component>(), "", null, null);
        soleDisplay = dsmv;
        // Clears whatever the superclass constructor added before the single view is installed.
        removeAll();
        setLayout(new BorderLayout());
        add(soleDisplay.getView(), BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Items cannot be added to this single-item panel. */
    @Override
	public void addItem(Component comp) {
        throw new UnsupportedOperationException();
    }

    @Override
	public List getItems() {
        // Builds a new list on each call, holding the DataSourceMiniView itself rather than its
        // Swing component.
        ArrayList list = new ArrayList();
        list.add(soleDisplay);
        return list;
    }

    public DataSourceWithPanel getDataSourceWithPanel() {
        return soleDisplay.dsWithP;
    }

    public static class DataSourceMiniView {

        private final DataSourceWithPanel dsWithP;

        public DataSourceMiniView(DataSourceWithPanel dswp) {
            this.dsWithP = dswp;
        }

        public DataSourceWithPanel getDataSourceWithPanel() {
            return dsWithP;
        }

        // Must be called by outer class only
        private JPanel getView() {
            // Without a data source, the outer panel shows an empty JPanel.
            if (this.dsWithP == null) {
                return new JPanel();
            }
            return this.dsWithP.getDataSourcePanel().getInputPanel();
        }
    }
}
