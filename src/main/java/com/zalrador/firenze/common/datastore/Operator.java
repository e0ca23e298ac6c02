/*
 * Defines the comparison operators as singleton instances. Each is an anonymous subclass that
 * supplies test and registers itself under its lower-case name in keyHash during class
 * initialisation. Callers resolve an operator with getInstance and evaluate it through the static
 * test methods. These check the argument count, convert a copy of the arguments to one data type
 * with cast, and hand that copy to the operator. args[0] is the value tested, and the remaining
 * entries are bounds or list members.
 */
package com.zalrador.firenze.common.datastore;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.DateTime;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Pattern;

public abstract class Operator {

	/** DataTypes **/
	public static final String DATE_TYPE = "Date";
	public static final String STRING_TYPE = "String";
	public static final String REAL_TYPE = "Real";
	public static final String INTEGER_TYPE = "Integer";
	/**
	 * Boolean columns are cast by the Boolean branch in cast.
	 */
	public static final String BOOLEAN_TYPE = "Boolean";

	/** Substitution Constants **/
	public final static String SUBSTITUTION = "SUBSTITUTION";
	public final static String INSEPARATOR = ",";

	/**
	 * Maps a value's Java class to the data type used by cast. Long and Float also map to Real, so
	 * their values are converted to Double.
	 */
	private static final Hashtable dataTypePerResultSetClass = new Hashtable();
	static {
		dataTypePerResultSetClass.put(String.class, STRING_TYPE);
		dataTypePerResultSetClass.put(Integer.class, INTEGER_TYPE);
		dataTypePerResultSetClass.put(Long.class, REAL_TYPE);
		dataTypePerResultSetClass.put(Double.class, REAL_TYPE);
		dataTypePerResultSetClass.put(Float.class, REAL_TYPE);
		dataTypePerResultSetClass.put(Boolean.class, BOOLEAN_TYPE);
		// Date here is java.sql.Date from the imports; java.util.Date itself has no entry, so that
		// class resolves to no type.
		dataTypePerResultSetClass.put(Date.class, DATE_TYPE);
		dataTypePerResultSetClass.put(Timestamp.class, DATE_TYPE);
	}

	/**
	 * Must be declared before the operator constants, because each constructor puts itself into
	 * this table during static initialisation. Declared later, it would still be null at that
	 * point.
	 */
	private static final Hashtable keyHash = new Hashtable();

	public static final Operator LIKE = new Operator("like", 2) {
		protected boolean test(Object[] args) {
			// args[1] is the pattern and args[0] the text.
			return like(args[0], args[1]);
		}
	};
	public static final Operator NOTLIKE = new Operator("notlike", 2) {
		protected boolean test(Object[] args) {
			return !like(args[0], args[1]);
		}
	};
	public static final Operator GREATER = new Operator(">", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) > 0;
		}
	};
	public static final Operator GREATEREQUAL = new Operator(">=", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) >= 0;
		}
	};
	public static final Operator LESSER = new Operator("<", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) < 0;
		}
	};
	public static final Operator LESSEREQUAL = new Operator("<=", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) <= 0;
		}
	};
	public static final Operator EQUALS = new Operator("=", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) == 0;
		}
	};
	public static final Operator NOTEQUALS = new Operator("!=", 2) {
		protected boolean test(Object[] args) {
			return compare(args[0], args[1]) != 0;
		}
	};
	public static final Operator BETWEEN = new Operator("between", 3, ",") {
		protected boolean test(Object[] args) {
			// Both bounds are inclusive: args {5, 1, 10} gives 5 >= 1 and 5 <= 10, so true.
			return compare(args[0], args[1]) >= 0 && compare(args[0], args[2]) <= 0;
		}
	};
	public static final Operator LEFTEXCLUSIVE_BETWEEN = new Operator("le_between", 3, ",") {
		protected boolean test(Object[] args) {
			// Excludes the lower bound: {1, 1, 10} fails here but passes between.
			return compare(args[0], args[1]) > 0 && compare(args[0], args[2]) <= 0;
		}
	};
	public static final Operator RIGHTEXCLUSIVE_BETWEEN = new Operator("re_between", 3, ",") {
		protected boolean test(Object[] args) {
			// Excludes the upper bound: {10, 1, 10} fails here.
			return compare(args[0], args[1]) >= 0 && compare(args[0], args[2]) < 0;
		}
	};
	public static final Operator ALLEXCLUSIVE_BETWEEN = new Operator("ae_between", 3, ",") {
		protected boolean test(Object[] args) {
			// Excludes both bounds, so values equal to either bound fail.
			return compare(args[0], args[1]) > 0 && compare(args[0], args[2]) < 0;
		}
	};
	public static final Operator IN = new Operator("in", 2, ",") {
		protected boolean test(Object[] args) {
			// Compares args[0] with compareTo against every later argument, so the list must
			// already be split into array entries.
			return in(args);
		}
	};
	public static final Operator NOTIN = new Operator("not in", 2, ",") {
		protected boolean test(Object[] args) {
			return !in(args);
		}
	};
	public static final Operator LIKEIN = new Operator("likein", 2, ",") {
		protected boolean test(Object[] args) {
			// Each argument after the first is a pattern, and the first whole-string match wins.
			for (int i = 1; i < args.length; i++) {
				if (like(args[0], args[i]))
					return true;
			}
			return false;
		}
	};

	/**
	 * Built after every constant above has registered, so it holds all operator names; placed
	 * higher, it would capture fewer.
	 */
	public static final String[] LEGAL_VALUES = (String[]) keyHash.keySet().toArray(new String[0]);

	private final String name;
	/**
	 * Minimum argument count checked by test: three for the between operators and two for the
	 * rest.
	 */
	private final int minArgs;
	/**
	 * Set to "," only for the between and list operators; this class never reads it and only
	 * exposes it through getDelimiter.
	 */
	private final String delimiter;

	private Operator(String name, int minArgs) {
		this(name, minArgs, null);
	}

	private Operator(String name, int minArgs, String delimiter) {
		this.name = name;
		this.minArgs = minArgs;
		this.delimiter = delimiter;
		// Registration keys on the name, so a second operator with the same name would replace the
		// first entry.
		keyHash.put(name, this);
	}

	public String getDelimiter() {
		return delimiter;
	}

	public String toString() {
		return name;
	}

	protected abstract boolean test(Object[] args);

	public static Operator getInstance(String operator) {
		// The lookup lower-cases and trims, so " BETWEEN " finds between. An unknown name returns
		// null, and a null name throws NullPointerException.
		return (Operator) keyHash.get(operator.toLowerCase().trim());
	}

	/** Test if Operator is valid - DataType specific **/
	public static boolean test(Operator operator, Object[] args, Class dataTypeClass) throws FirenzeException {
		// An unmapped class yields a null data type, which cast reports as a FirenzeException.
		String dataType = (String) dataTypePerResultSetClass.get(dataTypeClass);
		return test(operator, args, dataType);
	}

	/** Test if Operator is valid - DataType specific **/
	public static boolean test(Operator operator, Object[] args, String dataType) throws FirenzeException {
		// The count is checked before casting, so between with only two arguments fails here.
		if (args.length < operator.minArgs)
			throw new FirenzeException("Insufficient arguments for operator " + operator + ": " + Arrays.asList(args));
		// cast overwrites entries in place, so it works on a copy and the caller's array keeps its
		// original values.
		Object[] argsCopy = new Object[args.length];
		System.arraycopy(args, 0, argsCopy, 0, args.length);
		argsCopy = cast(argsCopy, dataType);
		return operator.test(argsCopy);
	}

	private static int compare(Object left, Object right) {
		// After cast all arguments share one type, so, for example, two Doubles compare
		// numerically.
		return ((Comparable) left).compareTo(right);
	}

	private static boolean like(Object left, Object right) {
		// Whole-string regex match against the text of left; the pattern must be a String, which
		// the String data type provides after cast.
		return Pattern.matches((String) right, left.toString());
	}

	private static boolean in(Object[] args) {
		Object left = args[0];
		for (int i = 1; i < args.length; i++) {
			if (compare(left, args[i]) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Ensure data arguments of proper type
	 * @param args test arguments
	 * @param dataType data type for arguments
	 * @return arguments cast to necessary type
	 */
	private static Object[] cast(Object[] args, String dataType) throws FirenzeException {
		try {
			// Handle "Date"
			if (dataType.equals(DATE_TYPE)) {
				// Values that are already java.util.Date, including java.sql.Date and Timestamp,
				// are kept; all others are parsed from their text.
				for (int i = 0; i < args.length; i++) {
					if (!(args[i] instanceof java.util.Date)) {
						args[i] = DateTime.parseDate(args[i].toString());
					}
				}

			}
			// Handle "String"
			else if (dataType.equals(STRING_TYPE)) {
				for (int i = 0; i < args.length; i++) {
					if (!(args[i] instanceof String)) {
						args[i] = args[i].toString();
					}
				}

			}
			// Handle "Real"
			else if (dataType.equals(REAL_TYPE)) {
				// Any non-Double value, including Integer and Long, is reparsed from its text; for
				// example, Long 42 becomes 42.0.
				for (int i = 0; i < args.length; i++) {
					if (!(args[i] instanceof Double)) {
						args[i] = new Double(Double.parseDouble(args[i].toString()));
					}
				}

			}
			// Handle "Integer"
			else if (dataType.equals(INTEGER_TYPE)) {
				// parseInt rejects text such as "3.5" or "42.0", and that failure surfaces as the
				// FirenzeException below.
				for (int i = 0; i < args.length; i++) {
					if (!(args[i] instanceof Integer)) {
						args[i] = new Integer(Integer.parseInt(args[i].toString()));
					}
				}

			}
			// Handle Boolean
			else if (dataType.equals(BOOLEAN_TYPE)) {
				for (int i = 0; i < args.length; i++) {
					if (!(args[i] instanceof Boolean)) {
						// Parses the text, ignoring case; anything other than "true" becomes false.
						args[i] = Boolean.valueOf(args[i].toString());
					}
				}

			}
			else {
				// Thrown inside the try, so an unknown type is also reported as a parse error.
				throw new UnsupportedOperationException("DataType " + dataType + " is unsupported.");
			}

			return args;
		}
		catch (Exception e) {
			// Every failure, including a null argument whose toString cannot be called, is wrapped
			// with the data type named in the message.
			throw new FirenzeException("Parse error for dataType " + dataType, e);
		}
	}

}
