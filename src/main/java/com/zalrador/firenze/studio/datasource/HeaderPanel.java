/*
 * Lets the user choose how a header line is split into headings: by a delimiter, by a regular
 * expression, or by whitespace. Three radio buttons share one ButtonGroup. Each button's action
 * either puts the matching sub-panel into the grid cell below the buttons or, for whitespace,
 * clears that cell. The constructor picks the first button from the given HeaderDef, and
 * currentState asks only the selected option's sub-panel for its state.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.HeaderDef;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class HeaderPanel extends JPanel implements IChangeable {
    private final DelimiterPanel delimiterPanel;
    private final RegExpPanel regExpPanel;

    private final JRadioButton useDelimiterRb = new JRadioButton();
    private final JRadioButton useRegExpRb = new JRadioButton();
    private final JRadioButton useWhitespaceRb = new JRadioButton();

    public HeaderPanel(HeaderDef header) {
        // A null header still gets sub-panels seeded with new Delimiter and RegExp objects, so
        // switching to either option later has something to edit.
        delimiterPanel = new DelimiterPanel(header == null ? new Delimiter() : header.getDelimiter());
        regExpPanel = new RegExpPanel(header == null ? new RegExp() : header.getRegExp());

        setBorder(new TitledBorder("Header"));
        setLayout(new GridBagLayout());
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(useDelimiterRb);
        buttonGroup.add(useRegExpRb);
        buttonGroup.add(useWhitespaceRb);

        useDelimiterRb.setAction(new AbstractAction("A delimiter separates the headings") {
            public void actionPerformed(ActionEvent e) {
                // Both option panels use the same cell at grid row 3, so the other panel is
                // removed first; removing a panel that is not a child does nothing. revalidate and
                // repaint make the layout show the change at once.
                remove(regExpPanel);
                add(delimiterPanel, new GridBagConstraints(0, 3, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                revalidate();
                repaint();
            }
        });
        useWhitespaceRb.setAction(new AbstractAction("Headings are separated by space(s)") {
            public void actionPerformed(ActionEvent e) {
                // Whitespace splitting needs no settings, so both option panels are taken out and
                // the area below the buttons is left empty.
                remove(regExpPanel);
                remove(delimiterPanel);
                revalidate();
                repaint();
            }
        });
        useRegExpRb.setAction(new AbstractAction("Split header into headings with a regular expression") {
            public void actionPerformed(ActionEvent e) {
                remove(delimiterPanel);
                add(regExpPanel, new GridBagConstraints(0, 3, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                revalidate();
                repaint();
            }
        });

        add(useWhitespaceRb, new GridBagConstraints(0, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(useDelimiterRb, new GridBagConstraints(0, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(useRegExpRb, new GridBagConstraints(0, 2, 1, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // doClick selects the button and runs its action, which adds the matching panel. A
        // delimiter wins over a regular expression, and a regular expression counts only when its
        // value is not whitespace; otherwise whitespace is chosen. With a null header no button is
        // selected at all.
        if (header != null) {
            if (header.getDelimiter() != null) {
                useDelimiterRb.doClick();
            } else if (header.getRegExp() != null && !StringUtils.isWhiteSpace(header.getRegExp()
                    .getValue())) {
                useRegExpRb.doClick();
            } else {
                useWhitespaceRb.doClick();
            }
        }
    }

    public IXmlable2 currentState() {
        // Only the selected option's sub-panel contributes. With whitespace selected, or with no
        // button selected, the HeaderDef comes back with neither a delimiter nor a regular
        // expression set.
        HeaderDef retVal = new HeaderDef();
        if (useDelimiterRb.isSelected()) {
            retVal.setDelimiter((Delimiter) delimiterPanel.currentState());
        } else if (useRegExpRb.isSelected()) {
            retVal.setRegExp((RegExp) regExpPanel.currentState());
        }
        return retVal;
    }

}
