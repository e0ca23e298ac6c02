/*
 * Holds one comparison (data type, operator and up to three text operands) and evaluates it by
 * parsing the operands into dates, numbers or strings and then running a type-specific test. The
 * text-based isQueryValid overloads fill in a missing data type and operator, map the operator
 * spelling through keyHash to a canonical constant, then call isDateValid, isNumberValid or
 * isStringValid. The Object overloads instead pick the test from the runtime class of the left
 * value. For the between operators, left and right are the bounds and betweenOperand is the value
 * tested; for all other operators, left is compared against right.
 */
package com.zalrador.firenze.common.datastore;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class DataQuery {

    /** Date Type **/
    public final static String DATETYPE = "Date";

    /** String Type **/
    public final static String STRINGTYPE = "String";

    /** Number Type **/
    public final static String NUMBERTYPE = "Number";
    /**
     * Integer and Real are accepted alongside Number, and all three parse their operands as
     * doubles in the text-based tests.
     */
    public final static String INTEGERTYPE = "Integer";
    public final static String REALTYPE = "Real";

    /** Operators **/
    public final static String LIKE = "like";
    public final static String GREATER = ">";
    public final static String GREATEREQUAL = ">=";
    public final static String LESSER = "<";
    public final static String LESSEREQUAL = "<=";
    public final static String EQUALS = "=";
    public final static String NOTEQUALS = "!=";
    public final static String BETWEEN = "between";
    /**
     * The le_, re_ and ae_ prefixes mark which bound is exclusive: left, right or both; plain
     * between includes both bounds.
     */
    public final static String LEFTEXCLUSIVE_BETWEEN = "le_between";
    public final static String RIGHTEXCLUSIVE_BETWEEN = "re_between";
    public final static String ALLEXCLUSIVE_BETWEEN = "ae_between";
    /**
     * IN, NOT IN and LIKEIN take a comma-separated list in the right operand, which is split on
     * INSEPARATOR.
     */
    public final static String IN = "IN";
    public final static String NOTIN = "NOT IN";
    public final static String LIKEIN = "LIKEIN";

    /** Substitution Constants **/
    public final static String SUBSTITUTION = "SUBSTITUTION";
    public final static String INSEPARATOR = ",";

    /**
     * Maps upper-case operator spellings, including the aliases == and <> and both the long and
     * short exclusive-between names, to the canonical constants. Lookups upper-case the operator
     * first, so "like" and "Like" both resolve to LIKE, while a spelling missing from the table
     * yields null.
     */
    static Hashtable keyHash = new Hashtable();
    static {
	keyHash.put("=", EQUALS);
	keyHash.put("==", EQUALS);
	keyHash.put("!=", NOTEQUALS);
	keyHash.put("<>", NOTEQUALS);
	keyHash.put(">", GREATER);
	keyHash.put(">=", GREATEREQUAL);
	keyHash.put("<", LESSER);
	keyHash.put("<=", LESSEREQUAL);
	keyHash.put("LIKE", LIKE);
	keyHash.put("IN", IN);
	keyHash.put("NOT IN", NOTIN);
	keyHash.put("BETWEEN", BETWEEN);
	keyHash.put("LEFTEXCLUSIVE_BETWEEN", LEFTEXCLUSIVE_BETWEEN);
	keyHash.put("RIGHTEXCLUSIVE_BETWEEN", RIGHTEXCLUSIVE_BETWEEN);
	keyHash.put("ALLEXCLUSIVE_BETWEEN", ALLEXCLUSIVE_BETWEEN);
	keyHash.put("LE_BETWEEN", LEFTEXCLUSIVE_BETWEEN);
	keyHash.put("RE_BETWEEN", RIGHTEXCLUSIVE_BETWEEN);
	keyHash.put("AE_BETWEEN", ALLEXCLUSIVE_BETWEEN);
	keyHash.put("LIKEIN", LIKEIN);
	keyHash.put("SUBSTITUTION", SUBSTITUTION);
    }

    /** DataQuery Members **/
    private String name;
    /**
     * Compared case-insensitively by the static tests; a missing value falls back to String there.
     */
    private String dataType;
    /**
     * Stored as given; isQueryValid and setMissingOperand compare it case-sensitively against the
     * lower-case between constants before keyHash normalises it.
     */
    private String operator;
    private String leftOperand;
    private String rightOperand;
    /**
     * Value tested against the left and right bounds by the between operators; the other operators
     * never read it.
     */
    private String betweenOperand;

    /** Default Constructor **/
    public DataQuery() {
    }

    /**
     * Leaves the left operand empty, so it can be supplied later through setMissingOperand or
     * setLeftOperand.
     */
    public DataQuery(String dataType, String operator, String rightOperand) {
	this(dataType, operator, "", rightOperand);
    }

    public DataQuery(String dataType, String operator, String leftOperand, String rightOperand) {
	// Name and between operand start as empty strings rather than null.
	this("", dataType, operator, leftOperand, rightOperand, "");
    }

    public DataQuery(String name, String dataType, String operator, String leftOperand, String rightOperand,
	    String betweenOperand) {
	this.name = name;
	this.dataType = dataType;
	this.operator = operator;
	this.leftOperand = leftOperand;
	this.rightOperand = rightOperand;
	this.betweenOperand = betweenOperand;
    }

    /** Build a Date DataQuery-Initially a String **/
    public static DataQuery buildDateQuery(String operator, String rightOperand) {
	return new DataQuery(DATETYPE, operator, rightOperand);
    }

    /** Build a String DataQuery **/
    public static DataQuery buildStringQuery(String operator, String rightOperand) {
	return new DataQuery(STRINGTYPE, operator, rightOperand);
    }

    /** Build a Number DataQuery **/
    public static DataQuery buildNumberQuery(String operator, String rightOperand) {
	return new DataQuery(NUMBERTYPE, operator, rightOperand);
    }

    /** Set/Get Operator **/
    public void setOperator(String s) {
	operator = s;
    }
    public String getOperator() {
	return operator;
    }

    /** Set/Get Name **/
    public String getName() {
	return name;
    }
    public void setName(String s) {
	name = s;
    }

    /** Set/Get DataType **/
    public String getDataType() {
	return dataType;
    }
    public void setDataType(String s) {
	dataType = s;
    }

    /** Set/Get BetweenOperand **/
    public String getBetweenOperand() {
	return betweenOperand;
    }
    public void setBetweenOperand(String s) {
	betweenOperand = s;
    }

    /** Set/Get LeftOperand **/
    public String getLeftOperand() {
	return leftOperand;
    }
    public void setLeftOperand(String s) {
	leftOperand = s;
    }

    /** Set/Get RightOperand **/
    public String getRightOperand() {
	return rightOperand;
    }
    public void setRightOperand(String s) {
	rightOperand = s;
    }

    /** Check to see if DataQuery is valid , regardless of Operator **/
    public boolean isQueryValid() throws DataException {
	// The between operators take the three-operand path; all other operators are checked with
	// just two operands here.
	if (operator.equals(BETWEEN) || operator.equals(LEFTEXCLUSIVE_BETWEEN)
		|| operator.equals(RIGHTEXCLUSIVE_BETWEEN) || operator.equals(ALLEXCLUSIVE_BETWEEN)) {
	    return isQueryValid(operator, leftOperand, rightOperand, betweenOperand, dataType);
	} else {
	    return isQueryValid(operator, leftOperand, rightOperand, dataType);
	}
    }

    /** Set the missing leftOperand/betweenOperand **/
    public void setMissingOperand(String s) {
	// The between operators keep their tested value in betweenOperand while other operators compare
	// against leftOperand, so the missing value goes into the matching field.
	if (operator.equals(BETWEEN) || operator.equals(LEFTEXCLUSIVE_BETWEEN)
		|| operator.equals(RIGHTEXCLUSIVE_BETWEEN) || operator.equals(ALLEXCLUSIVE_BETWEEN)) {
	    betweenOperand = s;
	} else {
	    leftOperand = s;
	}
    }

    /**
     * Returns null for text that StringUtils.isNullString flags, so a missing date makes
     * isDateValid return false instead of raising a ParseException.
     */
    private static Date parseDate(String s) throws ParseException {

	if (StringUtils.isNullString(s))
	    return null;
	else
	    return DateTime.parseDate(s);

    }

    /**
     * Supplies a default when no operator is given: LIKE for the String type and EQUALS for every
     * other type. This check is case-sensitive, so a data type written "string" gets EQUALS even
     * though the later dispatch treats it as a String.
     */
    private static String validateOperator(String s, String dataType) {

	if (StringUtils.isNullString(s)) {

	    if (dataType.equals(STRINGTYPE))
		s = LIKE;
	    else
		s = EQUALS;

	}

	return s;

    }

    /** isValid Tests - Statics left/right/between specific **/
    public static boolean isQueryValid(String operator, String left, String right, String between, String dataType)
	    throws DataException {

	// Any failure inside is printed and rethrown as a DataException. Examples are an unparsable
	// date or number, a bad regex, or an operator missing from keyHash, which makes the test call
	// equals on null.
	try {

	    // A missing data type defaults to String. A type other than Date, String, Number, Integer
	    // or Real passes every branch and reaches the DATA_QUERY_TYPE_NOT_DEFINED exception after
	    // the try.
	    if (StringUtils.isNullString(dataType))
		dataType = STRINGTYPE;

	    // Each branch then upper-cases the operator and looks it up in keyHash. The number branch
	    // parses all three operands with Double.parseDouble, so the between value must be numeric
	    // even for ">", which ignores it.
	    operator = validateOperator(operator, dataType);

	    // Handle "Date"
	    if (dataType.equalsIgnoreCase(DATETYPE))
		return isDateValid((String) keyHash.get(operator.toUpperCase()), parseDate(left), parseDate(right),
			parseDate(between));

	    // Handle "String"
	    else if (dataType.equalsIgnoreCase(STRINGTYPE))
		return isStringValid((String) keyHash.get(operator.toUpperCase()), left, right, between);

	    // Handle "Number"
	    else if (dataType.equalsIgnoreCase(NUMBERTYPE) || dataType.equalsIgnoreCase(INTEGERTYPE)
		    || dataType.equalsIgnoreCase(REALTYPE))
		return isNumberValid((String) keyHash.get(operator.toUpperCase()), Double.parseDouble(left),
			Double.parseDouble(right), Double.parseDouble(between));

	}
	catch (Exception e) {
	    e.printStackTrace();
	    // Only the message is kept; the caught exception is not attached as the cause.
	    throw new DataException(e.getMessage());
	}

	// All else-return exception

	throw new DataException(RB.getString("DATA_QUERY_TYPE_NOT_DEFINED"));

    }

    /** isValid Tests - Statics left/right specific **/
    public static boolean isQueryValid(String operator, String left, String right, String dataType)
	    throws DataException {

	// Same flow as the overload above, but with no between value. For dates and strings a between
	// operator therefore evaluates false, while numbers use 0.0 as the between value.
	try {

	    if (StringUtils.isNullString(dataType))
		dataType = STRINGTYPE;

	    operator = validateOperator(operator, dataType);

	    // Handle "Date"
	    if (dataType.equalsIgnoreCase(DATETYPE))
		return isDateValid((String) keyHash.get(operator.toUpperCase()), parseDate(left), parseDate(right));

	    // Handle "String"
	    else if (dataType.equalsIgnoreCase(STRINGTYPE))
		return isStringValid((String) keyHash.get(operator.toUpperCase()), left, right);

	    // Handle "Number"
	    else if (dataType.equalsIgnoreCase(NUMBERTYPE) || dataType.equalsIgnoreCase(INTEGERTYPE)
		    || dataType.equalsIgnoreCase(REALTYPE))
		return isNumberValid((String) keyHash.get(operator.toUpperCase()), Double.parseDouble(left),
			Double.parseDouble(right));

	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new DataException(e.getMessage());
	}

	// All else-return exception

	throw new DataException(RB.getString("DATA_QUERY_TYPE_NOT_DEFINED"));

    }

    /** isValid Tests - Statics left/right specific **/
    public static boolean isQueryValid(String operator, Object left, Object right) throws DataException,
	    ClassCastException {
	// A null between value is read as 0.0 for numbers and as missing for dates; the string tests
	// ignore it.
	return isQueryValid(operator, left, right, null);
    }

    /** isValid Tests - Statics left/right/between specific **/
    public static boolean isQueryValid(String operator, Object left, Object right, Object between)
	    throws DataException, ClassCastException {

	// The runtime class of left picks the test, and right and between are cast to that same class,
	// so a mismatch raises ClassCastException. The operator is used as given, without a keyHash
	// lookup, so it must already equal a canonical constant such as "between" or "LIKEIN";
	// "BETWEEN" evaluates false.
	if (left == null) {

	    // A null left value gives no class to dispatch on, so it is rejected.
	    throw new DataException(RB.getString("DATA_QUERY_NULL"));

	} else if (left instanceof Date) {

	    return isDateValid(operator, (Date) left, (Date) right, (Date) between);

	} else if (left instanceof String) {

	    return isStringValid(operator, (String) left, (String) right, (String) between);

	} else if (left instanceof Number) {

	    // A missing between value is treated as 0.0, as in the two-operand number test
	    return isNumberValid(operator, ((Number) left).doubleValue(), ((Number) right).doubleValue(),
		    between == null ? 0.0 : ((Number) between).doubleValue());

	} else {

	    // Any other class, such as Boolean, is reported with its class name.
	    throw new DataException(RB.getString("DATA_QUERY_NOT_SUPPORTED", left.getClass().getName()));

	}

    }

    /** isDateValid Tests - between test neglected **/
    public static boolean isDateValid(String operator, Date leftDate, Date rightDate) {
	// Without a between date, the between operators match no branch and return false.
	return isDateValid(operator, leftDate, rightDate, null);
    }

    /** isDateValid Tests - potential between test **/
    public static boolean isDateValid(String operator, Date leftDate, Date rightDate, Date betweenDate) {

	// Dates must be non-null to be comparable
	if (leftDate != null && rightDate != null) {

	    // Between Dates Need Third Parameter
	    if (operator.equals(BETWEEN) && betweenDate != null) {

		// Inclusive at both ends: with left at day 1 and right at day 31, a between date on day 1
		// or day 31 passes, but day 32 does not.
		if (!leftDate.after(betweenDate) && !rightDate.before(betweenDate))
		    return true;
		else
		    return false;

	    } else if (operator.equals(LEFTEXCLUSIVE_BETWEEN) && betweenDate != null) {

		// Excludes the left bound only: a between date equal to left fails, while one equal to
		// right passes.
		if (leftDate.before(betweenDate) && !rightDate.before(betweenDate))
		    return true;
		else
		    return false;

	    } else if (operator.equals(RIGHTEXCLUSIVE_BETWEEN) && betweenDate != null) {

		// Excludes the right bound only: a between date equal to right fails, while one equal to
		// left passes.
		if (!leftDate.after(betweenDate) && rightDate.after(betweenDate))
		    return true;
		else
		    return false;

	    } else if (operator.equals(ALLEXCLUSIVE_BETWEEN) && betweenDate != null) {

		// Excludes both bounds, so when left equals right no date can pass.
		if (leftDate.before(betweenDate) && rightDate.after(betweenDate))
		    return true;
		else
		    return false;

	    }
	    // All Others
	    else if (operator.equals(GREATER)) {
		// In the plain comparisons left is the value tested and right the reference, so ">" means
		// left is later than right.
		if (leftDate.after(rightDate))
		    return true;
		else
		    return false;
	    } else if (operator.equals(GREATEREQUAL)) {
		// Equality uses Date.equals, which compares millisecond values, so two dates on the same
		// day at different times are unequal.
		if ((leftDate.after(rightDate) || leftDate.equals(rightDate)))
		    return true;
		else
		    return false;
	    } else if (operator.equals(LESSER)) {
		if (leftDate.before(rightDate))
		    return true;
		else
		    return false;
	    } else if (operator.equals(LESSEREQUAL)) {
		if ((leftDate.before(rightDate) || leftDate.equals(rightDate)))
		    return true;
		else
		    return false;
	    } else if (operator.equals(EQUALS)) {
		if (leftDate.equals(rightDate))
		    return true;
		else
		    return false;
	    } else if (operator.equals(NOTEQUALS)) {
		// Not-equals is the last case handled; any other operator, such as LIKE or IN, falls to
		// the final else and yields false.
		return !leftDate.equals(rightDate);
	    } else
		return false;

	} else
	    return false;
    }

    /** isNumberValid Tests - between test neglected **/
    public static boolean isNumberValid(String operator, double leftNumber, double rightNumber) {
	// A between operator reached through this overload tests 0.0 against the bounds; for example,
	// left -1 and right 1 gives true for between.
	return isNumberValid(operator, leftNumber, rightNumber, 0.0);
    }

    /** isNumberValid Tests - potential between test **/
    public static boolean isNumberValid(String operator, double leftNumber, double rightNumber, double betweenNumber) {

	// Between Numbers Need Third Parameter
	if (operator.equals(BETWEEN)) {
	    // Inclusive: left 1, right 10 and between 5 gives 1 <= 5 and 10 >= 5, so true. A between
	    // value of 1 also passes here but fails le_between.
	    if (leftNumber <= betweenNumber && rightNumber >= betweenNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(LEFTEXCLUSIVE_BETWEEN)) {
	    // The left bound is exclusive, so a between value equal to left fails.
	    if (leftNumber < betweenNumber && rightNumber >= betweenNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(RIGHTEXCLUSIVE_BETWEEN)) {
	    // The right bound is exclusive, so a between value equal to right fails.
	    if (leftNumber <= betweenNumber && rightNumber > betweenNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(ALLEXCLUSIVE_BETWEEN)) {
	    // Both bounds are exclusive: with left 1 and right 10, the values 1 and 10 both fail.
	    if (leftNumber < betweenNumber && rightNumber > betweenNumber)
		return true;
	    else
		return false;
	}
	// All Others
	else if (operator.equals(GREATER)) {
	    // Outside the between cases, left is tested against right.
	    if (leftNumber > rightNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(GREATEREQUAL)) {
	    if (leftNumber >= rightNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(LESSER)) {
	    if (leftNumber < rightNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(LESSEREQUAL)) {
	    if (leftNumber <= rightNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(EQUALS)) {
	    // Exact double equality, so 0.1 + 0.2 does not equal 0.3 here.
	    if (leftNumber == rightNumber)
		return true;
	    else
		return false;
	} else if (operator.equals(NOTEQUALS)) {
	    // A NaN operand makes every other comparison false but makes this one true.
	    return leftNumber != rightNumber;
	}

	else
	    return false;

    }

    /** isStringValid Tests - between test neglected **/
    public static boolean isStringValid(String operator, String left, String right) {
	// The string tests never read between, so passing null changes nothing.
	return isStringValid(operator, left, right, null);
    }

    /** isStringValid Tests - potential between test **/
    public static boolean isStringValid(String operator, String left, String right, String between) {

	// A branch that does not return falls through to the final false. left must be non-null for
	// EQUALS, NOTEQUALS, LIKE and IN, since it is dereferenced.
	if (operator.equals(EQUALS)) {
	    if (left.equals(right))
		return true;
	} else if (operator.equals(NOTEQUALS)) {
	    return !left.equals(right);
	} else if (operator.equals(LIKE)) {
	    // The right operand is a java.util.regex pattern that must match the whole of left; it is
	    // not a SQL wildcard. For example, "h.*" matches "hi" but "h" does not.
	    return Pattern.matches(right, left);
	} else if (operator.equals(IN) || operator.equals(NOTIN)) {

	    boolean found = false;

	    // StringTokenizer drops empty tokens and keeps spaces. "a, b" therefore yields "a" and "
	    // b", so a left value of "b" is not found.
	    StringTokenizer st = new StringTokenizer(right, INSEPARATOR);
	    while (st.hasMoreTokens()) {
		// Each token is compared exactly and case-sensitively.
		if (left.equals(st.nextToken()))
		    found = true;
	    }

	    // IN returns true on a hit and NOT IN returns true on a miss; the two other outcomes fall
	    // through to false.
	    if (operator.equals(IN) && found)
		return true;

	    if (operator.equals(NOTIN) && !found)
		return true;

	}

	// LIKEIN is checked separately. It treats each list token as a whole-string regex and returns
	// true on the first match.
	if (operator.equals(LIKEIN)) {
	    StringTokenizer st = new StringTokenizer(right, INSEPARATOR);
	    while (st.hasMoreTokens()) {
		if (Pattern.matches(st.nextToken(), left))
		    return true;
	    }
	}

	return false;

    }

    public static void main(String[] args) {

	try {
	    // Prints false: none of "he*", "h*t", "he" or "ho*" matches all of "hi", because * repeats
	    // only the preceding letter.
	    System.out.println(isQueryValid(LIKEIN, "hi", "he*,h*t,he,ho*", STRINGTYPE));
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Lists every field, including the name that no test reads.
     */
    public String toString() {
	return "DataQuery[Name: " + name + ", DataType: " + dataType + ", Operator: " + operator + ", leftOperand: "
		+ leftOperand + ", rightOperand: " + rightOperand + ", betweenOperand: " + betweenOperand + "]";
    }
}
