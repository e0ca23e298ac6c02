package com.zalrador.firenze.studio.datasource;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * A split pane that keeps its divider at the same proportion of its size when it is resized.
 */
public class ResizingSplitPane extends JSplitPane {
    private double proportion = -1;
    private boolean resizing = false;

    public ResizingSplitPane(int orientation) {
        super(orientation);
        addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                int size = getOrientation() == VERTICAL_SPLIT ? getHeight() : getWidth();
                if (!resizing && size > getDividerSize()) {
                    proportion = (double) getDividerLocation() / (size - getDividerSize());
                }
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (proportion >= 0 && proportion <= 1) {
                    resizing = true;
                    setDividerLocation(proportion);
                    resizing = false;
                }
            }
        });
    }
}
