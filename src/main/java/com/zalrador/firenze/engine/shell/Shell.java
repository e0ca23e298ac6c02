package com.zalrador.firenze.engine.shell;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Matcher;

//****************** class Shell *********************
/**
 * The Shell expands Firenze-formatted Strings, substituting variable
 * values, column values and function results.
 * 
 * <PRE>
 *    $name         -- the value of the variable 'name'.  Values of
 *                     non-constant variables are parsed again.
 *    $(name:5.2R)  -- the value of the variable 'name', formatted.
 *    {column}      -- the value of the column in the current row of the
 *                     result set; returned verbatim when there is no
 *                     result set or no such column.
 *    {column:5R}   -- the same, formatted.
 *    $func(a, b)   -- the result of invoking the function 'func' with
 *                     the given arguments.
 *    &&, &{, &$    -- escapes; the second character is kept verbatim.
 * 
 *    Formatting is ":length[.precision][L|C|R]" with a length between
 *    0 and 255; values are left-justified by default.  Numeric values
 *    are rounded to the requested precision.
 * 
 *    Nested parsing is limited to a recursion depth of 1000.
 * </PRE>
 * 
 * @see Functions
 * @see Variables
 * @see EngineMath
 * @see ResultSet
 */
public class Shell
{
	/**
	 * Marker used for null variable, column and function values; format() passes it through
	 * unpadded.
	 */
	public static final String NULL_REFERENCE = "_null_";
	public static final String INFINITY = "INF";
	public static final String NOT_A_NUMBER = "NaN";

	private static final int MAX_RECURSION_DEPTH = 1000;

	private FirenzeLogger logger;
	private Variables vars;
	private Functions functions;
	private Rule rule;
	private int recursion_count;

	//*************************************************
	//*******************Constructor*******************
	//*************************************************

	/**
	 * Constructs a new Shell for the given Rule.
	 */
	public Shell(Rule rule) throws EngineShellException
	{
		if(rule == null)
		{
			throw new EngineShellException("Cannot create Shell with null Rule.");
		}

		this.rule = rule;
		this.vars = new Variables(this);
		this.functions = new Functions(this);
		this.recursion_count = 0;

		EngineTask task = rule.getEngineTask();
		if(task != null)
		{
			this.logger = EngineLogMgr.getTaskLogger(task.getName());
		}
		else
		{
			this.logger = EngineLogMgr.getEngineLogger();
		}

		this.logger.logDebug("A Shell is created for Rule " + rule.getName());
	}

	//*************************************************
	//***************Non-Static Methods****************
	//*************************************************

	/**
	 * Returns the Rule for which this Shell was created.
	 */
	public Rule getRule()
	{
		return(this.rule);
	}

	/**
	 * Returns the variables for this Shell.
	 */
	public Variables getVariables()
	{
		return(this.vars);
	}

	/**
	 * Returns the functions for this Shell.
	 */
	public Functions getFunctions()
	{
		return(this.functions);
	}

    /**
     * Returns a new String that is the equivalent of the passed String, 
     * expanded and resolved by the rules documented on this class.
     */
	public String parse(String text, ResultSet rs) throws EngineShellException
	{
		String retstr= "";
		String subStrings[];

		try
		{
			// Incremented before any check and always decremented in the finally block, so the
			// count stays balanced when an exception escapes. Every nested call counts, including
			// the call made for the rest of the text after each token, so a long text with many
			// tokens also approaches the limit.
			recursion_count++;
			if(recursion_count > MAX_RECURSION_DEPTH)
			{
				throw new EngineShellException("Recursion count exceeds maximum " +
					"recursion depth.  Possible circular reference detected.");
			}

       		if(text == null)
       		{
       			throw new EngineShellException("Cannot parse a null String in Shell.parse() method.");
       		}

       		// Begin logic to parse the Shell according to the rules documented above.
       		if (StringUtils.isNullString(text))
       		{
       			retstr = "";
       		}
       		else if(text.length() < 2)
			{
				// Single characters: only '$' and '{' have meaning alone; a lone '&' is returned
				// as is.
				if(text.charAt(0) == ShellConstants.DOLLAR)
				{
					// a lone $ looks up the variable with an empty name
					retstr = this.parseVariable("", "", rs);
				}
       			else if (text.charAt(0) == ShellConstants.LEFT_CURLY_BRACKET)
       			{
       				throw new EngineShellException("Error: ending '}' not found " +
       					"in column substitution.");
       			}
       			else
       			{
       				retstr = text;
       			}
			}
			else
			{
				char firstChar = text.charAt(0);

				// text does not start with $ or {
				if ( !(firstChar == ShellConstants.DOLLAR || firstChar == ShellConstants.LEFT_CURLY_BRACKET) )
				{
					// matches() needs the whole text to match, and the trailing lazy '.*' lets
					// anything follow the two-character escape. Example: "&$x" yields "$x".
					if ( text.matches(ShellConstants.ESCAPE_PATTERN) )
					{
						// skip next char and parse remainder of String
						retstr = text.charAt(1) + parse(text.substring(2), rs);
					}
					else if ( firstChar == ShellConstants.AMP )
					{
						// an & that escapes nothing is kept verbatim
						retstr = firstChar + parse(text.substring(1), rs);
					}
					else
					{
						// gather up chars till next &, { or $
						subStrings = text.split(ShellConstants.SPECIAL_CHAR_PATTERN, 2);
		
						// split() drops the delimiter, and a limit of 2 keeps a trailing empty
						// string, so "ab$" gives "ab" and "", and the '$' is put back in front of
						// the rest.
						if( subStrings.length <= 1)
						{
							// no special characters left
							retstr = text;
						}
						else
						{
							// Grab the next & { or $ and glom it on to subStrings[1] before recall
							retstr = subStrings[0] + parse(text.charAt(subStrings[0].length()) + subStrings[1], rs);
						}
					}
				}
				else if (firstChar == ShellConstants.LEFT_CURLY_BRACKET)
				{
					// The column text ends at the first '}', so a column name or format cannot
					// contain one; "{}" looks up an empty column name.
					subStrings = text.split(Character.toString(ShellConstants.RIGHT_CURLY_BRACKET), 2);
					if( subStrings.length > 1)
					{
						retstr = this.getColumnValue(subStrings[0].substring(1), rs) + parse(subStrings[1], rs);
					}
					else // can't find the '}'
					{
						throw new EngineShellException("Error: ending '}' not found " +
							"in column substitution.");
					}
				}
				else
				{
					// firstChar is $
					String strWOutDollar = text.substring(1);
					// The length is at least 2 here, so index 1 exists.
					if ( text.charAt(1) == ShellConstants.LEFT_PARENTHESIS)
					{
						// Handle printf syntax -- $(rule name:5L)
						int rightParenIndex = strWOutDollar.indexOf(ShellConstants.RIGHT_PARENTHESIS);

						// The first ')' ends the formatted reference: "$(a:5R)b" gives var "a:5R"
						// and remainder "b".
						if ( rightParenIndex == -1 )
						{
							// throw an exception -- no right paren!
							throw new EngineShellException("Could not find ending ')'" + 
								" for formatted variable.");
						}		

						// 'var' shall not include the parentheses
						String var = strWOutDollar.substring(1, rightParenIndex);
						String remainder = strWOutDollar.substring(rightParenIndex+1);

						retstr = this.parseVariable(var, remainder, rs);
					}
					else
					{
						// *** subStrings are sequences of consecutive valid program identifier characters
						subStrings = strWOutDollar.split("[^_a-zA-Z0-9]", 2);

						if( subStrings.length <= 1)
						{
							// no non-identifier character follows, the rest is the variable name
							retstr = this.parseVariable(strWOutDollar, "", rs);
						}
						else
						{
							// Determine the name; the remainder is parsed after it
							String leftSubstring = subStrings[0];		
							// Taken from the original text so the delimiting character stays at
							// the front of the remainder. Example: "$abc def" gives name "abc" and
							// remainder " def"; "$ x" gives the empty name.
							String rightSubstring = strWOutDollar.substring(leftSubstring.length());

							// A '(' right after the name makes this a function call; the remainder
							// is never empty here because a delimiter was found.
							if(rightSubstring.charAt(0) == ShellConstants.LEFT_PARENTHESIS)
							{	
								retstr = this.parseFunction(leftSubstring, rightSubstring, rs);
							}
							else
							{
	       						// Recursively parse the rest of this string
	       						retstr = this.parseVariable(leftSubstring, rightSubstring, rs);
							}
	       				}
					}	
				}
			}
		}
       	finally
       	{       	
       		recursion_count--;
       	}

       	return(retstr);
	}

	/**
	 * Splits the arguments of a function call, invokes the function and
	 * parses the text following the call.
	 */
	private String parseFunction(String funcName, String remainder, ResultSet rs) throws EngineShellException
	{
		ArrayList<String> args = new ArrayList<String>();
		StringBuffer arg = new StringBuffer();
		boolean inDoubleQuotes = false;
       	boolean inSingleQuotes = false;
		// Index 0 of remainder is the opening '(', so scanning starts at 1 with one open
		// parenthesis.
		int leftParenCount = 1, currentPosition = 1;
		char c;

		while(currentPosition < remainder.length() && (leftParenCount != 0))
		{
			c = remainder.charAt(currentPosition);

			switch(c)
			{
				// A quote of one kind inside the other kind is literal; quote characters stay in
				// the argument text.
				case ShellConstants.APOS:
               		if (!inDoubleQuotes)
					{
                   		inSingleQuotes = !inSingleQuotes;
					}

					arg.append(c);
					break;
				case ShellConstants.QUOT:
       				if (!inSingleQuotes)
					{
       					inDoubleQuotes = !inDoubleQuotes;
					}

       				arg.append(c);
					break;
       			case ShellConstants.LEFT_PARENTHESIS:
					if (!inSingleQuotes && !inDoubleQuotes)
					{
						leftParenCount++;
					}
					arg.append(c);
					break;
				case ShellConstants.RIGHT_PARENTHESIS:
					// The closing parenthesis ends the last argument, so "f()" passes one empty
					// argument and "f(a,)" passes "a" and "". The break leaves only the switch;
					// the increment below still runs, leaving currentPosition just past the ')'.
					if (!inSingleQuotes && !inDoubleQuotes && --leftParenCount == 0)
					{
						args.add(arg.toString().trim());
						break;
					}
					arg.append(c);
					break;
				case ShellConstants.COMMA:         //**** are we ending an arg?
       				// Only commas at the top nesting level and outside quotes separate arguments;
       				// nested calls are passed on as unexpanded text.
       				if((leftParenCount == 1) && !inSingleQuotes && !inDoubleQuotes )
       				{
       					args.add(arg.toString().trim());
       					arg = new StringBuffer();

       					break;
       				}

					arg.append(c);
					break;
				default:
					arg.append(c);
					break;
			}

			currentPosition++;
		}

		// Parentheses inside quotes are not counted, so an unclosed quote also ends up here.
		if(leftParenCount != 0)
		{
			// **** disappeared ')'!! error!!
			throw new EngineShellException("Error parsing function: could not find ending " 
				+ "')' in call to function " + funcName);
		}

		if(inSingleQuotes || inDoubleQuotes)
		{
			// **** unclosed quote - error!
			throw new EngineShellException("Error parsing function: missing end quote in " 
				+ "argument passed to function " + funcName);
		}

		// convert the ArrayList to a String[] for passing to the Functions engine
		String argsArray[] = new String[args.size()];
		argsArray = args.toArray(argsArray);

		// call the function with the String[] as the args
		String funcRetVal = this.functions.invoke(funcName, argsArray, rs);

		if (funcRetVal == null)
		{
			funcRetVal = Shell.NULL_REFERENCE;
		}

		//Concatenate funcRetVal with parse(remainder.substring(currentPosition))
		return(funcRetVal + this.parse(remainder.substring(currentPosition), rs));
	}

	/**
	 * Returns the formatted value of a column in the current row of the
	 * result set, or the column name in curly brackets if there is none.
	 */
	private String getColumnValue(String column, ResultSet rs) throws EngineShellException
	{
		try
		{
       		SqlAdapter sqlAdapter = this.rule.getSqlAdapter();
	       	// Returned before the format suffix is split off, so "{c:5R}" comes back whole,
	       	// whereas an unknown column below comes back without its suffix, as "{c}".
	       	if (rs == null)
    	   	{
               	// rs is null, return the column name
   	           	return(ShellConstants.LEFT_CURLY_BRACKET + column + ShellConstants.RIGHT_CURLY_BRACKET);
   	       	}

         	ResultSetMetaData meta = rs.getMetaData();
   			ShellFormat sf = new ShellFormat(column);
   			column = sf.getName();

   			if(sqlAdapter.columnExists(column, meta))
   			{
   				//the cursor might not be on a valid row
				if(rs.getRow() == 0)
				{
					throw new EngineShellException("Result set cursor is not " +
						"on a valid row.");
				}

    			String retval = sqlAdapter.getColumnValue( rs.findColumn( column ),  rs );
    			if (retval == null)
    			{
   	   				retval = Shell.NULL_REFERENCE;
    			}

       			// format retval with length and justification arguments.
       			return(retval = sf.format(retval));
       		}
    		else
    		{
    			// no such column, return the column name
    			return(ShellConstants.LEFT_CURLY_BRACKET + column + ShellConstants.RIGHT_CURLY_BRACKET);
        	}
		}
		catch(SQLException e)
   		{
   			// All data-access failures surface as EngineShellException.
   			throw new EngineShellException(e);
   		}
		catch(EngineRdbException e)
   		{
   			throw new EngineShellException(e);
   		}
		catch(EngineRuleException e)
   		{
   			throw new EngineShellException(e);
   		}
	}

	/**
	 * Returns the formatted value of a variable followed by the parsed remainder.
	 */
	private String parseVariable(String var, String remainder, ResultSet rs) throws EngineShellException
	{
		// The suffix is split off before lookup, so "x:5R" reads the variable "x".
		ShellFormat sf = new ShellFormat(var);
		// grab the name of the variable out of the ShellFormat

		String varName = sf.getName();
		Variables.Variable variable = this.vars.get(varName);
		String varValue = variable.value();
		boolean isConstant = variable.isConstant();

    	if (varValue == null)
    	{
	    	// substitute the null reference marker
	    	varValue = Shell.NULL_REFERENCE;
    	}

		// Used only for constants; other values are formatted after being parsed again.
		String formattedVarValue = sf.format(varValue);

       	// remove the end-of-statement & from ...&$NL$NL$NL&...
       	if(varName.equals("NL"))
       	{
       		// After $NL, an '&' followed by a space or control character is dropped, keeping that
       		// character; a remainder not starting with '&' loses leading and trailing whitespace.
       		// Example: "$NL  next" continues with "next".
       		if(remainder.length() > 0)
       		{
       			if(remainder.charAt(0) == ShellConstants.AMP)
       			{
       				if(remainder.length() > 1)
       				{
       					if (remainder.charAt(1) <= ' ')
       					{
       						remainder = remainder.substring(1);
       					}
       					else
       					{
       						remainder = remainder.trim();
       					}
       				}
       			}
       			else
       			{
       				remainder = remainder.trim();
       			}
       		}
       	}

       	// values of non-constant variables are parsed again
       	if(isConstant)
		{
			return(formattedVarValue + this.parse(remainder, rs));
		}
		else
		{
			// Formatting applies to the expanded text, so widths count the result of the
			// expansion. A variable whose value refers to itself recurses until the depth limit
			// throws.
			return(sf.format(this.parse(varValue, rs)) + this.parse(remainder, rs));
		}
	}

	//***************************************************************
	//********* inner class to parse formatting instructions ********
	//***************************************************************

	private class ShellFormat implements ShellConstants.Formatting
	{
		/**
		 * Splits "name:length[.precision][L|C|R]" into its parts; without a suffix, formatting
		 * stays false and format() returns values unchanged.
		 */
		private boolean formatting;
		private int length;
		/**
		 * Null when no precision is given, which formatNumber treats differently from 0.
		 */
		private Integer precision;
		private char justification = LEFT_JUST;
		private String name;

		ShellFormat(String varOrCol) throws EngineShellException
		{
			this.formatting = false;

			// The lazy name yields to a trailing suffix only when the whole suffix is valid;
			// "x:1234" fails the three-digit length, so the entire text becomes the name with no
			// formatting.
			Matcher m = nameAndFormatPattern.matcher(varOrCol);
			if (m.matches())
			{
				this.setName(m.group(nameGroup));
				this.setFormatting(m.group(formattingGroup));
				if (formatting)
				{ // user requested formatting
					this.setLength(m.group(lengthGroup));
					this.setPrecision(m.group(precisionGroup));
					this.setJustification(m.group(justificationGroup));
				}
			}
			else
			{
				// '.' does not match line terminators, so this is reached when the text contains
				// one.
				throw new EngineShellException("Invalid syntax:" + 
					varOrCol);
			}
		}

		//****************************************************************
		//************ These setters are for configuring ShellFormat *****
		//****************************************************************

		private void setName(String name)
		{
			this.name = name;
		}

		private void setFormatting(String format)
		{
			if ( !StringUtils.isNullString(format) )
			{
				// a format suffix was given
				this.formatting = true;
			}
		}

		private void setLength(String len) throws EngineShellException
		{
			try
			{
				this.length = Integer.parseInt(len);
			}
			catch (NumberFormatException e)
			{
				// use the default
			}

			// Lengths 256 to 999 fail here; 1000 and above never parse as a format.
			if ( this.length < MIN_LEN || this.length > MAX_LEN)
			{
				throw new EngineShellException("Format length must be " +
					"between " + MIN_LEN + " and " + MAX_LEN + ".");
			}
		}

    	private void setPrecision(String prec)
    	{
    		if ( !StringUtils.isNullString(prec) )
    		{
    			try
    			{
    				this.precision = new Integer(prec);
    			}
    			catch(NumberFormatException e)
    			{
    				// no precision request
    			}
			}
		}

		private void setJustification(String just)
		{
			if ( !StringUtils.isNullString(just) )
			{
				this.justification = just.charAt(0);
			}
		}

		//****************************************************************
		//************ These getters are for returning ShellFormat values
		//****************************************************************

		private String getName()
		{
			return(this.name);
		}

		private int getLength()
		{
			return(this.length);
		}

		private Integer getPrecision()
		{
			return(this.precision);
		}

		private char getJustification()
		{
			return(this.justification);
		}

		//****************************************************************
		//************ These methods are for formatting String values
		//****************************************************************

		private String format(String value) throws EngineShellException
		{
			if (value == null)
			{
				throw new EngineShellException("Cannot format a null String.");
			}

			if ( !this.formatting )
			{
				// skip the formatting goo and pass it back right away
				return(value);
			}

			// The null marker is never padded or cut.
			if(Shell.NULL_REFERENCE.equals(value))
			{
				return(value);
			}

			// Numeric formatting is tried first; any value it cannot parse falls back to string
			// formatting.
			try
			{
				return(formatNumber(value));
			}
			catch(NumberFormatException e)
			{
				return(formatString(value));
			}
		}

		private String formatNumber(String value) throws NumberFormatException
		{
			//Get a NumberFormat for this locale
			NumberFormat f = EngineMath.getNumberFormat();

			if( !(f instanceof DecimalFormat))
			{
				logger.logDebug("Could not get a decimal format for this locale.  Unable to format " + 
					value  + ".");

				// if a NumberFormat is not a DecimalFormat something's wrong
				// just return the value back for now with a note.
				return(value);
			}

			// format in the common case
			f.setGroupingUsed(true);
			DecimalFormat df = (DecimalFormat)f;
			Number n = null;
			try
			{
				n = EngineMath.parseWholeStringToNumber(value, f);
			}
			catch(ParseException e)
			{
				// Converted so that format() falls back to string formatting.
				throw new NumberFormatException(e.getMessage());
			}

			// Zero gives "0" only for precision 0 and "0.0" otherwise, ignoring length and
			// justification.
			if (n.doubleValue() == 0)
			{
				// here is where to handle the special cases of 0.0 or strings that represent 0
				if ( this.precision == null || this.precision.intValue() != 0 )
				{
					return("0.0");
				}
				else
				{
					return("0");
				}
			}

			DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
			char decSep = dfs.getDecimalSeparator();
			char groupSep = dfs.getGroupingSeparator();
			df.setDecimalSeparatorAlwaysShown(true);

			// Decided from the input text: any input containing the locale's decimal separator,
			// even "5.0", counts as non-integer.
			boolean integer = (value.indexOf(decSep) == -1);

			// An 'E' after the first character marks input already written in scientific notation.
			boolean useScientificNotation = value.indexOf('E')>0;

			double dblValue = n.doubleValue();

			// Infinity and NaN skip precision handling and are only padded below.
			if (!Double.isInfinite(dblValue) && !Double.isNaN(dblValue))
			{
				// Integer input keeps plain notation unless it was written with 'E'.
				if (useScientificNotation || (!integer && EngineMath.useSciNotation(dblValue)) )
				{
					df.applyPattern("0.0E0");
					useScientificNotation = true;
				}

				// use grouping only if the value had a grouping separator
				df.setGroupingUsed(value.indexOf(groupSep) != -1);

				// Formatted here only to measure the characters before the separator.
				String s = df.format(dblValue);
				// Length 0 means no padding; without a precision the input text is returned
				// unchanged.
				if ( this.length == 0 )
				{
					// don't justify the result just return string of desired precision
					if ( this.precision == null )
					{
						// don't change value
						return(value);
					}
					else
					{
						df.setMinimumFractionDigits(this.precision.intValue());
						df.setMaximumFractionDigits(this.precision.intValue());
						dblValue = EngineMath.round(dblValue, this.precision.intValue(), useScientificNotation);
					}
				}
				else
				{
					// len != 0
					int dec = s.indexOf(decSep);
					// Counts every character before the separator, including a sign.
					int wholeNumLen = 0;
					if (dec == -1)
					{
						wholeNumLen = s.length();
					}
					else
					{
						wholeNumLen = s.substring(0,dec).length();
					}

					int prec = 0;
					if (this.precision != null)
					{
						// Fits the mantissa in the length: 3 covers leading digit, separator and
						// 'E', 1 more a minus, and the last term counts exponent digits. Length 10
						// with 1.5e12 gives 10-3-0-2 = 5, "1.50000E12"; below 1e-9 the term also
						// counts the exponent's minus, so 2.5e-12 gives 10-3-0-3 = 4,
						// "2.5000E-12".
						if (useScientificNotation && Math.abs(dblValue) > 1e9)
						{
							// let log poly determine the prec
							prec = Math.min(this.precision.intValue(), 
								this.length - 3 - (dblValue < 0 ? 1:0) -
								(int)(Math.log(Math.log(Math.abs(dblValue)) / Math.log(10)) / 
								Math.log(10)+1));
						}
						else if (useScientificNotation && Math.abs(dblValue) > 0 && Math.abs(dblValue) < 1e-9)
						{
							// let log poly determine the prec
							prec = Math.min(this.precision.intValue(), 
								this.length - 3 - (dblValue < 0 ? 1:0) - 
								(int)(Math.log(1-Math.log(Math.abs(dblValue)) / Math.log(10)) / 
								Math.log(10)+2));
						}
						else
						{
							// Example: "1234.5678" with length 8 and precision 2 gives wholeNumLen
							// 4 and prec = min(2, 8-4-1) = 2.
							prec = Math.min(this.precision.intValue(), 
								this.length - wholeNumLen - 1);
						}
					}
					else if (!integer)
					{
						// no precision specified just the length
						if (useScientificNotation && Math.abs(dblValue) > 1e9)
						{
							// let log poly determine the prec
							prec = this.length - 3 - (dblValue < 0 ? 1:0) -
								(int)(Math.log(Math.log(Math.abs(dblValue)) / Math.log(10)) / 
								Math.log(10)+1);
						}
						else if (useScientificNotation && Math.abs(dblValue) > 0 && Math.abs(dblValue) < 1e-9)
						{
							// let log poly determine the prec
							prec = this.length - 3 - (dblValue < 0 ? 1:0) - 
								(int)(Math.log(1-Math.log(Math.abs(dblValue)) / Math.log(10)) / 
								Math.log(10)+2);
						}
						else
						{
							// Without a precision, the input's own fraction digits are kept as far
							// as they fit.
							int fracNumLen = value.substring(value.indexOf(decSep)+1, 
								value.length()).length();
							prec = Math.min(fracNumLen, this.length - wholeNumLen - 1);
						}
					}

					// When the whole part alone exceeds the length, prec is negative and
					// DecimalFormat treats it as 0 digits; numbers are never cut to the length.
					df.setMaximumFractionDigits(prec);
					df.setMinimumFractionDigits(prec);
					dblValue = EngineMath.round(dblValue,Math.max(0,prec), useScientificNotation);
				}
			}

			// Turned off so a value with no fraction digits gets no trailing separator.
			df.setDecimalSeparatorAlwaysShown(false);
			String s = df.format(dblValue);
			// Padding only; a longer result is returned in full.
			if (s.length() < this.length)
			{
				return(justify(s, 0));
			}
			else
			{
				return(s);
			}
		}

		private String formatString(String value) throws EngineShellException
		{
			// count the number of "invisible" characters for justification calculations
			Matcher noSpaceCharMatcher = noSpaceCharPattern.matcher(value);
			// Characters matched by noSpaceCharPattern count as zero width, so "ab", a newline and
			// "cd" has printable length 4.
			int numInvChars = 0;

			while( noSpaceCharMatcher.find() )
			{
				numInvChars++;
			}

			int currentLength = value.length() - numInvChars;
			if (this.length == 0 || currentLength == this.length)
			{
				// return value as is if format length is 0 or value length is
				// already right
				return(value);
			}

			if (currentLength < this.length)
			{
				// value is shorter than required length
				return(justify(value, numInvChars));
			}
			else
			{
				// value is longer than required length
				// cut it off, counting non-printable characters as zero width
				noSpaceCharMatcher.reset();
				int lenthToReturn = this.length;
	
				// Each zero-width character at or before the cut extends it by one: "ab", a
				// newline and "cdef" at length 4 keeps "ab", the newline and "cd".
				while(noSpaceCharMatcher.find() && (noSpaceCharMatcher.start() <= lenthToReturn))
				{
					lenthToReturn++;
				}
	
				return(value.substring(0,lenthToReturn));
			}
		}

		private String justify(String value, int numInvChars)
		{
			// Callers pass only values shorter than the length, so startIndex is never negative.
			// Centering rounds down, leaving the extra space on the right: "abc" at length 6
			// starts at 1.
			int valuePrintableLength = value.length() - numInvChars;
			// allocate the buffer to be length + invChars cause thats how it will print out
			int bufferLength = this.length + numInvChars;
			StringBuffer sb = new StringBuffer(bufferLength);

			// fill the buffer with blanks
			for(int i=0; i< bufferLength; i++)
			{
				sb.insert(i, ' ');
			}

			// get the justified location and plop the string
			int startIndex = 0;

			if (this.justification == CENTER_JUST)
			{
				startIndex = (this.length - valuePrintableLength)/2;
			}
			else if (this.justification == RIGHT_JUST)
			{
				startIndex = this.length - valuePrintableLength;
			}

			// The replaced span is exactly the value's length, so the result keeps length plus the
			// zero-width count.
			sb.replace(startIndex, startIndex+value.length(), value);

			return(sb.toString());
		}

	}

}
