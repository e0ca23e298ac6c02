/*
 * Abstract base for the editor panels of rule statements. getInstance picks the concrete editor
 * for a RuleElement by its runtime type.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.model.engine.Action;
import com.zalrador.firenze.common.model.engine.EventDefinition;
import com.zalrador.firenze.common.model.engine.ResultsSql;
import com.zalrador.firenze.common.model.engine.RuleElement;
import com.zalrador.firenze.common.model.engine.Sql;
import com.zalrador.firenze.studio.io.IChangeable;

import javax.swing.JPanel;

public abstract class RuleStatementEditPanel extends JPanel implements IChangeable
{
 
 protected RuleStatementEditPanel()
 {
  /* do nothing */
 }
 
 /**
  * Tests the types in order and casts the element to the matched type. An element of none of the
  * four types, or null, throws an IllegalArgumentException.
  */
 public static RuleStatementEditPanel getInstance(RuleElement element)
 {
  if (element instanceof Sql)
  {
	 return new SqlEditPanel((Sql) element);
  }
  else if (element instanceof EventDefinition)
  {
	 return new EventDefinitionEditPanel((EventDefinition) element);
  }
  else if (element instanceof ResultsSql)
  {
	 return new ResultsSqlEditPanel((ResultsSql) element);
  }
  else if (element instanceof Action)
  {
	 return new ActionEditPanel((Action) element);
  }
  else 
  {
	 throw new IllegalArgumentException("Element " + element + " is not supported.");
  }
 }
 
}
