package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.RuleElement;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

/**
 * One row in the statement list: a summary label and an Edit toggle that shows or hides the editor
 * below it.
 */
public class RuleStatementPanel extends JPanel implements IChangeable
{

   private static final int MAX_LENGTH = 150;

   private final JToggleButton button;  // Controls whether or not the details of the element are visible
 
   private RuleStatementEditPanel editPanel;

   private JLabel label; // Contains a string concisely describing the current element 

   private ExecutionResult executionResult = ExecutionResult.NOT_RUN;

   /**
    * Creates a summary label (in the NORTH position) and a toggle button (in the WEST position) for a RuleElement.
    * If the button is pressed, the RuleStatementEditPanel is added to the object in the CENTER position.  
    * @see com.zalrador.firenze.studio.rule.RuleStatementEditPanel
    * @param element RuleElement reflected in this display.
    */
   RuleStatementPanel(RuleElement element)
   {
      super(new BorderLayout());

      String statementSummary = StringUtils.condenseWhiteSpace(element.getConciseForm());
      // Long summaries are cut to 150 characters plus "...". Later label updates from
      // currentState() are not cut.
      if (statementSummary.length() > MAX_LENGTH)
         statementSummary = statementSummary.substring(0, MAX_LENGTH) + "...";

      button = new JToggleButton("Edit");
      add(button, BorderLayout.WEST);

      label = new JLabel(statementSummary);
      add(label, BorderLayout.NORTH);

      button.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            if (e.getStateChange() == ItemEvent.SELECTED) // button pressed, panel expands
            {
               expandPanel();
            }
            else if (e.getStateChange() == ItemEvent.DESELECTED) // button released, panel
               // contracts
            {
               hidePanel();
            }
            else
            {
               StaticLogger.logWarn("State change " + e + " is not handled in RuleStatementPanel.");
            }
         }  
      });

      // Created once and reused. Toggling only adds or removes it, so edits survive collapsing.
      editPanel = RuleStatementEditPanel.getInstance(element);
      
      setBorder(new BevelBorder(BevelBorder.RAISED));
   }

   private void updateLabel(String s)
   {
      label.setText(s);
      label.revalidate();
      label.repaint();
   }

   RuleStatementEditPanel getEditPanel()
   {
      return editPanel;
   }

   private void expandPanel()
   {
      add(editPanel, BorderLayout.CENTER);

      revalidate();
      repaint();
   }

   private void hidePanel()
   {
      remove(editPanel);

      revalidate();
      repaint();
   }

   public String toString()
   {
      return "RuleStatementPanel editPanel=" + editPanel;
   }

   /**
    * Also refreshes the summary label, so the row reflects the latest edits whenever state is
    * read.
    */
   public IXmlable2 currentState() throws FirenzeException
   {
      RuleElement element = (RuleElement) editPanel.currentState();
      updateLabel(element.getConciseForm());
      return (IXmlable2) element;
   }

   public void setExecutionResult(ExecutionResult result)
   {
      executionResult = result;
      setBackground(result.getColor());
      // Paints at once rather than queuing a repaint, so the colour shows even while the caller
      // keeps the event thread busy.
      paintImmediately(getBounds());
   }

   public ExecutionResult getExecutionResult()
   {
      return executionResult;
   }

}
