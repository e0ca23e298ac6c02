package com.zalrador.firenze.engine.debug;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.model.engine.PublishResultSetResponse;
import com.zalrador.firenze.common.model.engine.ResolveQueryResponse;
import com.zalrador.firenze.common.model.engine.ResolvedQueries;
import com.zalrador.firenze.common.model.engine.ResultSetTable;
import com.zalrador.firenze.common.model.engine.StepRuleResponse;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.task.EngineTask;

public class RuleDebugger extends Thread { 
  private FirenzeLogger logger;  

  private DebugLogHandler handler;

  private String taskLoggerName;

  private long sessionId; 
  
  private DebugDelegate delegate;

  private int timeoutMillies;

  private Thread timeoutThread;

  private Rule rule;

  private long tableId; 

  private boolean finishedStep = false;

  private boolean ruleFailed = false;

  //the exception that failed the rule, decides the reported error action
  private EngineException errorActionException = null; 

  private static final String UNKNOWN_STRING = "Unknown";
  
  private boolean ruleFinished = false;


  public RuleDebugger(Rule rule, EngineTask task, long sessionId, LogLevel logLevel,
                      int timeoutMillies, DebugDelegate delegate) throws EngineRuleException {
    //name the thread after the session
    super("Debugger_"+sessionId);

    //create logger for debugger with a handler that collects its records

    taskLoggerName = task.getName()+sessionId;
    logger = EngineLogMgr.getTaskLogger(taskLoggerName);
    handler = new DebugLogHandler();
    logger.addHandler(handler);
    logger.setLevel(logLevel);

    //setup rule in debug mode
    this.rule = rule;
    this.rule.setDebug(true, this);

    this.sessionId = sessionId;

    this.timeoutMillies = timeoutMillies;
    this.delegate = delegate;
  }
  
  public void run() {    

    //destroys the debugger once the allowed time has passed

    timeoutThread = new Thread("Timer_"+sessionId) {
        public void run() {
          try {
            sleep(timeoutMillies);

            //we didn't get interrupted, so time to destroy the debugger
            cleanup();
            delegate.removeDebugger(new Long(sessionId));

          } catch (InterruptedException ex) {
            //was interrupted, perhaps by our code completing
            return;
          }
        }
    };

    // As a daemon, a pending timer never keeps the JVM alive on its own.
    timeoutThread.setDaemon(true);
    timeoutThread.start();
    try {
      //run the rule
      rule.execute();
    } catch (EngineException ex) {
      ruleFailed = true;
      this.errorActionException = ex;
    } finally {
      //enable finishedStep so a waiter knows the step is finished
      ruleFinished = true; 
      // The notify happens inside the monitor so a stepRule() or waitForRule() caller blocked in
      // wait() wakes and sees finishedStep true.
      synchronized (this) {
        finishedStep = true;
        //notify anyone waiting--in our case it'll be stepRule() while wait
        this.notify();
      }
    }    
  }

  /**
   * Clears the old log, releases the rule for one more step under the rule's own monitor, then
   * waits on this debugger until the step or the rule ends.
   */
  synchronized StepRuleResponse stepRule() throws FirenzeException {    
    //clear old log entries    
    handler.clear();

    //the rule waits between steps; tell it to step one more expression
    synchronized (rule) {
      //run more code
      rule.next();
      
      // This is reset before the rule is notified so a stale true from the previous step cannot
      // end the wait early.
      finishedStep = false;

      //notify the rule to continue running code
      rule.notify();
    }


    //wait until the step is finished
    while (!finishedStep) {
      try {
        // An interrupt is swallowed and the loop waits again, so only finishedStep turning true
        // ends the wait.
        wait();
      } catch (InterruptedException ex) {
      }
    }

    //reset for the next step
    finishedStep = !finishedStep;


    StepRuleResponse resp = new StepRuleResponse();

    if (ruleFailed) {
      resp.setRuleStatus("Failure");
      EngineException ex = this.errorActionException;

      if (ex instanceof EngineAbortRuleException) {
        resp.setErrorAction(ErrorAction.ABORT_RULE.toString()); 
      } else if (ex instanceof EngineAbortTaskException) {
        resp.setErrorAction(ErrorAction.ABORT_TASK.toString()); 
      } else if (ex instanceof EngineDisableTaskException) {
        resp.setErrorAction(ErrorAction.DISABLE_TASK.toString()); 
      } else {
        // Only the three error-action exception types are expected; any other EngineException is
        // rethrown wrapped.
        throw new FirenzeException("This should never happen!", ex);
      }

    } else if (this.ruleFinished) {

      resp.setRuleStatus("Success"); 

    } else {
      resp.setRuleStatus("InProgress"); 
    }

    resp.setVariables(rule.getVariables());
    resp.setResultSets(rule.getResultSets());
    resp.setLogEntries(handler.getLogEntries());

    setIterationAttrs(resp);
    
    resp.setLastStatementResult(rule.getLastStatementResult());

    setError(resp);

    return resp;
  }

  synchronized PublishResultSetResponse publishResultSet(String rsName) throws EngineRuleException {

    PublishResultSetResponse resp = new PublishResultSetResponse();

    // Table ids start at 0 and only increase, giving names like dbg_7_0, dbg_7_1; cleanup() relies
    // on this range.
    String tableName = "dbg_" + sessionId + "_" + tableId++;

    //make sure rule can handle the request, else puke with exception
    rule.publishResultSet(rsName, tableName);

    ResultSetTable rst = new ResultSetTable();
    rst.setResultSetName(rsName);

    rst.setValue(tableName);

    resp.setResultSetTable(rst);

    return resp;
  }

  synchronized ResolveQueryResponse resolveQuery(String query, String rsName, boolean allRows)
          throws EngineRuleException {

    ResolveQueryResponse resp = new ResolveQueryResponse();

    ResolvedQueries rqs = rule.resolveQuery(query, rsName, allRows);

    resp.setResolvedQueries(rqs);

    resp.setCount(rqs.getResolvedQuery().size());

    return resp;
  }

  //used to wait on the current step to finish
  synchronized void waitForRule() {
    try {
      while (!finishedStep) {
        wait();
      }

      //reset for the next step
      finishedStep = !finishedStep;
    } catch (InterruptedException ex) {
    }

  }

  public synchronized void setFinishedStep(boolean finished) {
    finishedStep = finished;
  }

  boolean ruleFinished() {
    return ruleFinished;
  }

  public void setRuleSucceeded() {
    ruleFailed = false;    
    ruleFinished = true;
    errorActionException = null;
  }

  public void setRuleFailed(EngineException e) {
    ruleFailed = true;
    ruleFinished = true;
    errorActionException = e;
  }

  /**
   * Tries to drop every table name handed out, dbg_<session>_0 up to tableId-1, ignoring drops
   * that fail, then interrupts this thread and the timer.
   */
  synchronized void cleanup() {

    //drop all tables associated with this debugger
    for (long tId = 0; tId < tableId; ++tId) {
      try {
        rule.getSqlAdapter().executeStatement(rule.getSqlAdapter().getDropTableStmt("dbg_" + sessionId + "_" + tId));
      } catch (EngineRuleException ex) {
        //ignore, table may not exist
      } catch (EngineRdbException ex) {
        //ignore, table may not exist
      }
    }

    EngineLogMgr.removeTaskLogger(taskLoggerName);

    //interrupt ourself in case we're in a wait for a rule
    this.interrupt();

    if (timeoutThread != null) {
      timeoutThread.interrupt();
    }
  }

  LogEntries getLogEntries() throws XmlUtilException {
    return handler.getLogEntries();
  }

  private void setIterationAttrs(StepRuleResponse resp) {
    //only iterative rules report iterations
    if (rule.isIterative()) {
      int total = rule.getTotalIterations();
      int current = rule.getCurrentIteration();

      String totalStr = String.valueOf(total);
      String currentStr = String.valueOf(current);

      // A negative total means the count is unknown, so both values are reported as Unknown.
      if (total < 0) { //total not known
        totalStr = currentStr = UNKNOWN_STRING;
      } else if (total > 0 && current == 0) { //haven't started on those iterations yet
        currentStr = UNKNOWN_STRING;
      }

      resp.setTotalIterations(totalStr);
      resp.setCurrentIteration(currentStr);
    }
  }

  //report the rule's exception, if any
  private void setError(StepRuleResponse response) {
    Exception exp = rule.getRuleException();
    
    if ( null != exp ) {
      // The rule's exception is wrapped under the engine debug error code so the response carries
      // a structured error.
      FirenzeException fex = new FirenzeException("Error.DelegateError.Engine.DEBUG_ERROR", new String[0], exp);
      response.setError(fex.getError());
    }     
  }  

}
