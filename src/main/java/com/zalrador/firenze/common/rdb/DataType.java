/*
 * Defines a closed set of column data types as constants. Each pairs a primary type name and
 * optional subtype with a java.sql.Types code. Each also has its own rules for turning text into
 * values (parse), values into column text (format) and two samples into a rate
 * (computeDerivative). The constructors are private, so the only instances are the constants built
 * here, as anonymous subclasses or the nested Real and Date variants. parseType maps a type and
 * subtype string pair back to one of these constants by scanning ALL_TYPES in order.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.Types;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Super Class for all data types
 */
public abstract class DataType
{

	public static final String STRING_STR = "String";
	public static final String INTEGER_STR = "Integer";
	public static final String REAL_STR = "Real";
	public static final String BOOLEAN_STR = "Boolean";

	/**
	 * The four primary type names. Text, Binary, Date, Time and DateTime all sit under the String
	 * primary type and differ only by subtype.
	 */
	public static final String[] PRIMARY_TYPES =
		{
			STRING_STR,
			INTEGER_STR,
			REAL_STR,
			BOOLEAN_STR
		};

	public static final DataType INTEGER = new DataType(INTEGER_STR, null, Types.INTEGER)
	{
		public String format(Object input, int columnSize, boolean truncate) throws ParseException
		{
			return ((Integer) input) + "";
		}

		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#computeDerivative(java.lang.Object, java.lang.Object, int)
		 */
		@Override
		public Object computeDerivative(Object current, Object previous, int interval)
		{
			// Integer difference divided as doubles: current 150, previous 100 and interval 10
			// give 5.0. An interval of 0 yields infinity or NaN rather than an exception.
			int diff = ((Integer) current).intValue() -
					   ((Integer) previous).intValue();
			
			return new Double(((double)diff) / (double)interval);
		}

		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public Integer parse(String text)
		{
			// Commas are stripped first, so 1,234 parses as 1234.
			text = text.replaceAll(",", "");
			if (text.indexOf(".") >= 0)
			{
				// Text with a decimal point goes through PRECISION_0 and is then rounded: 1,234.6
				// becomes 1234.6 and then 1235. PRECISION_0 is read when this method runs, after
				// class initialization, so its later declaration does not matter here.
				Double d = (Double) PRECISION_0.parse(text);
				if ((double) d > Integer.MAX_VALUE)
					throw new NumberFormatException(text + " is too big for an integer.");
				return Math.round( d.floatValue() );
			}
           // Text without a point must be a plain integer, or Integer.valueOf throws
           // NumberFormatException.
           return Integer.valueOf(text);
		}
		
	};

	

	public static final DataType BOOLEAN = new DataType(BOOLEAN_STR, null, Types.BOOLEAN)
	{
		public String format(Object input, int columnSize, boolean truncate)
		{
			return ((Boolean) input) + "";
		}

		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public Boolean parse(String text)
		{
			// Only true, in any letter case, gives true; every other text gives false.
			return Boolean.valueOf(text);
		}

	};

	public static final DataType TEXT = new DataType(STRING_STR, "Text", Types.VARCHAR)
	{
		public String format(Object input, int columnSize, boolean truncate)
		{
			try
			{
				// validateLength signals an over-long value with StringIndexOutOfBoundsException.
				// With truncate set, the value is cut to columnSize characters (abcdef at size 4
				// becomes abcd); otherwise the exception goes to the caller.
				return DataType.validateLength(((String) input), columnSize);
			}
			catch (StringIndexOutOfBoundsException ex)
			{
				if (truncate)
				{
					return ((String) input).substring(0, columnSize);
				}
				throw ex;
			}
		}

		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public Object parse(String text)
		{
			return text;
		}

	};

	public static final DataType BINARY = new DataType(STRING_STR, "Binary", Types.BINARY)
	{
		public String format(Object input, int columnSize, boolean truncate)
		{
			// Returned unchanged, with no length check against columnSize.
			return (String) input;
		}

		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public String parse(String text)
		{
			return text;
		}

	};

	public static final DataType DATE =
		new DateDataType(STRING_STR, "Date", Types.DATE, DateTime.DATE_ONLY);
	public static final DataType TIME =
		new DateDataType(STRING_STR, "Time", Types.TIME, DateTime.TIME_ONLY);
	public static final DataType DATETIME =
		new DateDataType(STRING_STR, "DateTime", Types.TIMESTAMP, DateTime.DEFAULT_DATETIME_FORMAT);

	public static final DataType PRECISION_0 =
		new RealDataType(REAL_STR, "Precision:0", Types.DECIMAL, 0);
	public static final DataType PRECISION_1 =
		new RealDataType(REAL_STR, "Precision:1", Types.DECIMAL, 1);
	public static final DataType PRECISION_2 =
		new RealDataType(REAL_STR, "Precision:2", Types.DECIMAL, 2);
	public static final DataType PRECISION_3 =
		new RealDataType(REAL_STR, "Precision:3", Types.DECIMAL, 3);
	public static final DataType PRECISION_4 =
		new RealDataType(REAL_STR, "Precision:4", Types.DECIMAL, 4);
	public static final DataType PRECISION_5 =
		new RealDataType(REAL_STR, "Precision:5", Types.DECIMAL, 5);
	public static final DataType PRECISION_6 =
		new RealDataType(REAL_STR, "Precision:6", Types.DECIMAL, 6);
	public static final DataType PRECISION_7 =
		new RealDataType(REAL_STR, "Precision:7", Types.DECIMAL, 7);
	public static final DataType PRECISION_8 =
		new RealDataType(REAL_STR, "Precision:8", Types.DECIMAL, 8);
	public static final DataType PRECISION_9 =
		new RealDataType(REAL_STR, "Precision:9", Types.DECIMAL, 9);
	/**
	 * Same precision and SQL type as PRECISION_2, but found under its own subtype, Currency.
	 */
	public static final DataType CURRENCY = new RealDataType(REAL_STR, "Currency", Types.DECIMAL, 2);

	/**
	 * Must stay after every constant it lists: static fields initialize in declaration order, so
	 * an earlier array would hold nulls. Its order is also the search order of parseType.
	 */
	private static final DataType[] ALL_TYPES =
		{
			INTEGER,
			BOOLEAN,
			TEXT,
			BINARY,
			DATE,
			TIME,
			DATETIME,
			PRECISION_0,
			PRECISION_1,
			PRECISION_2,
			PRECISION_3,
			PRECISION_4,
			PRECISION_5,
			PRECISION_6,
			PRECISION_7,
			PRECISION_8,
			PRECISION_9,
			CURRENCY };

	private final String dataType;
	private final String dataSubType;
	private final int sqlType;
	/**
	 * Null for every type except the RealDataType ones, which pass their number of fraction
	 * digits.
	 */
	private final Integer precision;

	private DataType(String dataType, String dataSubType, int sqlType)
	{
		this.dataType = dataType;
		this.dataSubType = dataSubType;
		this.sqlType = sqlType;
		this.precision = null;
	}

	private DataType(String dataType, String dataSubType, int sqlType, int precision)
	{
		this.dataType = dataType;
		this.dataSubType = dataSubType;
		this.sqlType = sqlType;
		this.precision = new Integer(precision);
	}

	public abstract String format(Object input, int columnSize, boolean truncate)
		throws ParseException;
	
	
	/**
	 * Computes the derivative between the two values and returns the (possibly new) value
	 * @param current The current value
	 * @param previous The previous value
	 * @param interval  The time difference between the two values
	 * @return The derivative value
	 */
	public Object computeDerivative(Object current, Object previous, int interval)
	{
		// Default for Boolean, Text, Binary and the date types, which do not override it.
		throw new UnsupportedOperationException("Derivative calculations are not supported for " +
												this.toString());
	}

	public Integer getPrecision()
	{
		return precision;
	}

	public String getPrimaryType()
	{
		return dataType;
	}

	public int getSqlType()
	{
		return sqlType;
	}
	
	public abstract Object parse(String text);

	public String getDataSubType()
	{
		return dataSubType;
	}

	public String toString()
	{
		return "DataType[dataType=" + dataType + ", dataSubType=" + dataSubType + "]";
	}

	public static DataType parseType(String dataTypeStr, String dataSubTypeStr)
		throws FirenzeException
	{
		if (StringUtils.isWhiteSpace(dataTypeStr))
		{
			throw new FirenzeException("DataType cannot be empty.");
		}

		// A String type with no subtype defaults to Text, so ("string", "") resolves to TEXT.
		if (dataTypeStr.equalsIgnoreCase(DataType.STRING_STR) && StringUtils.isWhiteSpace(dataSubTypeStr)) {
			dataSubTypeStr = DataType.TEXT.dataSubType;
		}

		// Real still needs an explicit subtype such as Precision:2, or this throws.
		if ((dataTypeStr.equalsIgnoreCase(DataType.REAL_STR) ||
			 dataTypeStr.equalsIgnoreCase(DataType.STRING_STR)) &&
			StringUtils.isWhiteSpace(dataSubTypeStr))
		{
			throw new FirenzeException("DataSubType is required for type Real and String");
		}

		for (int i = 0; i < ALL_TYPES.length; i++)
		{
			// Primary types and subtypes compare case-insensitively. A type without a subtype,
			// such as INTEGER, matches only when the given subtype is blank, so ("Integer", "Foo")
			// falls through to the error.
			if (ALL_TYPES[i].getPrimaryType().equalsIgnoreCase(dataTypeStr) &&
				((ALL_TYPES[i].getDataSubType() == null && StringUtils.isWhiteSpace(dataSubTypeStr)) ||
				 (ALL_TYPES[i].getDataSubType() != null &&
				  ALL_TYPES[i].getDataSubType().equalsIgnoreCase(dataSubTypeStr))))
			{
				// Contains the requested type
				return ALL_TYPES[i];
			}
		}
		
		throw new FirenzeException("Data Type '" + dataTypeStr + "' and Data Sub Type '" +
								   dataSubTypeStr + 
								   "' was not found.  The allowed Types are "
								   + Arrays.asList(ALL_TYPES));
	}

	private static class RealDataType extends DataType
	{

		private final int precision;
		private final NumberFormat numberFormat;

		private RealDataType(String dataType, String dataSubType, int sqlType, int precision)
		{
			super(dataType, dataSubType, sqlType, precision);
			this.precision = precision;
			// The US locale makes the decimal separator a point, and turning grouping off drops
			// thousands separators. format relies on both when it looks for the point.
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
			numberFormat.setGroupingUsed(false);
			numberFormat.setMaximumFractionDigits(precision);
			this.numberFormat = numberFormat;
		}

		public String format(Object data, int columnSize, boolean truncate) throws ParseException
		{
			// Only columnSize minus precision digits may sit before the point, and a leading minus
			// sign counts among them. For PRECISION_1 at size 7 that is 6: 720536.1 has its point
			// at index 6 and passes, while size 6 would throw ParseException.
			int maxIntDigits = columnSize - precision;
			String formatted;
			// NumberFormat is not thread-safe, so each shared constant locks its own formatter.
			synchronized (numberFormat)
			{
				formatted = numberFormat.format((Double)data);
			}
			int decimalPos = formatted.indexOf(".");
			int actualIntDigits = ((decimalPos > 0) ? decimalPos : formatted.length());
			if (actualIntDigits > maxIntDigits)
				throw new ParseException(
					"Number " + formatted + " is too big for column size " + columnSize +
					" having precision " + precision,
					actualIntDigits);
			return formatted;
		}
		
		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public Double parse(String text)
		{
			// Removes every comma before parsing, so 1,234,567.5 becomes 1234567.5. Text that is
			// still not a number throws NumberFormatException.
			int index = text.indexOf(",");
			while (index >= 0)
			{
				text = text.substring(0, index) + text.substring(index + 1);
				index = text.indexOf(",");
			}
			return new Double(Double.parseDouble(text));
		}
		
		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#computeDerivative(java.lang.Object, java.lang.Object, int)
		 */
		@Override
		public Object computeDerivative(Object current, Object previous, int interval)
		{
			double diff = ((Double) current).doubleValue() -
					   ((Double) previous).doubleValue();
			
			return new Double(diff / (double)interval);
		}


	}

	private static class DateDataType extends DataType
	{		
		private final SimpleDateFormat formatter;

		private DateDataType(String dataType, String dataSubType, int sqlType, SimpleDateFormat formatter)
		{
			super(dataType, dataSubType, sqlType);
			// Each instance builds its own formatter from the pattern of the shared DateTime one.
			// format is synchronized because SimpleDateFormat keeps mutable state.
			this.formatter = new SimpleDateFormat(formatter.toPattern());
		}

		public synchronized String format(Object input, int columnSize, boolean truncate)
			throws ParseException
		{
			return DateTime.formatDate((Date) input, formatter);
		}
		
		/* (non-Javadoc)
		 * @see com.zalrador.firenze.common.rdb.DataType#parse(java.lang.String)
		 */
		@Override
		public Date parse(String text)
		{
			try
			{
				// Parsing goes through DateTime.parseDate. A ParseException is rethrown unchecked
				// as IllegalArgumentException naming the text.
				return DateTime.parseDate(text);
			}
			catch (ParseException e)
			{
				throw new IllegalArgumentException("Invalid date: '" + text + "'");
			}
		}
		
	}

	private static String validateLength(String input, int maxLength)
		throws StringIndexOutOfBoundsException
	{
		// Returns the input unchanged when it fits. The exception type is what TEXT.format catches
		// to decide whether to truncate.
		if (input.length() > maxLength)
		{
			throw new StringIndexOutOfBoundsException(
				"Input '" + input + "' is longer than max length " + maxLength);
		}
		return input;
	}


	public static void main(String[] args) throws Exception
	{
		// Prints 720536.1: the text is parsed to a Double, then formatted with one fraction digit
		// into a column of size 7.
		System.out.println(DataType.PRECISION_1.format(DataType.PRECISION_1.parse("720536.1"), 7, false));
	}
	
	
}
