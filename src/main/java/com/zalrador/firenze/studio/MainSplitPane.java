/*
 * A vertical split pane, user-resizable while dragging, with a new WorkingPanel above and the
 * shared OutputPanel below. It starts with the divider at 600 pixels, has a one-touch expand
 * button, and has a minimum size of 600 by 600.
 */
package com.zalrador.firenze.studio;

import java.awt.Dimension;

import javax.swing.JSplitPane;

public class MainSplitPane extends JSplitPane
{
    public MainSplitPane()
    {
        super(JSplitPane.VERTICAL_SPLIT,
              true);
        this.add(new WorkingPanel());
        this.add(OutputPanel.getInstance());
        setOneTouchExpandable(true);
        setDividerLocation(600);
        setDividerSize(9);
        setMinimumSize(new Dimension(600,
                                     600));
    }
}
