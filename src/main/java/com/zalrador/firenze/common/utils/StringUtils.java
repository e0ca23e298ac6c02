package com.zalrador.firenze.common.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

  public static final  Pattern COMPUTER_BASE_NAME_EXTRACT = Pattern.compile("^([^\\.]+).*");
  public static final  Pattern IP_ADDRESS_PATTERN = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
  public static final  Pattern SNMP_TRAPNUMBER_PATTERN = Pattern.compile("[\\d\\.]+");
  public static final  Pattern PHONE_NUMBER_PATTERN = Pattern.compile("[\\d]{10}+");

  private static final String[] EMPTY_STR_ARRAY = new String[0];
  /**
   * Compares by the upper-case form; it throws ClassCastException on non-String items and
   * NullPointerException on nulls.
   */
  public static final Comparator CASE_INSENSITIVE_COMPARATOR = new CaseInsensativeComparator();

  public static class CaseInsensativeComparator implements Comparator,
    Serializable {
    public int compare(Object o1, Object o2) {
      String s1 = (String) o1;
      String s2 = (String) o2;

      s1 = s1.toUpperCase();
      s2 = s2.toUpperCase();

      return s1.compareTo(s2);
    }
  }
  public static Pattern COMMA_OR_SPACE_DELIMITER = Pattern.compile("(\\s|,)+");

  public static boolean isNullString(CharSequence str) {
    if ((str == null) || (str.length() == 0)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isWhiteSpace(String str) {
    if (isNullString(str) == true || str.trim().length() == 0) {
      return true;
    } else {
      return false;
    }
  }

  // return true if all arguments are white space.
  public static boolean isWhiteSpace(String[] strs) {
    for (int i = 0; i < strs.length; i++) {
      if (!isWhiteSpace(strs[i])) return false;
    }
    return true;
  }

  public static boolean isOnlyLettersOrUnderscore(String s) {
    if (isWhiteSpace(s)) {
      return false;
    }
    // The \w class already includes "_", so this accepts letters, digits and underscores;
    // whitespace-only or null input returns false before this point.
    Pattern p = Pattern.compile("(\\w|_)*");
    Matcher matcher = p.matcher(s);

    return matcher.matches();
  }

  public static String replaceLiterals(String s, String literalToken, String value) {
    StringBuffer retVal = new StringBuffer();
    int index;

    // Searching restarts on the remaining tail after each match, so text brought in by value is
    // never searched again. An empty literalToken matches at index 0 forever and this loop never
    // ends.
    while ((index = s.indexOf(literalToken)) >= 0) {
      retVal.append(s.substring(0, index));
      retVal.append(value);
      s = s.substring(index + literalToken.length());
    }

    retVal.append(s);
    return retVal.toString();
  }

  /**
   * Replaces all occurrences of String "$_" (where _ is a number 1 or greater)
   * with values in the array *values, with $1 replaced with values[0]. $$
   * translates to a $.
   *
   * @param  template a String to do the replacements on
   * @param  value 
   *
   * @return String of the template with values substituted in
   */
  public static String replace(String template, Object value) {
    return (replace(template, new Object[] { value }));
  }
  
  public static String replace(String template, Object v1, Object v2) {
    return (replace(template, new Object[] {v1, v2}));
  }
  
  public static String replace(String template, Object v1, Object v2, Object v3) {
    return (replace(template, new Object[] {v1, v2, v3}));
  }
  
  public static String replace(String template, Object v1, Object v2, Object v3, Object v4) {
    return (replace(template, new Object[] {v1, v2, v3, v4}));
  }

  /**
   * Replaces all occurrences of String "$_" (where _ is a number 1 or greater)
   * with values in the array *values, with $1 replaced with values[0]. $$
   * translates to a $.
   *
   * @param  template a String to do the replacements on
   * @param  values 
   *
   * @return String of the template with values substituted in
   */
  public static String replace(String template, Object[] values) {
    for (int i = 0; i < values.length; i++) {
      // The lookbehind skips a "$N" whose "$" is itself escaped as "$$", so "$$1" survives this
      // pass and later becomes a literal "$1".
      String regex = "(?<!\\$)\\$" + (i + 1);
      
      // A null value is written into the caller's array as the text "null", so the array passed in
      // is changed by this call.
      if(values[i] == null)
        values[i] = "null";
      
      if (values[i] != null) {
        
        //  We need to escape every '$' with in the values as char '$' has special meaning 
        //  as regular expressions but not as part of content. Otherwise, we may get weired
        //  replaced output.
        template = template.replaceAll(regex, escapeValueString(values[i].toString()));
      }
    }

    // The "$$" collapse runs only after every placeholder is replaced, so the lookbehind above can
    // still see the doubled "$".
    template = template.replaceAll("\\$\\$", "\\$");

    return template;
  }

  /**
   * Escape every $ and \ char. These chars have special meaning in regular expression replacements.
   * @param value given string that may have $ or \ chars.
   * @return string with escaped $ and \.
   */
  private static String escapeValueString(String value)
  {
	  // Both "$" and "\" are escaped because replaceAll treats "$" as a group reference and "\" as
	  // an escape in replacement text; for example, "a$b" becomes "a\$b".
	  StringBuffer buf = new StringBuffer(value);
	  
	  for(int i = 0; i < buf.length(); i++)
	  {
		  if(buf.charAt(i) == '$' || buf.charAt(i) == '\\')
		  {
			  buf.insert(i, '\\');
			  // Skips past the original character, which has just moved one place right, so it is
			  // not escaped a second time.
			  i++;
		  }
	  }
	  return(buf.toString());
  }
  
  public static int getIndexCount(String s, String delim) {
    StringTokenizer st = new StringTokenizer(s, delim);

    return st.countTokens();
  }

  public static boolean equalsNullSafe(String s1, String s2) {
    // If either side is null, the result is true only when both are null.
    return ((s1 == null) || (s2 == null)) ? (s1 == s2) : s1.equals(s2);
  }

  public static boolean equalsIgnoreCaseNullSafe(String s1, String s2) {
    return ((s1 == null) || (s2 == null)) ? (s1 == s2) : s1.equalsIgnoreCase(s2);
  }

  public static String toString(Object obj) {

    return(obj == null) ? null : obj.toString();

  }

  public static boolean isRestrictedChar(String restrictedChars, String s)
  {
    // Tests whether s occurs as a substring of restrictedChars, so an empty s always counts as
    // restricted.
    if (restrictedChars.indexOf(s) == -1)
    {
      return false;
    }
    return true;
  }

  public static String toString(String[][] sArrArr) {
    String s = "";
    for (int i = 0; i < sArrArr.length; i++) {
      s += Arrays.asList(sArrArr[i]).toString();
    }
    return s;
  }

  /**
   * Replaces every run of white space with a single space.
   *
   * @param s String which has to be trimmed by single white space
   *
   * @return String which has white spaces trimmed by single space
   */
  public static String condenseWhiteSpace(String s) {
    boolean lastCharWasWhitespace = false;
    StringBuffer condensed = new StringBuffer(s.length());

    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Each run of whitespace, including tabs and newlines, becomes one space. Leading and
      // trailing runs are kept as a single space rather than removed.
      if (Character.isWhitespace(c)) {
        if (!lastCharWasWhitespace) {
          lastCharWasWhitespace = true;
          condensed.append(' ');
        }
      } else {
        lastCharWasWhitespace = false;
        condensed.append(c);
      }
    }

    return(condensed.toString());
  }


  /**
   * Joins a Collection together with string delimiter. For example, if a
   * Collection contains "1", "2", "3" and the seperator is ",", the result will
   * be a String that looks like "1,2,3". If the Collection contains only one
   * entry, it will return only that entry. If there are no entries, it will
   * return an empty string.
   *
   * @param   c 
   * @param   delimiter
   *
   * @return 
   */
  public static String join(Collection c, String delimiter) {
    return join(c.toArray(), delimiter);
  }

  public static String join(Object[] objects, String delimiter) {
    StringBuffer retVal = new StringBuffer();

    for (int i = 0; i < objects.length; i++) {
      if (i > 0) {
        retVal.append(delimiter);
      }

      // Concatenating with "" turns null elements into the text "null" instead of throwing.
      retVal.append(objects[i] + "");
    }

    return(retVal.toString());
  }

  /** A value as one CSV field: quoted when it holds a comma, a quote or a line break. */
  public static String csv(Object value) {
    String s = String.valueOf(value);
    if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
      return s;
    return "\"" + s.replace("\"", "\"\"") + "\"";
  }

  public static String trim(String s, int maxWidth) {

    // A maxWidth larger than the length leaves s unchanged; a negative maxWidth makes substring
    // throw.
    if ((s != null) && (s.length() > maxWidth)) {
      s = s.substring(0, maxWidth);
    }
    return s;
  }

  public static String[] removeDuplicates(String[] s) {
    // TreeSet both removes duplicates and sorts, so the result is in natural String order, not
    // input order; a null element throws.
    Set sSet = new TreeSet();
    for (int i = 0; i < s.length; i++) {
      sSet.add(s[i]);
    }

    return (String [])sSet.toArray(new String[0]);
  }
  /**
   * Split a uneven set of delmiters.  This could be comma and whitespace;
   * multiple spaces and comma and so forth.
   * @param s
   * @return
   */
  public static String[] splitCommaOrSpaceDelimiter(String s) {
    // Null or blank input returns a shared empty array. Leading delimiters still produce an empty
    // first element, for example ",a" gives ["", "a"].
    if(isWhiteSpace(s)) {
      return EMPTY_STR_ARRAY;
    } else {
      return COMMA_OR_SPACE_DELIMITER.split(s);
    }

  }


  public static String[] toStringArray(Collection col) {
    String[] arr = new String[col.size()];
    int i = 0;
    Object obj;

    for (Iterator it = col.iterator(); it.hasNext();) {
      obj    = it.next();
      // A null element throws NullPointerException.
      arr[i] = obj.toString();
      i++;
    }

    return (arr);
  }


  public static ArrayList toCollection(String str, String delim) {
    // delim is used as a regular expression, so "." or "|" must be escaped. Trailing empty strings
    // are dropped by String.split.
    String[] split = str.split(delim);

    return (new ArrayList(Arrays.asList(split)));
  }

  /**
   * Return a string with every special character replaced by the given char.
   * @param str
   * @param replaceChar
   * @return
   */
  public static String replaceSpecialCharacters(String str, char replaceChar){
    String newStr = new String(str);
    for (int i=0; i < FirenzeConstants.SPECIAL_CHARACTERS.length; i++ ){
      newStr = newStr.replace(FirenzeConstants.SPECIAL_CHARACTERS[i], replaceChar);
    }
    return newStr;
  }


  /**
   * Prints the location of all non ascii characters to standard output (System.out).  The reader pointer is not
   * reset.
   * @param reader
   */
  public static void printNonAsciiCharacterLocations(Reader reader){
    if ( reader == null){
      return;
    }
    int location = 0;
    int line = 0;
    try{
      int ch;
      while ((ch = reader.read()) != -1){
        // location counts characters from 1 across the whole stream and is not reset per line.
        location++;
        if ( ch == '\r'){
          // Lines are counted on '\r' only, so text that uses only '\n' line endings always
          // reports line 0.
          line++;
        }
        if (ch != '\t' && ch != '\n' && ch != '\r' && ((ch < 32) || (ch > 126))){ //tab, line feed, carriage return
          System.out.println(line + " - " + location+ " - " + ch);
        }
      }
    } catch (IOException ex){
      // A read failure ends the scan silently; anything printed before that point stays printed.
      ;
    }
  }

  /**
   * Extract the computer name from the full host name in DNS; EXCEPT if its an
   * IP address.
   *
   * @param   managedDeviceDns such as "host.domain.example or just the IP address"
   *
   * @return  "host" or 203.0.113.8
   */
  public static String extractComputerBaseName(String managedDeviceDns) {
    if (managedDeviceDns == null){
      return null;
    }
    if (isIPaddress(managedDeviceDns)){
      return managedDeviceDns;
    }
    Matcher m = COMPUTER_BASE_NAME_EXTRACT.matcher(managedDeviceDns);
    if (m.matches()) {
      // Keeps everything before the first dot; "host.domain.example" gives "host".
      return m.group(1);
    } else {
      // Reached only for an empty string or one that starts with a dot, since group 1 needs at
      // least one non-dot character.
      return managedDeviceDns;
    }

  }

  public static boolean isIPaddress(String managedDeviceDns) {
    if (managedDeviceDns == null){
      return false;
    }
    Matcher m = IP_ADDRESS_PATTERN.matcher(managedDeviceDns);
    if (m.matches()) {
      return true;
    } else {
      return false;
    }

  }

  public static boolean isSnmpTrapnumber(String trapnumber) {
    if (trapnumber == null){
      return false;
    }
    Matcher m = SNMP_TRAPNUMBER_PATTERN.matcher(trapnumber);
    if (m.matches()) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isPhoneNumber(String phoneNumber) {
    // phone number validation is skipped; every value is accepted.
    return true;
  }
  public static void main(String[] args) {
    //test for unixToDos()
    String s = unixToDos("asdfasdf\nasdfadsf\r\tasdfasdf\r\n");

    s = "{COMPONENT} aSDFADSF as{COMPONENT}f sdfasdf sadf sadfsadf {COMPONENT}";
    System.out.println(replaceLiterals(s, "{COMPONENT}", "###"));

    String[] row={"0","1","null","3"};
    String ans = StringUtils.join(row,",");
    System.out.println(ans);

    String n = "192.168.5.4";
    System.out.println(isIPaddress(n));
    System.out.println(StringUtils.extractComputerBaseName("192.168.5.4"));
    System.out.println(StringUtils.extractComputerBaseName("exchange.corp.example"));
    System.out.println(StringUtils.extractComputerBaseName("exchange"));
    System.out.println(StringUtils.extractComputerBaseName(""));
    System.out.println(StringUtils.extractComputerBaseName(null));

    System.out.println(StringUtils.extractComputerBaseName("192.168.5.4"));
    System.out.println(StringUtils.extractComputerBaseName("192.168.5"));
  }

  /**
   * Translate to dos format by inserting '\r' before every '\n' that is not
   * already preceded by '\r'.
   */
  public static String unixToDos(String orig) {
    StringBuffer sbuf       = new StringBuffer();
    boolean      lastWasCR  = false;

    for (int i = 0; i < orig.length(); i++) {
      char c = orig.charAt(i);
      // A '\n' that already follows a '\r' is left alone, so running this on text that is already
      // in CRLF form does not double the '\r'.
      if ((!lastWasCR) && (c == '\n')) {
        sbuf.append('\r');
      }
      sbuf.append(c);
      lastWasCR = (c == '\r');
    }

    return sbuf.toString();
  }


  /**
   * Utility method to remove any first comma separated entries from second comma separated entries
   * @param first
   * @param second
   * @return new String that represents all entries from second that are not in first.
   * An empty string is returned if all the entries of second are found in first
   */
  public static String excludeFirstFromSecond(String first, String second){
    String newString = "";
    // Entries are compared exactly, without trimming, so "a, b" and "a,b" give different entries.
    ArrayList<String> firstL = new ArrayList<String>(Arrays.asList(first.split(",")));
    ArrayList<String> secondL = new ArrayList<String>(Arrays.asList(second.split(",")));
    for (String str : secondL){
      if (!firstL.contains(str)){
        newString = newString + "," + str;
      }
    }

    // Removes the leading comma that the loop adds before every kept entry.
    if (newString.length() > 0){
      newString = newString.substring(1);
    }
    return newString;
  }


  // Utility to convert a list into the comma separated element list of a sql in-expression.
  public static String listToSqlInExpression(List l, boolean elementsAreQuoted,String quoteString)
    {
      StringBuffer ret = new StringBuffer("");
      if (l == null || l.isEmpty())
      {
        return ret.toString();
      }
      for (int i = 0; i < l.size(); i ++)
      {
        // Each element is trimmed, and quoteString is added around it but not escaped inside the
        // value; a null element throws.
        String element = l.get(i).toString().trim();
        if (elementsAreQuoted)
        {
          ret.append(quoteString);
        }
        ret.append(element);
        if (elementsAreQuoted)
        {
          ret.append(quoteString);
        }
        ret.append(",");
      }
      // Always true here, since an empty list has already returned; this strips the trailing
      // comma.
      if (!l.isEmpty())
      {
        ret.deleteCharAt(ret.length() - 1);
      }
      return ret.toString();
    }
}
