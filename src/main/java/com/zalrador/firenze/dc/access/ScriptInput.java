package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.datastore.Operator;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.ParameterUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Runs a configured command through CommandInput and turns its output into a pass (status 1) or
 * fail (status 0) by comparing it with ComparisonValue using ComparisonOperator.
 */
public class ScriptInput extends AbstractInput {

   // The 'command' to be run to get the metric value.
   // {MANAGEDDEVICE} is replaced with the DNS name when this command is run.
   private static final String PROP_COMMAND = "Command";

	// the operator to compare the command output with PROP_COMPARISON_VALUE.
	// A success status is returned if output <operator> PROP_COMPARISON_VALUE
	// is true.  Valid values include:
	// '>' - greater than
	// '<' - less than
	// '=' - equal to
	// '>=' - greater or equal to
	// '<=' - less than or equal to
	// '!=' - not equal to
	// 'like' - PROP_COMPARISON_VALUE is a regular expression matched against the output
	private static final String PROP_COMPARISON_OPERATOR = "ComparisonOperator";
	
	// the value to compare the command output against.  For example, if
	// this is set to 95, PROP_COMMAND returns 105, and PROP_COMPARISON_OPERATOR
	// is '>', a success is returned.
	private static final String PROP_COMPARISON_VALUE = "ComparisonValue";

	private static final String GREATER_THAN = ">";
	private static final String GREATER_THAN_EQUAL_TO = ">=";
	private static final String LESS_THAN = "<";
	private static final String LESS_THAN_EQUAL_TO = "<=";
	private static final String EQUAL_TO = "=";
	private static final String NOT_EQUAL_TO = "!=";
	public static final String BETWEEN = "between [a,b]";
	public static final String LEFTEXCLUSIVE_BETWEEN = "between (a,b]";
	public static final String RIGHTEXCLUSIVE_BETWEEN = "between [a,b)";
	public static final String ALLEXCLUSIVE_BETWEEN = "between (a,b)";
	public static final String LIKE = "like";
	public static final String LIKEIN = "likein";
	public static final String NOT_LIKE = "not like";
	public static final String IN = "in";
	public static final String NOTIN = "not in";

	private CommandInput cmdInput;

	public ScriptInput(Input input) {
		super(input);
	}
	
	@Override
	public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
			StateParameters stateParams, boolean thorough) throws FirenzeException {
		// Callers must use getFormattedData, which reports a status and message instead of raw
		// command output.
		throw new UnsupportedOperationException("Only getFormattedData() is supported.");
	}

	@Override
	public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
			StateParameters stateParams, boolean thorough) throws FirenzeException {
		try {
			long start = System.currentTimeMillis();
			boolean outputIsNumeric = true;
			String command = "";
			if(mdProps != null && mdProps.getPropertyByName(PROP_COMMAND) != null)
				command = mdProps.getPropertyByName(PROP_COMMAND).getValue();
			if(StringUtils.isWhiteSpace(command))
				throw new FirenzeException("Command property is required.");
			// Do literals replacement
			command = StringUtils.replaceLiterals(command, "{MANAGEDDEVICE}", managedDeviceDns);
			// Reads the platform of the JVM running the agent, not that of the managed device.
			boolean agentOnWindows = System.getProperty("os.name").indexOf("Windows") >= 0;			
			// Agents running on Windows pass the CR post-argument to the command.
			if (agentOnWindows) {
			   // Adds the property to the caller's mdProps, so the same property object keeps it
			   // after this call.
			   mdProps.addProperty("CmdPostArgs", "CR");
			}
			

			String comparisonOperator = "";
			if(mdProps != null && mdProps.getPropertyByName(PROP_COMPARISON_OPERATOR) != null)
				comparisonOperator = mdProps.getPropertyByName(PROP_COMPARISON_OPERATOR).getValue();
			if(StringUtils.isWhiteSpace(comparisonOperator)) 
				throw new FirenzeException("ComparisonOperator property is required.");

			String comparisonValue = "";
			if(mdProps != null && mdProps.getPropertyByName(PROP_COMPARISON_VALUE) != null)
				comparisonValue = mdProps.getPropertyByName(PROP_COMPARISON_VALUE).getValue();
			if(StringUtils.isWhiteSpace(comparisonValue)) 
				throw new FirenzeException("ComparisonValue property is required.");
			
			// The string lookup covers the plain operators; the branches below map the spelled-out
			// forms such as "not like" and the between variants to their Operator constants.
			Operator operator = Operator.getInstance(comparisonOperator);
			
			if (NOT_LIKE.equals(comparisonOperator))
				operator = Operator.NOTLIKE;
	 	   else if (BETWEEN.equals(comparisonOperator))
	 		   operator = Operator.BETWEEN;
	 	   else if (LEFTEXCLUSIVE_BETWEEN.equals(comparisonOperator))
	 		   operator = Operator.LEFTEXCLUSIVE_BETWEEN;
	 	   else if (RIGHTEXCLUSIVE_BETWEEN.equals(comparisonOperator))
	 		   operator = Operator.RIGHTEXCLUSIVE_BETWEEN;
	 	   else if (ALLEXCLUSIVE_BETWEEN.equals(comparisonOperator))
	 		   operator = Operator.ALLEXCLUSIVE_BETWEEN;
			
			// These operators compare text, so every output line is tested; all other operators
			// compare the first line as a number.
			if(LIKE.equals(comparisonOperator) || LIKEIN.equals(comparisonOperator)
			      || NOT_LIKE.equals(comparisonOperator) || IN.equals(comparisonOperator) || NOTIN.equals(comparisonOperator))
			   outputIsNumeric = false;
			
			Input input = new Input();
			input.setCommand(command);
			cmdInput = new CommandInput(input);

			DataEnvelope result = cmdInput.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);
			String[] resultArray = result.getRawDataArray();
			// Empty output yields status 0 with a message rather than an exception.
			if(resultArray == null || resultArray.length <= 0)
			   return DataEnvelope.transactionResponse(0, "The command " +
			                                           command + " did not return any output.", System.currentTimeMillis() - start);
			
			int status;
			String message;
			if(!outputIsNumeric) {
			   // Not a number operator.  resultArray should contain text.
				if(Operator.LIKE.equals(operator) || Operator.NOTLIKE.equals(operator) || Operator.LIKEIN.equals(operator)) {
					// Test pattern to make sure it is valid.
					try {
						// Compiling first turns a bad pattern into a clear configuration error
						// before any line is tested.
						Pattern.compile(comparisonValue);
					} catch(PatternSyntaxException syntaxExc) {
						throw new FirenzeException("ComparisonValue is not a valid regular expression.", syntaxExc);
					}
				}
				// Starts from failure; the message prepared here stays only if no line matches.
				status = 0;
				if(resultArray.length > 1)
					message = "None of the " + resultArray.length + " lines of output of the command '" +
                    command + "' satisfies the condition '" + comparisonOperator + " " + comparisonValue +
                    "'" + ".  The first line of output is: " + resultArray[0];
				else
					message = "The following output of command '" + command +
						"' does not satisfy the condition '" + comparisonOperator + " " + comparisonValue + "': " +
						resultArray[0];
				// Go through and see if any result will match the pattern.
				for(int i = 0; i < resultArray.length; i++) {
					String resultStr = resultArray[i];
					// Any one matching line is enough for success; the loop stops at the first
					// match.
					Object[] args = ParameterUtils.getArgs(operator, resultStr, comparisonValue);
					boolean caught = Operator.test(operator, args, "String");
					if (caught) {
					   status = 1;
                  message = "The following command output on line " + (i + 1) +
                            " satisfies the condition: " + resultStr;
					   break;
					}
					else
						StaticLogger.logDebug("Line " + (i + 1) + " of " + resultArray.length + ": " + resultStr +
						                      " of the output from command '" + command + 
						                      "' did not match the regular expression " + comparisonValue);
				}
			} else {
			   // Number operator.  resultArray should contain a number.  If
			   // comparisonValue (anticipated double) is not parseable, throw
			   // a FirenzeException.
				try {
				   // Checks only that a single-number value parses; the parsed number is discarded.
				   if (operator.getDelimiter() == null)
				      new Double(comparisonValue);
				} catch(NumberFormatException numEx) {
					throw new FirenzeException("ComparisonValue property value must be a number (between " +
					                           Double.MIN_VALUE + " and " + Double.MAX_VALUE +
					                           ") when ComparisonOperator is " + comparisonOperator, numEx);
				}
				// Only the first line of output should be considered.
				String resultStr = resultArray[0];
				Object[] args = ParameterUtils.getArgs(operator, resultStr, comparisonValue);
				boolean caught = false;
				try {
				   // With "Real", non-numeric output can throw NumberFormatException; it is caught
				   // here, and caught stays false, so such output counts as a failure.
				   caught = Operator.test(operator, args, "Real");
				} catch (NumberFormatException ex) {
				   int status1 = 0;
				   String message1 = "Output of command " + command +
				                     " should be a number between " + Double.MIN_VALUE + " and " + Double.MAX_VALUE +
							            ", but was: " + resultStr;
				}
				if(caught) {
				   status = 1;
				   message = "The output " + resultStr + " satisfies the condition";
				} else {
				   status = 0;
				   message = "The output " + resultStr + " of command '" + command +
				             "' does not satisfy the condition '" + comparisonOperator + " " + comparisonValue + "'";
				}
			}
			// Caps the message at 1000 characters: 997 characters plus "..." when longer.
			if(message.length() > 1000)
				message = message.substring(0, 1000 - 3) + "...";
			return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
	   } catch ( Throwable t ) {
	      // Every failure, including the configuration errors above, comes out wrapped in this
	      // single exception type.
	      throw new FirenzeException( "Script Input Error", t );
	   }
	}
}
