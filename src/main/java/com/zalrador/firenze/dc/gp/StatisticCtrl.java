package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.RawColumn;
import com.zalrador.firenze.common.model.common.RawColumns;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.CollectorLogger;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 *	Used to convert an input String value to the appropriate object based on the statistic definition.
 *  
 */
public class StatisticCtrl {
	/**
	 * Kept as a string so its digit count (ten) can be compared against the length of an incoming
	 * count; any text at least that long may exceed the int range.
	 */
	private static final String INTEGER_MAX = Integer.MAX_VALUE+"";
	private final Statistic statisticDef;
	private final String[] header;
	private final DataType dataType;
	private final int position;
	private final boolean useRawColumns;
	private final Object parsedDefault;

	/**
	 *	Creates a new instance using the given statistic definition and header.
	 *  It is up to the caller to make sure the the header and the statistic definition are in sync.
	 */
	public StatisticCtrl(Statistic statisticDef, String[] header) throws FirenzeException {
		this.statisticDef = statisticDef;
		this.header = header;
		// Type validation runs first, so a malformed data type or a default that does not parse
		// fails construction before any row is read.
		this.dataType = validateType(statisticDef);
		this.useRawColumns = statisticDef.useRawColumns();
		// With raw columns the value is computed from several columns, so no single position
		// applies and -1 marks it unused.
		this.position = useRawColumns?
				-1:
				findPosition(statisticDef.getPositionPattern(), !StringUtils.isWhiteSpace(statisticDef.getDefault()));
		// A blank default is never parsed; only a non-blank default is converted once here and
		// reused for every row.
		if(!StringUtils.isWhiteSpace(statisticDef.getDefault())) {
			parsedDefault = statisticDef.getDataTypeObject().parse(statisticDef.getDefault());
		}else if((statisticDef.getDataTypeObject()).equals(DataType.TEXT)) {
			parsedDefault = (Object) statisticDef.getDefault();
		}else {
			parsedDefault = null;
		}
	}

	/**
	 *	Returns the parsed default value of the statistic. For a blank default of a TEXT
	 *  datatype, the unparsed default is returned.
	 */
	public Object getParsedDefault() throws FirenzeException {
		return parsedDefault;
	}	
	
    /**
	 *	Parses the row and returns the object corresponding to this statistics value for the row.
	 *	If the value will not be able to convert, a {@code RowRejectException} will be thrown.
	 */
	public final Object resolveValue(String[] row) 
	throws RowRejectException,FirenzeException {
		String unparsed = null;
		// Each RawColumns entry may refer to earlier outputs through "RCS_n", so they are computed
		// in order and the last one is the statistic's value.
		if(useRawColumns){
			Collection rowColumns = statisticDef.getRawColumns();
			String[] output = new String[rowColumns.size()];
			Iterator iter = rowColumns.iterator();
			for(int i = 0; i < output.length && iter.hasNext(); i++ ){
				RawColumns rcs = (RawColumns)iter.next();
				try {
					output[i]=calculateRawColumns(row, rcs, output, i);
				}catch(NumberFormatException e) {
					// A non-numeric cell leaves this output null, so the default or a reject applies.
					output[i] = null;
				}
			}
			// Throws ArrayIndexOutOfBoundsException if no RawColumns are defined, since output is
			// then empty.
			unparsed = output[output.length - 1];
			unparsed = transformValue(unparsed, statisticDef.getTransformation());
		}else if(position == -1){
			unparsed = statisticDef.getDefault();
			if(unparsed == null) {
			throw new NullPointerException("A default value was expected for statistic "+statisticDef);
			} 			
		}else if(position < row.length) {
			//TODO, what if default is defined for row?
			unparsed = transformValue(row[position], statisticDef.getTransformation());
		}
		// A row shorter than the position leaves unparsed null and falls through to the default or
		// a reject.
		if(unparsed != null) {
			try {
				// Count statistics ignore the declared data type and parse as a zero-precision
				// real, e.g. "12.7" is read as a whole count.
				if("Count".equals(statisticDef.getStatisticsType())) {
					// We only care about integer counts...
					DataType tempReal =  DataType.parseType("Real","Precision:0");
					return tempReal.parse(unparsed);
				}
			return dataType.parse(unparsed);
			}catch(Exception e) {
				throw new RowRejectException("Input '"+unparsed+"' was not valid for "+statisticDef.getName()+", "+dataType, e);
			}
		} else if(statisticDef.getDefault() != null) {
			return getParsedDefault();
		}else{	
			throw new RowRejectException("The input '"+Arrays.asList(row)+" resulted in a null value for statistic "+ statisticDef);
		}	
	}	

	/**
	 *	Prevents count values from rolling over when going from Long to Int.
	 */
	private String specialCaseBigCounts(String text) {
		if("Count".equals(statisticDef.getStatisticsType()) && text.length()>= INTEGER_MAX.length()) {
			//We need to see if this number is really that big or a rollover from Long to Integer
			long number = Double.valueOf(text).longValue();
			if(number == (long)Integer.MAX_VALUE ) {
				return INTEGER_MAX;
			}else {
				// Wraps values above Integer.MAX_VALUE back into int range, e.g. 2147483650
				// becomes 3.
				return ((int)(number % (long)Integer.MAX_VALUE))+"";
			}
		}else {
			return text;
		}
	}

	private int findPosition(Pattern posPattern, boolean hasDefault) {
		int pos = -1;
		try {
			// A purely numeric pattern is a 1-based column number, e.g. "3" selects index 2; "0"
			// or negatives are rejected.
			pos = Integer.parseInt(posPattern.pattern())-1;
			if(pos<0) {
				throw new ArrayIndexOutOfBoundsException("Statistic positions are 1-based, statistic '"+this+"' is not valid.");
			}
			return pos;
		}catch(NumberFormatException ex) {
			if(header == null)
				throw new IllegalArgumentException("Header must be defined if non-numerical position is used.");
			boolean found = false;
			for(int i = 0; i < header.length; i++) {
				if(posPattern.matcher(header[i]).matches()) {
					pos = i;
					found = true;
					break;
				}
			}
			// When nothing matches but a default exists, -1 is returned so resolveValue uses the
			// default instead of failing.
			if(!found && !hasDefault) {
				throw new IllegalArgumentException("Regular expression "+posPattern.pattern()+" " +"specified in the Position Attribute in "+this+" does not exist in the found header: "+Arrays.asList(header));
			}
			return pos;
		}
	}	
	
	/**
	 *	Transforms the value defined by the string input according to the {@code transformations} collection..
	 */
	private String transformValue(String input, Collection transformations) {
		// Transformations run in order; once any step yields null or throws, the remaining steps
		// are skipped and null is returned.
		for(Iterator iterator = transformations.iterator(); iterator.hasNext() && input != null;) {
			Transformation op = (Transformation)iterator.next();
			ITransformationCtrl opCtrl = new TransformationCtrl(op);
			try {
				CollectorLogger.logDebugExt("Input is '"+input+"'"+"to operation "+op);
				input = opCtrl.apply(input);
			}catch(Exception e) {
				CollectorLogger.logWarn("Operation "+op.toXml()+" caused an exception on input '"+input+"'", e);
				// A failing transformation is logged and turned into null rather than propagated,
				// leaving the caller to use the default or reject the row.
				input = null;
			}
		}
		return input;
	}

	/**
	 *	Returns the value for this row columns to be used in a statistic, a row columns will consist of attributes defining which columns are to be calculated.
	 */
	private String calculateRawColumns(String[] row, RawColumns rcs, String[] rcsOutput, int currentIndex) throws FirenzeException{
		Collection rcCollection = rcs.getRawColumn();
		Iterator iter = rcCollection.iterator();		
		// At least one RawColumn is required; an empty collection throws NoSuchElementException
		// here.
		RawColumn rc = (RawColumn) iter.next();					
		String value = getRawColumnValue(row, rc, rcsOutput, currentIndex);
		if(value == null) {
			return null;
		}
		double result = Double.parseDouble(value);		
		// perform result operator (non-rc) with the iter.next() //
		while(iter.hasNext()){
			rc = (RawColumn) iter.next();								
			String nextText = getRawColumnValue(row, rc, rcsOutput, currentIndex);
			if(nextText == null) {
				return null;
			}
			double nextValue = Double.parseDouble(nextText);
			// operator codes: 1 plus, 2 minus, 3 multiply, 4 divide
			switch(rcs.operator()){
			         case 1:
			        	   result = result + nextValue;
		                   break;
		             case 2:
		            	   result = result - nextValue;
		                   break;
		             case 3:
		            	   result = result * nextValue;
		                   break;
		             case 4:
		            	   // Dividing by zero yields Infinity or NaN rather than an exception, and
		            	   // that text is returned as the value.
		            	   result = result / nextValue;
		                   break;
		             default:
		            	  throw new IllegalArgumentException("Operator is invalid:"+rcs.getOperator());
		    }
		}
		// Returned as double text such as "5.0", which later parsing must accept.
		return result+"";
	}
	
	/**
	 *	Gets this raw column value from the row.
	 */
	private String getRawColumnValue(String[] row, RawColumn rc, String[] rcsOutput, int currentIndex) throws FirenzeException{
		String value;
		String pos = rc.getPosition();
		if(pos.startsWith("RCS_")){
			try{
				int rcpos = Integer.parseInt(rc.getPosition().substring("RCS_".length()));
				// Only outputs already computed (lower indices) may be referenced, which also
				// rules out self-references and cycles.
				if(rcpos >= currentIndex){
					throw new IllegalStateException("The row columns position in "+rc.toXml()+" must be smaller than its own position: "+currentIndex);
				}
				value = rcsOutput[rcpos];
			}catch(NumberFormatException ex){
				RuntimeException re = new IllegalArgumentException("Wrong attribute value for RawColumn element "+rc.toXml());
				re.initCause(ex);
				throw re;
			} 
		}else{
			 // Non-RCS positions are resolved against the header on every call; a column not found
			 // gives index -1 and an array exception.
			 value = row[findPosition(rc.getPositionPattern(), !StringUtils.isWhiteSpace(statisticDef.getDefault()))];
		}
		return transformValue(value, rc.getTransformation());
	}

	/**
	 *	Make sure the statistic definition's data type and sub-type correspond to actual defined data type and, 
	 *  and that the default value, if defined, conforms to the data type definition.
	 */
	private static DataType validateType(Statistic statisticDef) {
		DataType type = null;
		try {
			type = DataType.parseType(statisticDef.getDataType(), statisticDef.getDataSubType());
		}catch(FirenzeException e) {
			throw new IllegalStateException("DataType "+statisticDef.getDataType()+" and subType "+statisticDef.getDataSubType()+" are invalid for statistic "+statisticDef);
		}
		if(!StringUtils.isWhiteSpace(statisticDef.getDefault())) {
			try {
				// The formatted result is discarded; the call only proves the default fits the
				// type, column size and truncation rules.
				type.format(type.parse(statisticDef.getDefault()), statisticDef.getColumnSize(), statisticDef.getTruncate());
			}catch(ParseException e) {
				throw new IllegalStateException("The default value does not match the data type for statistic definition "+statisticDef);			
			}catch(StringIndexOutOfBoundsException indexEx) {
				throw new IllegalStateException("The default value does not match the data type for statistic definition "+statisticDef);	
			}
		}
		return type;
	}

	/**
	 *	Returns the string representation of the statistic.
	 */
	public String toString() {
		return statisticDef.toXml();
	}	
	
}
