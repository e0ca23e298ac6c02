/*
 * Runs a configured SQL query against a managed device's database and turns the result into a
 * DataEnvelope. The constructor picks the first vendor element present (Oracle, MySQL, SQL
 * transaction, SQL Server) and its query text. getFormattedData hands off to getEnvelopeData,
 * which builds a connection id, gets a connection from RdbControl and takes one of two paths. It
 * either returns every row as strings, or, for a SQL transaction with a Query property, tests the
 * first cell against ComparisonOperator and ComparisonValue. SQL and RDB failures go to
 * insideCaughtException, which returns a shared "false" envelope or throws a FirenzeException
 * carrying a remedy.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.datastore.Operator;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.IJdbcImpl;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.ParameterUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class collects data from a JDBC source.
 */
public class JdbcInput extends AbstractInput {

  private static final String URL_SEPARATOR = ":";
  private static final String URL_ORACLE_DRIVER_PREFIX = "jdbc:oracle:thin:@";
  /**
   * These formatters are shared static SimpleDateFormat instances, which are not thread-safe, so
   * each use below synchronizes on the instance it formats with.
   */
  private static SimpleDateFormat SQLServerJdbcDateTimeFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");
  private static SimpleDateFormat SQLServerJdbcRunDateFormat = new SimpleDateFormat(
      "yyyyMMdd");
  private static SimpleDateFormat SQLServerJdbcRunTimeFormat = new SimpleDateFormat(
      "HHmmss");  
  /**
   * Substitution parameter names put into params when the state context is a timestamp, so a query
   * can refer to the run date, run time and full timestamp.
   */
  private static final String FZE_RUN_DATE = "FzeRunDate";
  private static final String FZE_RUN_TIME = "FzeRunTime";
  private static final String FZE_TIMESTAMP= "FzeTimeStamp";
  /**
   * Property names read from mdProps only in the transaction comparison branch; both must be
   * non-blank there or a FirenzeException is thrown.
   */
  private static final String PROP_COMPARISON_OPERATOR = "ComparisonOperator";
  private static final String PROP_COMPARISON_VALUE = "ComparisonValue";
  /**
   * Operator strings accepted in ComparisonOperator; they reach Operator.getInstance, and the
   * between and not-like forms are also mapped explicitly after that lookup.
   */
  private static final String GREATER_THAN = ">";
  private static final String GREATER_THAN_EQUAL_TO = ">=";
  private static final String LESS_THAN = "<";
  private static final String LESS_THAN_EQUAL_TO = "<=";
  private static final String EQUAL_TO = "=";
  private static final String NOT_EQUAL_TO = "!=";
  /**
   * In the four between forms, a square bracket marks an inclusive end and a round bracket an
   * exclusive one; for these the ComparisonValue is not parsed as a single number.
   */
  public static final String BETWEEN = "between [a,b]";

  public static final String LEFTEXCLUSIVE_BETWEEN = "between (a,b]";

  public static final String RIGHTEXCLUSIVE_BETWEEN = "between [a,b)";

  public static final String ALLEXCLUSIVE_BETWEEN = "between (a,b)";
 
  /**
   * Comparisons with like, likein, not like, in and not in run in string mode ("String") rather
   * than numeric mode ("Real").
   */
  public static final String LIKE="like";
  public static final String LIKEIN="likein";  
  
  public static final String NOT_LIKE="not like";
  public static final String IN  ="in";
  public static final String NOTIN="not in";  
  
  /**
   * Remedy text set on an RdbException when a SQL transaction with Vendor SQLServer fails and the
   * message names a missing SQLServerDriver class.
   */
  private static final String MISSING_SQLSERVER_DRIVER_REMEMDY = "Download the SQL Server 2000 Driver for JDBC SP3 or above "
      + "from Microsoft (note: you will need a different driver for different versions of SQL Server) "
      + "Install it "
      + "Copy the following jar files from where they were installed (by default "
      + "C:\\Program Files\\Microsoft SQL Server 2000 Driver for JDBC\\lib) to "
      + "Longitude\\lib\\ext directory on the Longitude Statistics Server: "
      + "msbase.jar,mssqlserver.jar,msutil.jar "
      + "Restart the Statistics Server using the Home \u00bb Administration \u00bb "
      + "Component Management \u00bb Start-up/Shutdown function in the Longitude Web UI";
          
  /**
   * Query text of the chosen vendor element; per call, a non-blank Query property in mdProps takes
   * its place.
   */
  private final String query;
  private final IJdbcImpl jdbcImpl;
  /**
   * When set and the call is not thorough, connection failures return noConnectReturn instead of
   * throwing.
   */
  private boolean returnOnNoConnectFlag;
  /**
   * Built once per instance as a single row {"false", ""}; insideCaughtException writes the latest
   * failure message into its second cell and returns the same object each time.
   */
  private DataEnvelope noConnectReturn;
  /**
   * Set only for the SQL Server element when LightRegistration is "yes"; then non-archived calls
   * connect and return an empty envelope without querying.
   */
  private  boolean lightRegistrationFlag = false;

  /**
   * The vendor elements are checked in a fixed order, so if several are present Oracle wins over
   * MySQL, MySQL over SQL transaction, and that over SQL Server.
   */
  public JdbcInput(final Input input) {
    super(input);
    if (input.getJdbc().getOracle() != null) {
      jdbcImpl = input.getJdbc().getOracle();
      query = jdbcImpl.getValue();
    }
    else if (input.getJdbc().getMySQL() != null) {
      jdbcImpl = input.getJdbc().getMySQL();
      query = jdbcImpl.getValue();
    }
    else if (input.getJdbc().getSQLTransaction() != null) {
      jdbcImpl = input.getJdbc().getSQLTransaction();
      query = jdbcImpl.getValue();
    }
    else if (input.getJdbc().getSQLServer() != null) {
      jdbcImpl = input.getJdbc().getSQLServer();
      query = jdbcImpl.getValue();
      if( "yes".equalsIgnoreCase( input.getJdbc().getSQLServer().getLightRegistration() ))
      {
    	  lightRegistrationFlag = true;
      }
    }
    else {
      jdbcImpl = null;
      query = null;
    }
    // ReturnOnNoConnect is compared case-insensitively with "yes"; any other value, including
    // null, clears the flag.
    if ("yes".equalsIgnoreCase(jdbcImpl.getReturnOnNoConnect())) {
      returnOnNoConnectFlag = true;
    }
    else {
      returnOnNoConnectFlag = false;
    }
    noConnectReturn = new DataEnvelope(new String[][] { { "false", "" } }, -1);
  }

  /**
   * Entry point for a collection; all work is done in getEnvelopeData.
   */
  @Override
  public DataEnvelope getFormattedData(
      final String managedDeviceDns,
      final FirenzeProperties mdProps,
      final Parameters params,
      final StateParameters stateParams,
      final boolean thorough) throws FirenzeException {
    return getEnvelopeData(managedDeviceDns, mdProps, params, stateParams, thorough);
  }

  /**
   * Builds a connection id, connects, and returns rows, a comparison result or a failure envelope;
   * every exit passes through the finally block that releases JDBC resources.
   */
  private DataEnvelope getEnvelopeData(final String managedDeviceDns,
      final FirenzeProperties mdProps,
      final Parameters params,
      StateParameters stateParams,
      final boolean thorough)
      throws FirenzeException {
    LOGGER.logDebug(RB.getString("EXECUTE_QUERY", query, managedDeviceDns));
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    int collectionExceptionCode = 0;
    String collectionExceptionMessage = null;
    Vector rows = null;
    long startTime = 0;

    // The vendor implementation updates properties before any property below is read.
    jdbcImpl.updateProperties(managedDeviceDns, mdProps, params);

    if (input.getJdbc().getSQLServer() != null) {
      Property prop = mdProps.getPropertyByName("DatabaseURL");
      if (prop != null) {
        String url = prop.getValue();
        String substitutedUrlText = url.replace("~host~", managedDeviceDns);
        prop.setValue(substitutedUrlText);
      }
    }
    // The URL is read here only for the debug log; it stays empty when no DatabaseURL property
    // exists.
    Property prop = mdProps.getPropertyByName("DatabaseURL");

    String url = "";
    if (prop != null) {
      url = prop.getValue();
    }
    LOGGER.logDebug(managedDeviceDns + " mdProps:" + mdProps.toString());
    LOGGER.logDebug(managedDeviceDns + " url:" + url);
    // Database part of the id: DatabaseName, else DatabaseURL, else the current time in
    // milliseconds, which makes the id differ on each call.
    String databaseNameId = mdProps.safeGetValue("DatabaseName");
    if (StringUtils.isWhiteSpace(databaseNameId)) {
      databaseNameId = mdProps.safeGetValue("DatabaseURL");
      if (databaseNameId == null) {
        databaseNameId = new Long(System.currentTimeMillis()).toString();
      }
    }

    // Connection id is device, database, user and password hash joined by dots, e.g.
    // "db1.sales.app.<hash>"; adding "" turns a null password into "null" before hashing, and the
    // password itself never appears in the id.
    String id = managedDeviceDns
      + "."
      + databaseNameId
      + "."
      + mdProps.safeGetValue("DatabaseUser")
      + "."
      + (mdProps.safeGetValue("DatabasePassword") + "").hashCode();
    Date endTime = null;
    try {
      // Timing starts before the connection is obtained, so reported response times include
      // connection setup.
      startTime = System.currentTimeMillis();
      conn = RdbControl.getConnection(id, mdProps);
      stmt = conn.createStatement();
      boolean isTransaction = input.getJdbc().getSQLTransaction() != null;
      boolean isSQLServer = input.getJdbc().getSQLServer() != null;
      String textFieldColumns = "";
      // The text column list is wrapped in commas, e.g. "2,5" becomes ",2,5,", so a column number
      // only matches as a whole item: column 5 matches ",5," while column 15 does not.
      if (isSQLServer) {
        textFieldColumns = input.getJdbc().getSQLServer().getTextFields();
        if (!StringUtils.isWhiteSpace(textFieldColumns)) {
          textFieldColumns = "," + textFieldColumns + ",";
        }
      }
      // A non-blank Query property overrides the element query and, for a SQL transaction with no
      // element query, selects the comparison branch.
      String applicationPropertyQuery = mdProps.safeGetValue("Query");

      String comparisonOperator;
      String comparisonValue;
      // Connect-only transactions just toggle auto-commit to exercise the connection and return an
      // empty envelope with zero response time.
      if (isTransaction && input.getJdbc().getSQLTransaction().getConnectOnly()) {
        conn.setAutoCommit(false);
        conn.setAutoCommit(true);
        return new DataEnvelope(new String[][] {
           	new String[0]
        }, 0L);
      }
      // The row path runs unless this is a SQL transaction whose element query is blank and whose
      // Query property is set; that case goes to the comparison branch.
      if ( !isTransaction || !StringUtils.isWhiteSpace(query) || StringUtils.isWhiteSpace(applicationPropertyQuery) ) {
  	    String strQuery = query;
        // State parameters are read from the input first, so the context examined below reflects
        // them.
        readStateParametersFromInput(managedDeviceDns, mdProps, params, stateParams, thorough);
        String timeStamp = null;
        if (stateParams == null) {
          stateParams = new StateParameters();   
          LOGGER.logDebug("StateParameters was null");
        }
        Context cntxt = stateParams.getContext();
        if ( cntxt == null ){
          LOGGER.logDebug("Context was null");
        }
        else {
          // Only a context whose unit is exactly "timestamp" causes the run date, run time and
          // timestamp parameters to be injected.
          if (!"timestamp".equals( cntxt.getUnit())) {
            LOGGER.logDebug("Context not a timestamp");
          }
          else    // context is timestamp so fill FzeRunXXX fields
          {
            timeStamp = cntxt.getValue();
            LOGGER.logDebug("Existing context, value=" + timeStamp);
            
            // With no stored value, the current time is formatted as yyyy-MM-dd HH:mm:ss and set
            // as a new timestamp context in stateParams.
            if (timeStamp == null) {
              Context context = new Context();
              Calendar calendar = Calendar.getInstance();
              Date date = calendar.getTime();
              synchronized(SQLServerJdbcDateTimeFormat) {
                timeStamp = SQLServerJdbcDateTimeFormat.format(date);
              }
              context.setValue(timeStamp);
              context.setUnit("timestamp"); 
              LOGGER.logDebug("Creating context, setting value=" + context.getValue());
              stateParams.setContext(context);
            }
            // Inject the extra parameters and set substitution values            
            String run_date = "20080101";
            String run_time = "000000";
            try {
              Date date = DateTime.parseDate(timeStamp);
              synchronized(SQLServerJdbcRunDateFormat) {
                run_date = SQLServerJdbcRunDateFormat.format(date);
              } 
              synchronized(SQLServerJdbcRunTimeFormat) {
                run_time = SQLServerJdbcRunTimeFormat.format(date);
              }  
            }
            catch( ParseException pe ) {
              // leave the defaults
            }

            // Old values are removed before adding, so each name appears once in params even when
            // the same params object is reused across calls.
            params.removeParameter( FZE_RUN_DATE );
            params.removeParameter( FZE_RUN_TIME );
            params.removeParameter( FZE_TIMESTAMP );
            Parameter paramRunDate = new Parameter( FZE_RUN_DATE, "SUBSTITUTION", run_date);
            params.addParameter(paramRunDate);
            Parameter paramRunTime = new Parameter( FZE_RUN_TIME, "SUBSTITUTION", run_time);
            params.addParameter(paramRunTime);
            Parameter paramTimeStamp = new Parameter( FZE_TIMESTAMP, "SUBSTITUTION", timeStamp);
            params.addParameter(paramTimeStamp);
          } // else
        } // else          
  	    if (!StringUtils.isWhiteSpace(applicationPropertyQuery)) {
          strQuery = applicationPropertyQuery;
  	    }
        LOGGER.logDebug("JdbcInput: mdProps=" + mdProps.toXml() + "\n"
            + "JdbcInput: params=" + params.toXml() + "\n"
            + "JdbcInput: stateParams=" + stateParams.toXml());
        // The collection entity is computed only for the debug log line.
        FirenzeCollection fzeColl = (stateParams == null ) ? null : (FirenzeCollection ) stateParams.getAttribute("FirenzeCollection");
        String entity = (fzeColl == null) ? "null" : fzeColl.getApplication()+";"+fzeColl.getComponent()+";"+fzeColl.getInstance();
        LOGGER.logDebug("JdbcInput, entity=" + entity);
        // A CollectionId property marks an archived collection; light registration skips the query
        // only when it is absent.
        boolean archived = ( mdProps.getPropertyByName("CollectionId") != null );
        
  	    if (!archived && isSQLServer && lightRegistrationFlag) {
  	    	LOGGER.logDebug("SQLServer connection for a registration only not for a regular collection.");
  	    	conn.setAutoCommit(false);
  	    	conn.setAutoCommit(true);
  	    	return new DataEnvelope(new String[][] {
  	           		new String[0]
  	        }, 0L);
  	    }
        // Substitution happens after the Fze parameters are injected, so a query can use them.
        String substitutedQuery = applySubstitutionParams(managedDeviceDns, params, strQuery, mdProps);
        LOGGER.logDebug("substitutedQuery for device " + managedDeviceDns + " is " + substitutedQuery);
        rset = stmt.executeQuery(substitutedQuery);
        int colCount = rset.getMetaData().getColumnCount();
        rows = new Vector();
        // Every cell is read as a string with getString; SQL NULL stays null in the row.
        while (rset.next()) {
          String[] row = new String[colCount];
          for (int j = 0; j < colCount; j++) {
            String s = rset.getString(j + 1);
            if( s != null && isSQLServer &&
                !StringUtils.isWhiteSpace(textFieldColumns)) {
              // match the column number with the list of text fields              
              if (Pattern.matches(".*," + (j+1) + ",.*", textFieldColumns)) {
               System.out.println("Column " + j + " matches");
               // replace FirenzeConstants.NEWLINE with blank, then replace
               // existing newlines with FirenzeConstants.NEWLINE so subparsing
               // of data works properly
                if (s.indexOf(FirenzeConstants.NEWLINE) != -1) {
                  LOGGER.logDebug("found FirenzeConstants.NEWLINE in " + s);
                  s = s.replace(FirenzeConstants.NEWLINE," ");
                  LOGGER.logDebug("replaced FirenzeConstants.NEWLINE in " + s);
                }
                if (s.indexOf("\n") != -1) {
                  LOGGER.logDebug("found n in " + s);
                  s = s.replace("\n",FirenzeConstants.NEWLINE);
                  LOGGER.logDebug("replaced n in " + s);
                }
              }     // if pattern match 
            }
            row[j] = s;
          } // for j
          rows.add(row);
        } // while next
  
          //  Store the last data received from this query
        long responseMillis = System.currentTimeMillis() - startTime;
        // The rows become an array, are stored as the last data in stateParams, and are returned
        // with the elapsed time since start.
        String[][] arrayRows = (String[][]) rows.toArray(new String[rows.size()][]);
        StateParameterUtils.updateStateParam( stateParams, endTime, arrayRows, -1, true );
        return new DataEnvelope(arrayRows, responseMillis);
      }
      else {
        comparisonOperator = mdProps.safeGetValue(PROP_COMPARISON_OPERATOR);
        comparisonValue = mdProps.safeGetValue(PROP_COMPARISON_VALUE);
        if (StringUtils.isWhiteSpace(comparisonOperator)) {
          throw new FirenzeException("ComparisonOperator property is required.");
        }
        if (StringUtils.isWhiteSpace(comparisonValue)) {
          throw new FirenzeException("ComparisonValue property is required.");
        }
        try {
          String substitutedQuery = applySubstitutionParams(managedDeviceDns, params, applicationPropertyQuery, mdProps);
          LOGGER.logDebug("substitutedQuery for device " + managedDeviceDns + " is " + substitutedQuery);
          rset = stmt.executeQuery(substitutedQuery);
          // Only the first column of the first row is compared; any further rows or columns are
          // ignored.
          if (rset.next()) {
            String s = rset.getString(1);
            // A null first cell ends the check with code 0 and a "returned null" message.
            if (s == null) {
              collectionExceptionMessage = "Query returned null.";
              return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis() - startTime);
            
            }
            boolean outputIsNumeric = true;
            // getInstance gives the operator for the plain strings; the explicit checks then set
            // the not-like and the four between operators from their string forms.
            Operator operator = Operator.getInstance(comparisonOperator);
            
            if(NOT_LIKE.equals(comparisonOperator)){
            	operator=Operator.NOTLIKE;
            }else if(BETWEEN.equals(comparisonOperator)){
            	operator=Operator.BETWEEN;             	
            }else if(LEFTEXCLUSIVE_BETWEEN.equals(comparisonOperator)){
            	operator=Operator.LEFTEXCLUSIVE_BETWEEN;             	
            }else if(RIGHTEXCLUSIVE_BETWEEN.equals(comparisonOperator)){
            	operator=Operator.RIGHTEXCLUSIVE_BETWEEN;             	
            }       
            else if( ALLEXCLUSIVE_BETWEEN.equals(comparisonOperator)){
            	operator=Operator.ALLEXCLUSIVE_BETWEEN;             	
            }

            
            if( LIKE.equals(comparisonOperator)||
                LIKEIN.equals(comparisonOperator)||
                NOT_LIKE.equals(comparisonOperator)||
                IN.equals(comparisonOperator)||
            	NOTIN.equals(comparisonOperator)){
            	outputIsNumeric = false;
            }
            // In numeric mode a single ComparisonValue must parse as a Double, otherwise a
            // FirenzeException is thrown; between values are handed to ParameterUtils.getArgs
            // unparsed.
            if (outputIsNumeric) {
              try {
                // The parse only validates a single-number ComparisonValue; the value itself is discarded.
                if (!BETWEEN.equals(comparisonOperator)
                    && !LEFTEXCLUSIVE_BETWEEN.equals(comparisonOperator)
                    && !RIGHTEXCLUSIVE_BETWEEN.equals(comparisonOperator)
                    && !ALLEXCLUSIVE_BETWEEN.equals(comparisonOperator)) {
                  new Double(comparisonValue);
                }
              }
              catch (final NumberFormatException numEx) {
                throw new FirenzeException("ComparisonValue property value must be a number (between 4.9E-324 and 1.7976931348623157E308) when ComparisonOperator is " + comparisonOperator,
                    numEx);
              }

              // The arguments are tested as "Real": a match returns code 1 at once, a miss records
              // code 0 and falls through to the final return, and a non-numeric result returns
              // code 0 with a message naming it.
              Object[] args=ParameterUtils.getArgs(operator,s,comparisonValue);
              boolean caught=false;
              try{
            	  caught=Operator.test(operator, args, "Real");
            	  if(caught){
                      collectionExceptionCode = 1;
                      collectionExceptionMessage = "The output " + s + " satisfies the condition";
                      return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis()
                              - startTime);
                  }
                  else {
                      collectionExceptionCode = 0;
                      collectionExceptionMessage = "The following result does not satisfy the condition '" + comparisonOperator + " " + comparisonValue + "': " + s;
                  }
              
              }catch(NumberFormatException ex){
            	  collectionExceptionMessage="Result should be a number between 4.9E-324 and 1.7976931348623157E308, but was: "+s;
            	  collectionExceptionCode = 0;
                  return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis() - startTime);                	  
              }
            }
            else {
              
              // Like, not-like and likein treat ComparisonValue as a regular expression, so it
              // must compile or a FirenzeException is thrown before testing.
              if( Operator.LIKE.equals(operator) ||
                  Operator.NOTLIKE.equals(operator)||
                  Operator.LIKEIN.equals(operator)){
                try {
                  Pattern.compile(comparisonValue);
                } 
                catch (PatternSyntaxException syntaxExc) {
                  throw new FirenzeException("ComparisonValue is not a valid regular expression.",syntaxExc);
                }
              }

              // The failure message and code 0 are set first; a match replaces them with code 1
              // and a "satisfies" message.
              collectionExceptionMessage = "The following result does not satisfy the condition '" + comparisonOperator + " " + comparisonValue + "': " + s;
              collectionExceptionCode = 0;
              
              Object[] args=ParameterUtils.getArgs(operator,s,comparisonValue);
              boolean caught=Operator.test(operator, args, "String");
              
              if(caught){
                collectionExceptionCode = 1;
                collectionExceptionMessage = "The output " + s + " satisfies the condition";
              }
              
            }
          }
          else {
            // An empty result set is reported with code 0 rather than as an error.
            collectionExceptionCode = 0;
            collectionExceptionMessage = "Query returned no rows.";
            return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis() - startTime);
          }
        }
        catch (SQLException e) {
          // Query errors in the comparison branch become a code 0 response here and never reach
          // insideCaughtException.
          collectionExceptionCode = 0;
          collectionExceptionMessage = "Query failed. " + FirenzeUtils.allMessages(e);
          return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis() - startTime);
        }
      }
      // Reached by string-mode tests and numeric misses, returning whatever code and message were
      // last set.
      return DataEnvelope.transactionResponse(collectionExceptionCode, collectionExceptionMessage, System.currentTimeMillis() - startTime);

    }
    catch (SQLException sqle) {
      // Errors from connecting, creating the statement or the row path are mapped by
      // insideCaughtException.
      return insideCaughtException(managedDeviceDns, mdProps, thorough, id, sqle);
    }
    catch (RdbException rdbe) {
      return insideCaughtException(managedDeviceDns, mdProps, thorough, id, rdbe);
    }
    finally {
      // Runs on every return and throw above, so result set, statement and connection are released
      // in all cases.
      RdbUtils.cleanUpJdbc(rset, stmt, conn);
    }

  }

  /**
   * Maps a connection or query failure to a return value or exception; the order of checks decides
   * which remedy, if any, is attached.
   */
  private DataEnvelope insideCaughtException(String managedDeviceDns,
      FirenzeProperties mdProps,
      boolean thorough,
      String id,
      Exception e) throws FirenzeException {
    String message = e.getMessage();
    // For a SQL transaction with Vendor SQLServer, a socket write reset closes the connections
    // registered under this id; an error while closing is only logged.
    if (input.getJdbc().getSQLTransaction() != null) {
      String vendorForSqlTransaction = mdProps.safeGetValue("Vendor");
      if ("SQLServer".equalsIgnoreCase(vendorForSqlTransaction)) {
        if (message.indexOf("Connection reset by peer: socket write error") >= 0) {
          try {
            RdbControl.close(id);
          }
          catch (Exception e2) {
            StaticLogger.logDebug("Error closing database connections", e2);
          }
        }
      }
    }
    // In thorough mode the device's reachability is checked first, and the no-connect envelope is
    // never returned.
    if (thorough) {
      LOGGER.logDebug("insideCaughtException, thorough==true");
      NetworkUtils.assertAlive(managedDeviceDns);
      LOGGER.logDebug("insideCaughtException, " + managedDeviceDns + " is alive");
    }
    // The message is cut to 254 characters, e.g. a 300-character message keeps its first 254, then
    // stored in the shared envelope's second cell.
    if (returnOnNoConnectFlag && !thorough) {
      if (message.length() > 254) {
        message = message.substring(0, 254);
      }
      noConnectReturn.getFormattedData()[0][1] = message;
      return noConnectReturn;
    }
    if (input.getJdbc().getSQLTransaction() != null) {
      String vendorForSqlTransaction = mdProps.safeGetValue("Vendor");
      if ("SQLServer".equalsIgnoreCase(vendorForSqlTransaction)) {
        // A missing SQLServerDriver class gets the driver remedy on the original RdbException,
        // which is then wrapped by the final throw.
        if (e instanceof RdbException) {
          if (message.indexOf("java.lang.ClassNotFoundException") >= 0
            && message.indexOf("SQLServerDriver") >= 0) {
            RdbException fe = (RdbException) e;
            fe.getError().setRemedy(MISSING_SQLSERVER_DRIVER_REMEMDY);
          }
        }
      }
    }
    // For Oracle, a message containing 12505 gets the instance-name remedy, and an RdbException
    // mentioning "Io exception" gets the port remedy; each throws at once.
    if (input.getJdbc().getOracle() != null) {
      if (message.indexOf("12505") > 0) {
        FirenzeException fe = new FirenzeException(e);
        fe
          .getError()
          .setRemedy(
            "Error 12505 reads 'TNS: listener could not resolve SID given in connection description'.  Verify that 'Oracle Instance' has been entered correctly.");
        throw fe;
      }
      else if (e instanceof RdbException) {
        if (message.indexOf("Io exception") > 0) {
          FirenzeException fe = new FirenzeException(e);
          fe.getError().setRemedy("Verify that 'Port' has been entered correctly.");
          throw fe;
        }
      }
    }
    // Any failure not matched above is wrapped in a FirenzeException, keeping any remedy already
    // set.
    throw new FirenzeException(e);
  }

  /**
   * Joins cells with a tab after each one, the last included, and ends each row with the NEWLINE
   * constant: {{"a","b"}} gives "a\tb\t" then NEWLINE; a null cell appends "null".
   */
  protected String toString(final String[][] data) {
    StringBuffer sbuf = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      String[] row = data[i];
      for (int j = 0; j < row.length; j++) {
        sbuf.append(row[j] + "\t");

      }
      sbuf.append(FirenzeConstants.NEWLINE);
    }
    return sbuf.toString();
  }

  /**
   * Standalone check: compiles a sample pattern, then runs a not-like string test of "0" against
   * it and prints whether it matched.
   */
  public static void main(String args[]) {

    String comparisonValue = "\\s||false||0";
    try {
      Pattern.compile(comparisonValue);
    } 
    catch (PatternSyntaxException syntaxExc) {
      syntaxExc.printStackTrace();
    }

    Object[] args2= ParameterUtils.getArgs(Operator.NOTLIKE, "0", comparisonValue);

    try {
      boolean caught=Operator.test( Operator.NOTLIKE, args2, "String");
      System.out.println(caught);
    } 
    catch (FirenzeException ex) {
      ex.printStackTrace();
    }

  }
}
