/*
 * Keeps a list of Parameter criteria and converts it to and from a flat string of name, value and
 * operator tokens joined by a delimiter. parseParameters builds Parameter objects three tokens at
 * a time and validates the result, and toString writes them sorted by name in the same token
 * order. Equality and hashing ignore list order, and equivalentDataQueryParams compares only
 * parameters that count as data-query criteria. The count is always taken from the list size, and
 * equals and hashCode lock on the list.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.ParametersImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public class Parameters extends ParametersImpl implements Cloneable
{
	/**
	 * Also ends every field in Parameter.toString; split reads it as a regular expression made of
	 * ordinary characters.
	 */
	static final String DELIMITER = "<&>";

	public Parameters()
	{
		super();
	}

	public Parameters(String xml) throws XmlUtilException
	{
		super(xml);
	}

	/**
	 * Ignores its argument, so the count always comes from the list size.
	 */
	public void setCount(int s) {}
	public int getCount() { return getParameter().size(); }

	/**
	 * Attempts to convert the string parameters to the internal object representation
	 * @param unparsedParams String in the format <name><&><value><&><operator>
	 * 			 For example
	 * 			 <percent-complete><&>3<&>>=
	 * 			 indicates the criteria corresponding to "percent complete >= 3"
	 * @return Object representing the parsed parameters.  <b>This is not the same object as the original String</b>
	 * @throws ValidateException
	 * @throws ArrayIndexOutOfBoundsException if input not in the correct format
	 */
	public static Parameters parseParameters(String unparsedParams) throws ValidateException
	{
		// Blank input gives an empty object rather than null.
		if(StringUtils.isWhiteSpace(unparsedParams)) return new Parameters();
		
		// String.split drops trailing empty tokens, so an empty last field leaves a token count
		// that is not a multiple of three; "a<&>1<&>>=" gives three tokens and one parameter.
		String[] parsed = unparsedParams.split(DELIMITER);
		if (parsed.length % 3 != 0)
		{
			throw new ArrayIndexOutOfBoundsException(
					"Did not find sets of name, value, and operand when splitting input " +
							unparsedParams + " with delimeter " + DELIMITER + ". " + parsed.length +
							" tokens were found in " + unparsedParams);
		}

		Parameters parameters = new Parameters();
		// i points at each operator token, with its name at i-2 and its value at i-1.
		for (int i = 2; i < parsed.length; i += 3)
		{
			Parameter param = new Parameter();
			param.setName(parsed[i - 2]);
			param.setValue(parsed[i - 1]);
			param.setOperator(parsed[i]);
			parameters.addParameter(param);
		}
		parameters.setCount(parsed.length / 3);
		parameters.validate();
		// Input made only of delimiters splits to no tokens and returns null here, unlike blank
		// input.
		return parameters.getCount() == 0 ? null : parameters;
	}

	public int hashCode(){
		// Adding each element's hash makes the result independent of order, matching equals, which
		// compares sorted lists.
		int hashCode = "Parameters".hashCode();
		synchronized (parameters)
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				hashCode = hashCode + 13*parameters.get(i).hashCode();
			}
		}
		return hashCode;
	}
	
	public boolean equals(Object o){
		if(!(o instanceof Parameters))return false;
		ArrayList otherParameters = ((Parameters)o).parameters;
		synchronized (parameters)
		{
			if(parameters.size() != otherParameters.size()) return false;
			// Sorts both lists in place with Parameter.compareTo so that equal sets of parameters
			// line up index by index; only this list's lock is held.
			Collections.sort(parameters);
			Collections.sort(otherParameters);
			for(int i=0; i < parameters.size(); i++){
				if(!parameters.get(i).equals(otherParameters.get(i))) return false;
			}
		return true;
		}
	}
	
	public static boolean equivalentParams(Parameters a, Parameters b){
		// Two nulls are equivalent; a null and a non-null are not.
		if(a==null) return b==null;
		return a.equals(b);
	}
	
	public boolean equivalentDataQueryParams(Parameters other)
	{
		// Set membership uses Parameter.equals and hashCode, so duplicates collapse and order is
		// ignored.
		HashSet myParams = new HashSet(parameters);
		HashSet otherParams = new HashSet(other.parameters);
		
		for(Iterator i = myParams.iterator();i.hasNext();)
		{
			Parameter myParam = (Parameter) i.next();
			// Both directions are checked, so a data-query parameter present on only one side
			// fails; non-query parameters such as thresholds are skipped.
			if(myParam.isDataQueryParam() && !otherParams.contains(myParam)) return false;
		}
		for(Iterator i = otherParams.iterator();i.hasNext();)
		{
			Parameter otherParam = (Parameter) i.next();
			if(otherParam.isDataQueryParam() && !myParams.contains(otherParam)) return false;
		}
		return true;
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
		Parameter[] params = getParameter().toArray(new Parameter[0]);
		// Sorting by name alone makes the output order independent of insertion order.
		Arrays.sort(params,
				new Comparator()
				{
					public int compare(Object o1,Object o2)
					{
						Parameter p1 = (Parameter) o1;
						Parameter p2 = (Parameter) o2;
						return p1.getName().compareTo(p2.getName());
					}
				}
			);
		if (params.length == 0)
		{
			return "";
		}

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < params.length; i++)
		{
			buf.append(params[i].toString());
		}
		if(buf.length() == 0) return("");
		// Strips the delimiter left after the last parameter, giving e.g. "a<&>1<&>>=<&>b<&>2<&><"
		// for two parameters.
		return buf.substring(0, buf.length() - DELIMITER.length());
	}

	public boolean containsParameter(String name)
	{
		for (Iterator i = getParameter().iterator(); i.hasNext(); )
		{
			Parameter item = (Parameter) i.next();
			// Matching is exact and case-sensitive.
			if (item.getName().equals(name))
			{
				return true;
			}
		}
		return false;
	}

	public Collection getParameterByName (String name)
	{
		ArrayList parms = new ArrayList();
		for (Iterator i = getParameter().iterator(); i.hasNext(); )
		{
			Parameter item = (Parameter) i.next();
			if (item.getName().equals(name))
			{
				parms.add(item);
			}
		}
		return parms;
	}
	
	public void removeParameter(int index){
		parameters.remove(index);
	}

	public void removeParameter (String name)
	{
		for (Iterator i = getParameter().iterator(); i.hasNext(); )
		{
			Parameter item = (Parameter) i.next();
			if (item.getName().equals(name))
			{
				// Removing through the iterator deletes every parameter with this name without
				// breaking the loop.
				i.remove();
			}
		}
	}

	public Parameter getParameterByIndex(int index)
	{
		while(parameters.size() <= index) parameters.add(new Parameter());
		return parameters.get(index);
	}
	
	public Parameters clone()
	{
    try
    {
      Parameters newParams = (Parameters) super.clone();
      // Replaces the list that the shallow super.clone shares with a new list of cloned
      // Parameters, so changes to the copy do not reach the original.
      newParams.parameters = new ArrayList();
      for(Iterator it = parameters.iterator(); it.hasNext(); )
      {
      	Parameter param = (Parameter) it.next();
      	newParams.parameters.add(param.clone());
      }
      return newParams;
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException("Clone should be supported", e);
    }
	}
}
