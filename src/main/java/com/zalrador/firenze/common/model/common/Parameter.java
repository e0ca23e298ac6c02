/*
 * Holds one name/operator/value criterion and gives it value-based equality, ordering and hashing,
 * so parameters can be compared in lists and sets. Two static maps convert comparison operators
 * between symbol form and two-letter codes. The toString form lists each field followed by the
 * shared delimiter, which is the token layout that Parameters.parseParameters reads back.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ParameterImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.HashMap;

public class Parameter extends ParameterImpl implements Cloneable, Comparable
{
  /**
   * Maps each symbol to its code, e.g. ">=" to "ge"; the next map is its exact inverse and the two
   * must stay in step.
   */
  private static HashMap<String,String> operatorToHtmlFriendlyMap = new HashMap();
  private static HashMap<String,String> operatorToParameterStringMap = new HashMap();

  /**
   * Lower-case copy of the name, refreshed only through setName.
   */
  private String nameLowerCase;

  static
  {
    operatorToHtmlFriendlyMap.put(">", "gt");
    operatorToHtmlFriendlyMap.put(">=", "ge");
    operatorToHtmlFriendlyMap.put("<", "lt");
    operatorToHtmlFriendlyMap.put("<=", "le");
    operatorToParameterStringMap.put("gt", ">");
    operatorToParameterStringMap.put("ge", ">=");
    operatorToParameterStringMap.put("lt", "<");
    operatorToParameterStringMap.put("le", "<=");
  }

  public Parameter()
  {
    super();
  }

  public Parameter(String name, String operator, String value)
  {
    super();
    this.setName(name);
    this.setOperator(operator);
    this.setValue(value);
  }

  public Parameter(String xml) throws XmlUtilException
  {
    super(xml);
  }

  public int compareTo(Object o)
  {
    Parameter other = (Parameter) o;
    // Orders by the joined name, operator and value strings, so "a", ">" and "1" sort as "a>1"; a
    // null field joins as "null".
    return (name + operator + value).compareTo(other.name+other.operator+other.value);
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof Parameter)) return false;
    Parameter other = (Parameter) o;
    boolean operatorsEqual = false;
    // A null operator matches only another null operator.
    if(operator != null) operatorsEqual = operator.equals(other.operator);
    else operatorsEqual = other.operator == null;
    return name.equals(other.name) && value.equals(other.value) && operatorsEqual;
  }

  public int hashCode()
  {
    int result = 37*name.hashCode() + 17 * value.hashCode();
    // The operator is added only when present, which keeps the hash consistent with equals
    // treating two null operators as equal.
    if (operator != null)
    {
      result += 5 * operator.hashCode();
    }
    return result;
  }


  /**
   * Returns a string that represents the Object
   * and its contents.  The normal
   * <code>Object.toString()</code> method will not return the
   * contents of the Object.
   * @return a string that represents the Object
   * and its contents
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    // Writes name, value, then operator, each followed by the delimiter; e.g. "age", "3" and ">="
    // give "age<&>3<&>>=<&>".
    buf.append( getName() );
    buf.append( Parameters.DELIMITER );
    buf.append( getValue() );
    buf.append( Parameters.DELIMITER );
    buf.append( getOperator() );
    buf.append( Parameters.DELIMITER );
    return buf.toString();
  }

  public Parameter clone()
  {
    try
    {
      // Fields are copied shallowly; all of them are strings, including the cached lower-case
      // name.
      return (Parameter) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException("Clone should be supported", e);
    }
  }

	public void setName(String s)
	{
    // Updates the lower-case cache before storing the name as given.
    nameLowerCase = s == null ? null : s.toLowerCase();
    super.setName(s);
	}

  public String getNameLowerCase()
  {
    return nameLowerCase;
  }

  public boolean isDataQueryParam()
  {
    // Parameters with no operator, a SUBSTITUTION operator in any case, or one of the four
    // threshold names are not treated as data-query criteria.
    boolean exception =
        getOperator() == null ||
        getOperator().equalsIgnoreCase("SUBSTITUTION") ||
        getName().equals("DegradedValue") ||
        getName().equals("UnacceptableValue") ||
        getName().equals("DegradedResponseTime") ||
        getName().equals("UnacceptableResponseTime");
    return !exception;
  }

	public void setHtmlfriendlyOperator(String s)
	{
		// A known code such as "lt" becomes "<"; anything else, including a symbol, is stored
		// unchanged.
		if(operatorToParameterStringMap.containsKey(s)) s = operatorToParameterStringMap.get(s);
		setOperator(s);
	}
	
  public String getHtmlfriendlyOperator()
  {
    String s = getOperator();
    // Inverse of the setter: "<=" is returned as "le", while unknown or null operators come back
    // as they are.
    if(operatorToHtmlFriendlyMap.containsKey(s)) s = operatorToHtmlFriendlyMap.get(s);
    return s;
  }
}
