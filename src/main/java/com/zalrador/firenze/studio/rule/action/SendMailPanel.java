/*
 * Edits a SendMail action: To, Subject and From fields sit in a grid at the top, with a titled
 * SuperListPanel of TextPanel entries for the message body below. The constructor seeds each
 * control from the given SendMail once. currentState builds a fresh SendMail from the controls,
 * adding one Text per list entry in order, and validates it before returning. All list items are
 * TextPanel instances, which the cast in currentState requires.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.SendMail;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class SendMailPanel extends ActionElementPanel
{
    /**
     * Read only by initFormFields; edits go into the new object that currentState builds.
     */
    private final SendMail sendMail;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JPanel attributePanel = new JPanel();
    private SuperListPanel textPanel;
    private final JLabel toLabel = new JLabel("To:");
    private final JLabel subjectLabel = new JLabel("Subject");
    private final JLabel fromLabel = new JLabel("From");

    private JTextField toField;
    private JTextField subjectField;
    private JTextField fromField;

    public SendMailPanel(SendMail sendMail) throws FirenzeException
    {
        this.sendMail = sendMail;
        setLayout(new BorderLayout());
        initFormFields();
    }

    private void initFormFields() throws FirenzeException
    {
        this.toField = new UndoableTextField(sendMail.getTo());
        // Only To carries the required tint; Subject and From are left at the default background.
        toField.setBackground(StudioConstants.REQUIRED);
        this.subjectField = new UndoableTextField(sendMail.getSubject());
        this.fromField = new UndoableTextField(sendMail.getFrom());

        // Copying into a Vector snapshots the SendMail's text list, so adding or removing entries
        // in the panel leaves that list unchanged.
        Vector<Text> textElems = new Vector<Text>(sendMail.getText());
        Vector<JPanel> textPanels = new Vector<JPanel>(textElems.size());

        for (int i = 0; i < textElems.size(); ++i)
        {
            textPanels.add(new TextPanel(textElems.elementAt(i)));
        }
        attributePanel.setLayout(gridBagLayout);
        // Each added entry wraps an empty Text in a TextPanel.
        textPanel = new SuperListPanel(textPanels, "Text", new INewItemCreator()
        {
            public Component create(DefaultMutableTreeNode comp)
            {
                return new TextPanel(new Text());
            }
        }, null);
        textPanel.setBorder(new TitledBorder("Message Text(s)"));

         // Rows 0 to 2 hold To, Subject and From. Each field spans two columns with weight 1.0, so
         // it takes the width the labels leave.
         attributePanel.add(toLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
         attributePanel.add(toField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
         attributePanel.add(subjectLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
         attributePanel.add(subjectField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
         attributePanel.add(fromLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
         attributePanel.add(fromField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        add(attributePanel, BorderLayout.NORTH);
        add(textPanel, BorderLayout.CENTER);
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        SendMail newSendMail = new SendMail();
        // The three header fields are copied exactly as typed, untrimmed and possibly empty.
        newSendMail.setTo(toField.getText());
        newSendMail.setSubject(subjectField.getText());
        newSendMail.setFrom(fromField.getText());

        List list = textPanel.getItems();
        Iterator i = list.iterator();
        while (i.hasNext())
        {
            TextPanel item = (TextPanel)i.next();
            newSendMail.addText((Text)item.currentState());
        }

        // Validation runs after all texts are added, so it checks the complete message and may
        // throw FirenzeException.
        newSendMail.validate();
        return newSendMail;

    }
}
