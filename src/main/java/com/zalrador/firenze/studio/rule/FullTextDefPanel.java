/*
 * Provides a Swing editor for a FullTextDef. A text pane at the top holds the element's character
 * data, and a SuperListPanel in the center holds one TextPanel per child Text. The constructor
 * fills both widgets from the given element. currentState later builds a new FullTextDef from what
 * is on screen, or returns null when both parts are empty.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.FullTextDef;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextPane;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.rule.action.TextPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class FullTextDefPanel extends JPanel
        implements IChangeable {

    private final FullTextDef element;
    private final JTextPane pcData;
    private final SuperListPanel textPanels;

    /**
     * Creates a Swing panel for viewing/editing the given <code>FullTextDef</code> element.
     * @param element The element to view.
     */
    public FullTextDefPanel(FullTextDef element) {
        // A null element becomes an empty FullTextDef, so the panel opens blank; main depends on
        // this.
        if (element == null) {
            element = new FullTextDef();
        }
        this.element = element;

        setLayout(new BorderLayout());
        pcData = new UndoableTextPane();
        // The stored value is trimmed on load, and a null value is passed through to the pane
        // unchanged.
        pcData.setText(element.getValue() != null ? element.getValue().trim() : null);
        Collection<Text> textDefs = element.getText();
        // TextPanels are created in the collection's iteration order, one for each Text.
        Vector<TextPanel> panels = new Vector<TextPanel>(textDefs.size());
        for (Iterator<Text> i = textDefs.iterator(); i.hasNext();) {
            Text text = i.next();
            panels.add(new TextPanel(text));
        }
        textPanels = new SuperListPanel(panels,
                "Text",
                new INewItemCreator() {
                    // The tree node argument is ignored, and every added row edits a fresh, empty
                    // Text.
                    public Component create(DefaultMutableTreeNode comp) {
                        return new TextPanel(new Text());
                    }
                },
                null);
        setBorder(new TitledBorder("FullTextDef"));
        layoutPanels();
    }

    public void layoutPanels() {
        add(pcData, BorderLayout.NORTH);
        add(textPanels, BorderLayout.CENTER);
        // revalidate and repaint make Swing redo the layout after the components are added.
        revalidate();
        repaint();
    }

    public IXmlable2 currentState() throws FirenzeException {
        // Null is returned only when the pane holds just whitespace and the list has no items.
        if (StringUtils.isWhiteSpace(pcData.getText()) && textPanels.getItems().isEmpty()) {
            // No children, no PCDATA - safe to delete this element
            return null;
        }

        FullTextDef ftd = new FullTextDef();
        // The text is trimmed and each "\n" is replaced with FirenzeConstants.NEWLINE; null text
        // gives "".
        ftd.setValue(pcData.getText() == null ? "" : pcData.getText().trim().replaceAll("\n", FirenzeConstants.NEWLINE));
        
        List panels = textPanels.getItems();
        for (Iterator i = panels.iterator(); i.hasNext();) {
            // Each list item is cast to TextPanel, and the Texts are added in list order.
            ftd.addText((Text) ((TextPanel) i.next()).currentState());
        }
        
        return ftd;
    }

    /**
     * Opens a frame holding a blank panel for trying out the editor on its own.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(new Dimension(80, 80));
        frame.getContentPane().add(new FullTextDefPanel(null));
        frame.show();
    }
}
