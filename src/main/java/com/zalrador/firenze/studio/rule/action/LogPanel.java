/*
 * Edits a Log action: a file path field and an Append/Overwrite combo box sit on top, and a
 * SuperListPanel below holds one TextPanel per Text of the given Log. The constructor seeds every
 * control from the Log once. currentState reads the controls back into a fresh Log and validates
 * it. currentState casts every list item to TextPanel, and both the seeded entries and the
 * new-item creator produce TextPanels.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Log;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class LogPanel extends ActionElementPanel
{
    private final Log log;
    private JPanel attributePanel = new JPanel();
    private BorderLayout borderLayout   = new BorderLayout();
    private final JLabel fileLabel = new JLabel("File");
    private final JLabel openLabel = new JLabel("Open");

    private JTextField fileField;
    private JComboBox openBox;
    private SuperListPanel textPanel;

    public LogPanel(Log log)
    {
        this.log = log;
        setLayout(borderLayout);
        initFormFields();
    }

    public static void main(String[] args)
    {
        Frame frame = new Frame();
        frame.add(new LogPanel(new Log()));
        frame.show();
    }

    private void initFormFields()
    {
        fileField = new UndoableTextField(log.getFile());
        // A non-editable JComboBox ignores setSelectedItem for a value not in this array. So a Log
        // whose open value is neither string keeps the default first entry, Append.
        String[] OPENS = {"Append", "Overwrite"};
        openBox = new JComboBox<String>(OPENS);
        openBox.setSelectedItem(log.getOpen());

        attributePanel.setLayout(new GridBagLayout());
        attributePanel.add(fileLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(fileField,   new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(openLabel,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // The combo box uses NONE fill with WEST anchor, so it keeps its preferred width instead
        // of stretching like the file field above it.
        attributePanel.add(openBox,     new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // The Vector copy is a snapshot of the Log's text list, so adding or removing entries in
        // the panel leaves that list unchanged.
        Vector<Text> textElems = new Vector<Text>(log.getText());
        Vector<JPanel> textPanels = new Vector<JPanel>(textElems.size());
        for (int i = 0; i < textElems.size(); ++i)
        {
            textPanels.add(new TextPanel(textElems.elementAt(i)));
        }
        // Each added entry wraps an empty Text in a TextPanel.
        textPanel = new SuperListPanel(textPanels, "Text", new INewItemCreator()
        {
            public Component create(DefaultMutableTreeNode comp)
            {
                return new TextPanel(new Text());
            }
        }, null);

        add(attributePanel, BorderLayout.NORTH);
        add(textPanel, BorderLayout.CENTER);
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        Log newLog = new Log();
        // Blank or whitespace-only input leaves the file unset. Otherwise the text is stored
        // trimmed, so ' out.log ' becomes 'out.log'.
        if (!StringUtils.isWhiteSpace(fileField.getText()))
            newLog.setFile(fileField.getText().trim());

        newLog.setOpen((String)openBox.getSelectedItem());

        List list = textPanel.getItems();
        Iterator i = list.iterator();
        while (i.hasNext())
        {
            TextPanel item = (TextPanel)i.next();
            newLog.addText((Text)item.currentState());
        }

        // Texts are added before validate runs, so it judges the complete Log and may reject it
        // with a FirenzeException.
        newLog.validate();
        return newLog;

    }
}
