/*
 * Makes a new rule statement panel when the user picks a statement type from a modal dialog. The
 * dialog's choices come from EngineDtd.StatementTypes, and the chosen index selects the type name.
 * The name is then mapped to a new empty model element, which is wrapped in a RuleStatementPanel.
 * One shared instance serves all callers.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.model.engine.Action;
import com.zalrador.firenze.common.model.engine.EventDefinition;
import com.zalrador.firenze.common.model.engine.ResultsSql;
import com.zalrador.firenze.common.model.engine.RuleElement;
import com.zalrador.firenze.common.model.engine.Sql;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.io.IElementWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class RuleStatementCreator implements INewItemCreator
{
 
  private static final RuleStatementCreator instance = new RuleStatementCreator();
  
  public static synchronized RuleStatementCreator getInstance()
  {
    return instance;
  }
  
  private RuleStatementCreator() { /* do nothing */ };
  
  /**
   * The parent node's user object must be an IElementWithPanel, and its panel parents the dialog.
   * Closing the dialog returns -1, so the method returns null and nothing is created.
   */
  public Component create(DefaultMutableTreeNode parentNode)
   {            
    int choice = JOptionPane.showOptionDialog(((IElementWithPanel)parentNode.getUserObject()).getPanel(),
                                              "Select a statement type",
                                              "New Rule Statement",
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null,
                                              EngineDtd.StatementTypes,
                                              EngineDtd.StatementTypes[0]);
    
    if (choice < 0) return null;     // user canceled
    
    String type = EngineDtd.StatementTypes[choice];
		
		return createRuleStatement(type);
   }
   
   /**
    * Maps a type name to a new, empty RuleElement by exact, case-sensitive match. Any name not
    * listed here, such as a type added to StatementTypes but not to this chain, throws an
    * IllegalArgumentException.
    */
   private RuleStatementPanel createRuleStatement(String type)
   {
    RuleElement element;
    
     if (type.equals("ResultsSql"))
     {
      element = new ResultsSql();
     }
     else if (type.equals("Sql"))
     {
      element = new Sql();
     }
     else if (type.equals("EventDefinition"))
     {
      element = new EventDefinition();
     }
     else if (type.equals("Action"))
     {
      element = new Action();
     }
     else 
     {
	     throw new IllegalArgumentException(type + " is not a known RuleStatement type.");
     }
    
    RuleStatementPanel panel = new RuleStatementPanel(element);
     
    return panel;
   }
}
