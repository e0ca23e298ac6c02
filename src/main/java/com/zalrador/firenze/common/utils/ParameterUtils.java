package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.datastore.Operator;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.rdb.SlaStatus;

import java.util.Collection;
import java.util.Iterator;

public class ParameterUtils {

	
	/**
	 * Outcome of an SLA check; value is trimmed to 63 characters and detail to 975 by the setters,
	 * the constructor included.
	 */
	public static class StatusValueDetail {
		private final SlaStatus status;
		private String value;
		private String detail;
		

		public StatusValueDetail(SlaStatus status, String value, String detail) {
			super();
			this.status = status;
			setValue(value);
			setDetail(detail);
		}
		

		public String getDetail() {
			return detail;
		}

		public String getValue() {
			return value;
		}

		public SlaStatus getStatus() {
			return status;
		}


		public void setValue(String value) {
			this.value = StringUtils.trim(value, 63);
		}


		public void setDetail(String detail) {
			this.detail = StringUtils.trim(detail, 975);
		}
		
	}
	
	
	private ParameterUtils() {
		// Kill instantiating of this utility class
	}
	
	/**
	 * Evaluates whether a given status value or performance interval represents
	 * healthy, unacceptable or degraded behavior based on the provided
	 * parameters.
	 * 
	 * @param value The performance status value.
	 * @param responseSeconds The response time in seconds.
	 * @param params The parameter values that define degraded and unacceptable 
	 * 		behavior.
	 * 
	 * @return An SLA status of healthy, degraded or unacceptable.
	 * 
	 * @throws FirenzeException 
	 */
	public static StatusValueDetail evaluateStatus(String value, double responseSeconds, Parameters params, String dataType)
	throws FirenzeException {

		if( params == null || params.getParameter().isEmpty() )
				return new StatusValueDetail(SlaStatus.HEALTHY, value, "");

		StatusValueDetail result = evaluateStatus(params.getParameterByName("UnacceptableValue"),
												  value,
												  SlaStatus.UNACCEPTABLE,
												  dataType);
		if(result == null)
		{
			// Response time is compared as a Double using the "Real" type, whatever dataType is.
			result = evaluateStatus(params.getParameterByName("UnacceptableResponseTime"),
													  new Double(responseSeconds),
													  SlaStatus.UNACCEPTABLE,
													  "Real");
		}
		
		if ( result == null )
		{
			result = evaluateStatus(params.getParameterByName("DegradedValue"),
					  value,
					  SlaStatus.DEGRADED,
					  dataType);
		}
		
		if ( result == null )
		{
			result = evaluateStatus(params.getParameterByName("DegradedResponseTime"),
					  new Double(responseSeconds),
					  SlaStatus.DEGRADED,
					  "Real");
		}
				
		if ( result == null )
		{
			return new StatusValueDetail(SlaStatus.HEALTHY, value, "");
		}

		return result;
	}
	
	
	
	/**
	 * A parameter is "caught" when its operator test holds, which is the failing case; returns
	 * null when no parameter matches.
	 */
	private static StatusValueDetail evaluateStatus(Collection parameters, Object value,
			SlaStatus paramFailResult, String dataType)
	throws FirenzeException {
		
		for (Iterator i = parameters.iterator(); i.hasNext();) {
			Parameter param = (Parameter) i.next();
			Operator operator = Operator.getInstance(param.getOperator());

			Object[] args = getArgs(operator, value,param.getValue());

			boolean caught = Operator.test(operator, args, dataType);
			if( caught ) {
			    return new StatusValueDetail(paramFailResult, value+"", "Does not pass parameter '"+param.getName()+": "+param.getOperator()+" " +param.getValue());
			} 
		}
		return null;
	}
	
	/**
	 * The delimiter is used as a regex by split, e.g. delimiter "," on "1,5" gives {curValue, "1",
	 * "5"}.
	 */
	public static Object[] getArgs(Operator operator, Object curValue, String paramValueUnsplit){
		// The first argument is the current value, followed by the comparison value(s)
		// stored in the parameter value.
		Object[] args;
		if (operator.getDelimiter() != null)
		   {
	            String[] values =  paramValueUnsplit.split(operator.getDelimiter());  
        	    args = new Object[values.length + 1];
		       
			    //populate first n + 1 entries in list 
			    //with the current value and the n numbers in the string
			    args[0] = curValue;
			    System.arraycopy(values, 0, args, 1, values.length);
		   }
		else
		{		
            // no delimiter: the whole parameter value is the single comparison value
			 args = new Object[]{curValue, paramValueUnsplit};
		}
		return args;
	}
}
