package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *<p>
 * Maps a numeric value to a corresponding "string", according to a list of
 * ranges.  The "string" is actually anything that is not_a number.
 *</p>
 *
 * @usage <b>MapRange(String value, String rangeList, String stringList) </b>
 * <br>@<i>param</i> First argument is the numeric <i>value</i>.  
 * <br>@<i>param</i> Second argument is a semicolon separated <i>rangeList</i>.  Each entry
 *    takes one of the forms &lt;=n, &gt;=n, &lt;n, &gt;n, =n or
 *    &lt;beginning(include)&gt;-&lt;end(include)&gt;.  For example, [3, 6] would look like "3-6".
 *    Entries may be enclosed in double quotes.
 * <br>@<i>param</i> Third argument is a semicolon separated <i>stringList</i>.
 *</p>
 * <p>
 * There should be the same number of elements in the <i>stringList</i> or one more than the number
 * of elements in the <i>rangeList</i> .
 * The extra element, if present, is returned when no range matches.
 *</p>
 * 
 */

public class MapRange extends AbstractFunction {

  

  // The less than comparison type
  private static final String LESS_THAN = "<";
  
  // The less than or equal to comparison type
  private static final String LESS_THAN_OR_EQUAL_TO = "<=";
  
  // The greater than comparison type
  private static final String GREATER_THAN = ">";
  
  // The greater than or equal to comparison type
  private static final String GREATER_THAN_OR_EQUAL_TO = ">=";
  
  // The equals to comparison type
  private static final String EQUALS_TO = "=";
  
  // The interval (greater than or equal to, and less than or equal to) comparison type.
  private static final String INTERVAL = "-";
  
  // Matches one semicolon terminated token, either unquoted or enclosed in double quotes
  private static final String MATCH_QUOTED_SEMICOLON 
        = "(?:([ ]*([^\\\"]+?)[ ]*)|([ ]*\\\"(.+?)\\\"[ ]*))(;|$)";
  
  // The group indices in the pattern.
  private static final int NON_QUOTED_GROUP = 2;
  /**
   * Groups 1 and 3 span a whole token with its padding, so their start can be checked against the
   * previous delimiter end to find gaps.
   */
  private static final int MEGA_NON_QUOTED_GROUP = 1;
  private static final int QUOTED_GROUP = 4;
  private static final int MEGA_QUOTED_GROUP = 3;
  private static final int DELIMITER_GROUP = 5;
  /**
   * Compiled per instance; matchArgList depends on the group numbers above, so the pattern and
   * those constants must change together.
   */
  private Pattern pattern = Pattern.compile(MATCH_QUOTED_SEMICOLON);
  
  
  // The range list in String form
  private String[] rangeArray;
  
  // The string list in string form
  private String[] stringArray;
  
  // The number format to be used for comparison.
  private NumberFormat format;
  
  // Constructor.
  public MapRange(Shell sh) throws EngineShellException {
    super(sh);
  }
  
  /**
   *<p>
   * @see com.zalrador.firenze.engine.shell.function.AbstractFunction#execute()
   *</p>
   */
  public String execute(String[] args) throws EngineShellException {
    if (args == null || args.length != 3) {
      throw new EngineShellException("MapRange requires three arguments to "
                                     + "execute the function");
    }
    
    // Check the value argument here.
    if(StringUtils.isWhiteSpace(args[0])) {
      throw new EngineShellException("Value argument cannot be empty");
    }
    
    // If the rangeList is empty, the parsing will produce bad results.
    // Check the rangeList here.
    if (StringUtils.isWhiteSpace(args[1])) {
      throw new EngineShellException("Range list argument cannot be empty");
    }
    
    // If the stringList is empty, the functions behaves as though it cannot
    // find the value in the range statements, and returns an empty string.
    // Since a user is more likely to misunderstand the results when
    // basing the test on the output, we check the stringList here.
    if (StringUtils.isWhiteSpace(args[2])) {
      throw new EngineShellException("String list argument cannot be empty");
    }

    // Break up the range list.  Each element in rangeArray should have
    // a corresponding element, with the same index, in stringArray.  The
    // stringArray may have one more element than the rangeArray, for the
    // catchall string.
    rangeArray = matchArgList(args[1]);
    stringArray = matchArgList(args[2]);
    
    // Check the size of the range list and string list.  The string 
    // list should have exactly one more element than the range list.
    // This might still be a mistake in the rules, but since the user 
    // might purposefully have only one range and one string, it might
    // not indicate an error. 
    int sizeDiff = stringArray.length - rangeArray.length;
    // Allowed differences are 0 (no fallback) or 1 (last string is the fallback); any other count
    // is rejected.
    if (sizeDiff != 0 && sizeDiff != 1) {
      throw new EngineShellException("Error in range list or string list"
                                     + " arguments: the numbers of components "
                                     + "are illegal.");
    }
    
    // This is used for mapping Strings to Numbers.
    format = EngineMath.getNumberFormat();
    
    Number value;
    try {
      // A value that is not a number is not an error; it falls through to the fallback string, or
      // "" when there is none.
      value = EngineMath.parseWholeStringToNumber(args[0].trim(), format);
    } catch (ParseException ex) {
      // The data in the value field does not parse to number.  Return
      // the unmatched result.
      return returnUnmatched();
    }
   
    // Whether the match is found.  If not, the unmatched element should be
    // found at the end.
    for (int i = 0; i < rangeArray.length; i++) {
      if (maps(value, rangeArray[i])) {
        return stringArray[i];
      }
    }
    
    // If no match is found: return the unmatched result.
    return returnUnmatched();
  }
  
  /**
   * Find the tokens that are in argument
   *
   * @param arg The semicolon separated argument list.
   * @return An array of strings to be iterated on.
   * @throws EngineShellException If a part of the argument is mistyped.
   */
  private String[] matchArgList(String arg) throws EngineShellException {
    Matcher m = pattern.matcher(arg);
    // The group count comes from a second matcher on the same pattern; it is fixed by the pattern
    // and does not depend on matching.
    int groupTotal = pattern.matcher(arg).groupCount();
    
    ArrayList<String> alist = new ArrayList<String>();
    
    // The last index we reached
    int end = 0;
    
    // Find the tokens in the argument.
    while(m.find()) {
      String grp;
      
      for (int i = 1; i < groupTotal; i++) {
        grp = m.group(i);
      }
      
      // Each token must start exactly where the previous delimiter ended; any unmatched text in
      // between, such as a stray quote, is a syntax error.
      if ((grp = m.group(NON_QUOTED_GROUP)) != null
          && m.group(QUOTED_GROUP) == null
          && m.start(MEGA_NON_QUOTED_GROUP) == end) {
        // Matched up to the delimiter, or the end of the line.
        alist.add(grp);
      } else if ((grp = m.group(QUOTED_GROUP)) != null
                 && m.group(NON_QUOTED_GROUP) == null
                 && m.start(MEGA_QUOTED_GROUP) == end) {
        // Matched in a quoted part.
        alist.add(grp);
      } else {
        throw new EngineShellException("Syntax error in argument: " + arg);
      }
      // Records where this token's delimiter ended so the next token can be checked for
      // contiguity.
      end = m.end(DELIMITER_GROUP);
    }
    return alist.toArray(new String[alist.size()]);
  }
  
  /**
   * Checks if a value is in a range.
   *
   * @param value The value to matched up with the range.
   * @param entry The element in the rangeList.
   * @return True if it matched range, false otherwise.
   * @throws EngineShellException If the rangeList is not in the right format,
   * a parse exception is thrown and wrapped as a shell exception.
   */
  private boolean maps(Number value, String entry)
    throws EngineShellException {
    
    try {
      // "<=" and ">=" are tested before "<" and ">", because "<=5" also contains "<" and would
      // otherwise be read as a strict comparison.
      if (entry.indexOf(LESS_THAN_OR_EQUAL_TO) >= 0) {
        // less than or equal to operator
        Number ceiling = EngineMath.parseWholeStringToNumber(
            entry.split(LESS_THAN_OR_EQUAL_TO)[1].trim(), format);
        if (EngineMath.compare(value, ceiling) <= 0) {
          return true;
        } else {
          return false;
        }
      } else if (entry.indexOf(GREATER_THAN_OR_EQUAL_TO) >= 0) {
        // greater than or equal to operator
        Number floor = EngineMath.parseWholeStringToNumber(
            entry.split(GREATER_THAN_OR_EQUAL_TO)[1].trim(), format);
        if (EngineMath.compare(value, floor) >= 0) {
          return true;
        } else {
          return false;
        }
      } else if (entry.indexOf(LESS_THAN) >= 0) {
        // less than operator
        Number ceiling = EngineMath.parseWholeStringToNumber(
            entry.split(LESS_THAN)[1].trim(), format);
        if (EngineMath.compare(value, ceiling) < 0) {
          return true;
        } else {
          return false;
        }
        
      } else if (entry.indexOf(GREATER_THAN) >= 0) {
        // greater than operator
        Number floor = EngineMath.parseWholeStringToNumber(
            entry.split(GREATER_THAN)[1].trim(), format);
        if (EngineMath.compare(value, floor) > 0) {
          return true;
        } else {
          return false;
        }
        
      } else if (entry.indexOf(EQUALS_TO) >= 0) {
        // equals to operator
        Number expected = EngineMath.parseWholeStringToNumber(
            entry.split(EQUALS_TO)[1].trim(), format);
        if (EngineMath.compare(value, expected) == 0) {
          return true;
        } else {
          return false;
        }
      } else if (entry.indexOf(INTERVAL) <= 0) {
        // No symbol found. The answer is false. (First char could be '-'.)
        return false;
      } else {
      
        // The split is on every '-', so a negative bound like "-5-3" or "2--1" does not split into
        // two numbers.
        String[] intervalArray = entry.split(INTERVAL);
        
      
        Number floor = EngineMath.parseWholeStringToNumber(
            intervalArray[0].trim(), format);
        Number ceiling = EngineMath.parseWholeStringToNumber(
            intervalArray[1].trim(), format);
      
        // Both ends are inclusive, so "3-6" matches 3, 6 and everything between.
        if (EngineMath.compare(value, floor) < 0 || 
            EngineMath.compare(value, ceiling) > 0) {
          return false;
        }
        return true;
      }
      
    } catch (ParseException ex) {
      // A bound that does not parse is an error, unlike a value that does not parse, which falls
      // back.
      throw new EngineShellException(
          "Part of the rangle list cannot be parsed into a number.", ex);
    }
  }
  
  /**
   * If stringArray has one more element, then finds it. Otherwise, 
   * returns empty string.
   *
   * @return If there is an unmatched string array, the last element is
   * the unmatched catchall string.
   */
  private String returnUnmatched () {
    // Although rangeArray and stringArray are initialzed in execute, these
    // are instance variables.  To be safe, check its values again.
    if (rangeArray != null && stringArray != null &&
        stringArray.length - rangeArray.length == 1) {
      // The extra last string is the fallback returned when no range matches.
      return stringArray[stringArray.length - 1];
    } else {
      return "";
    }
  }
  
}
