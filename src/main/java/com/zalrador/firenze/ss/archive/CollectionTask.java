/*
 * Runs one archived collection on a schedule and passes the rows it gathers to StorageManager
 * under the collection's client and id. The constructor registers the task with TaskScheduler and
 * starts it at once. Each run checks a cached debug switch and whether an earlier run is still
 * active, clears stale state parameters, then, holding the task's lock, takes statistics from a
 * scheduled service-condition response or from the collector. The collection's state parameters
 * are replaced, checked for an error count or cleared, and every collection attempt stamps the
 * collection's last retrieval time. Timeouts and failures become SLA DOWN rows for
 * service-condition collections and error traces for the rest.
 */
package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.TraceLogger;
import com.zalrador.firenze.dc.discovery.DiscoveryUtil;
import com.zalrador.firenze.dc.gp.GenericParser;
import com.zalrador.firenze.dc.gp.RowRejectException;

import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Scheduled task that runs an archived collection and hands its rows to the StorageManager
 *
 */
public class CollectionTask implements ITask, CollectorDtdConstants {
    private final ArchivedCollection collection;
    private final long timeout;
    private final IScheduledTask scheduledTask;

    boolean startUp = true;
    private String message;
    /**
     * Set at the start of doCollection and cleared in its finally block; run reads it to detect an
     * overlapping start.
     */
    private boolean isRunning = false;
    // cache the decision about whether collections may run
    private Boolean shouldRun = null;
    
	/**
	 * Pattern.matches needs the whole string to match, so the leading and trailing .* let "alt"
	 * appear anywhere, but only as a whole word: "w2003 alt" matches, "salt" does not.
	 */
	private static final String altStrPattern = ".*\\balt\\b.*";
	private static final String collectionThatCanFailover_Placeholder = "(?:w2000|w2003|w2007)\\b";
	/**
	 * Matches "w20" plus two digits at a word end, e.g. "w2003" in "w2003 server"; this is the
	 * part failoverCollection replaces with "alt".
	 */
	private static final String collectionThatCanFailover_Pattern = "w20\\d\\d\\b";
    
    /**
     * The task is scheduled and started before the constructor returns, so run may fire right
     * away; collection and timeout are assigned first so run can use them.
     */
    CollectionTask(ArchivedCollection collection, long timeout) {
        this.collection = collection;
        this.timeout = timeout;
        FirenzeSchedule schedule = new FirenzeSchedule(collection.getSchedule());
        scheduledTask = TaskScheduler.getInstance().schedule(this, schedule, timeout);
        scheduledTask.start();
    }

    public void run() {
        if (!shouldRun()) return;
        // A new run that finds the flag still set records one failure and returns without touching
        // state or collecting again.
        if (isRunning) {
            String message = "Previous collection has not returned.";
            storeSlaFailure(message);
            logTrace(message);
            return;
        }
        
        message = "Started at " + new Date() + "\n";
        
        // reset the state params if we haven't run in about 2*polling time
        if (collection.getServiceCondition() != null && 
        			collection.getStateParameters() != null &&
        			scheduledTask != null &&
        			collection.getLastRetrieval() != null){
        	// The reset threshold is 1.85 intervals, truncated to whole seconds: a 60 s interval
        	// gives 111 s, a 10 s interval gives 18 s. If the last retrieval is older than that,
        	// earlier values in the state parameters are dropped.
        	int seconds = collection.getSchedule().getInterval();
        	long expectedPriorStart = System.currentTimeMillis() - (1000*(long)(1.85*seconds));
        	long actualPriorStart = collection.getLastRetrieval().getTime();
        	if(actualPriorStart < expectedPriorStart){
        		StaticLogger.logDebug("CollectionTask: 67 Resetting state params for" +
        													" collection " + collection.getInstance());
        		collection.getStateParameters().cleansePreviousValues(Collections.EMPTY_SET);
        	}
        }
        
        // don't start a collection once the ArchiveManager is shutting down
        if(!ArchiveManager.shutdownInProgress()){
        	// doCollection is itself synchronized on this task, so this block takes the same lock
        	// again, which Java allows for the same thread.
        	synchronized (this) {
        		doCollection();
        	}
        }
        
        
        message = message + "Completed at " + new Date() + "\n";
    }
    
    private boolean shouldRun() {
        // The DebugSeleniumDelay setting is read once per task; any value other than -1 turns this
        // task off for good, while a config error leaves it on.
        if (shouldRun == null) {
            shouldRun = true;
            try {
                // check that DebugSeleniumDelay isn't turned on
                if (FirenzeConfig.getIntProp("DebugSeleniumDelay",
                        Integer.valueOf(-1)).intValue() != -1) {
                    shouldRun = false;
                }
            }
            catch (ConfigException ex) {
                StaticLogger.logError("Ignoring property DebugSeleniumDelay", ex);
            }
        }
        return shouldRun;
    }
    
    private synchronized void doCollection() {
        try {
            isRunning = true;
            // gather the statistics data for the collection
            GetStatisticsResponse response = null;
            // A scheduled service-condition response takes priority; the collector is called only
            // when there is no service condition or it gives null.
            if (collection.getServiceCondition() != null) {
                response = collection.getServiceCondition().getScheduledResponse(new Date());
            }
            if (response == null) {
                response = collection.getCollector().getStatistics(
                        ArchiveManager.buildRequest(collection, 
                                collection.getStateParameters(), 
                                collection.getServiceCondition() != null));
                
                // The state parameters returned by the collector replace the old ones and are sent
                // with the next request built by ArchiveManager.buildRequest.
                collection.setStateParameters(response.getStateParameters());
            }
            else {
            	// a scheduled response was used; drop the state info of the prior collection
            	StaticLogger.logInfo("CollectionTask: 124 Resetting state params for" +
            			" collection " + collection.getInstance());
            	collection.getStateParameters().cleansePreviousValues(Collections.EMPTY_SET);
            }
            // isInterrupted reads the flag without clearing it. A service-condition collection
            // whose thread was interrupted stores no rows and is marked failed, while other
            // collections still store theirs.
            if (collection.getServiceCondition() != null 
                    && Thread.currentThread().isInterrupted()) {
                // don't store rows for a service condition that timed out
                StaticLogger.logInfo("Skipping record storage for timed-out " + 
                        "service condition " + collection.toString());
                collection.getStateParameters().setLastCollectionSucceeded(Boolean.FALSE);
            } else {
                StorageManager.store(collection.getClient(), collection.getCollectionId().intValue(),
                        response.getRows());
            }
            Integer id = collection.getCollectionId();
            if (id != null) {
            	StaticLogger.logInfo("CollectionTask: Collected data for " + collection + ", Collection id="+id );
            } else {
            	StaticLogger.logInfo("CollectionTask: Collected data for " + collection);
            }
            // Runs after the rows are stored, so an error count in the state context is recorded
            // even when the collection succeeds.
            examineStateParameters();
            
		} catch(RowRejectException e) {
			// the collector rejected rows; the context holds the unit of errors and their count
			Context ctx = collection.getStateParameters().getContext();
			// Unlike examineStateParameters, this path records one rejection whatever number the
			// context holds; the number is only parsed for logging.
			if (ctx != null && "errors".equalsIgnoreCase(ctx.getUnit())) {
				collection.recordRowRejection(1);
				String value = ctx.getValue();
				try {
					int intValue = Integer.parseInt(value);
					// Parsing and printing again normalizes the text, e.g. "007" becomes "7";
					// non-numeric text is only logged at debug level.
					value = new Integer(intValue).toString();
					Integer id = collection.getCollectionId();
	            	if (id != null) {
	            		StaticLogger.logInfo("CollectionTask: inside RowRejectException, reading stateParams context value = " +
										value + ", Collection id=" + id );
	            	} else {
	            		StaticLogger.logInfo("CollectionTask: inside RowRejectException, reading stateParams context value = " +
										value);
	            	}
				} catch (NumberFormatException nfe) {
					StaticLogger.logDebug("CollectionTask NumberFormatException reading stateParams context value");
				}
								
			}
			
			logTrace("Failed to collect: " + FirenzeUtils.allMessages(e));
            StaticLogger.logError("ArchiveManager failed to collect data for " + 
                    collection + "\n" + collection.getStateParameters().toString()
                    + "\n" + e.getMessage(), e);
			
            Integer id = collection.getCollectionId();
        	if (id != null) {
        		StaticLogger.logInfo("CollectionTask: RowRejectException for " + collection + "\n"
        				+ collection.getStateParameters().toString() + "\n"
        				+  ", Collection id="+id);
            }

            collection.getStateParameters().setLastCollectionSucceeded(Boolean.FALSE);
            // The return still runs the finally block, so the last retrieval time and isRunning
            // are updated on this path too.
            return;
        } catch (Exception e) {
            // State parameters are checked before logging, so an error count they carry is
            // recorded even when collection threw.
            examineStateParameters();
			logTrace("Failed to collect: " + FirenzeUtils.allMessages(e));
            StaticLogger.logError("ArchiveManager failed to collect data for " + 
                    collection + "\n" + collection.getStateParameters().toString() +
                    "\n" + e.getMessage(), e);
            
            Integer id = collection.getCollectionId();
        	if (id != null) {
        		StaticLogger.logInfo("CollectionTask: RowRejectException for " + collection + "\n"
        				+ collection.getStateParameters().toString() + "\n"
        				+ ", Collection id="+id + "\n"
        			    + e.getMessage(), e);
            }
            
            collection.getStateParameters().setLastCollectionSucceeded(Boolean.FALSE);
            
        } finally {
            // This timestamp is what run compares against 1.85 intervals to decide whether to
            // reset state parameters.
            collection.setLastRetrieval(new Date());
            isRunning = false;
        }
    }

    /**
     * Called by the scheduler when a run exceeds its timeout. The timeout is in milliseconds, so
     * 30000 is reported as 30 seconds. A collection gets either an SLA row or a trace here,
     * depending on whether it has a service condition.
     */
    public void interrupt() {
        message = message + "Interrupted at " + new Date();
        StaticLogger.logError("Collection interrupted by scheduler " + collection);
        logTrace("Device did not respond within " + (timeout/1000) + " seconds");
        storeSlaFailure("Collection timed out");
    }

    public boolean isRunAgain() {
        // Returning true keeps the task scheduled after every run; it ends only through cancel.
        return true;
    }

    public void taskCanceled() {
    }

    /**
     * store an SLA failure row for service condition collections
     */
    private void storeSlaFailure(String message) {
        if (collection.getServiceCondition() != null) {
            // The SLA row reports DOWN with the timeout in whole seconds and the given message.
            Rows rows = new Rows(GenericParser.getSlaRow(SlaStatus.DOWN, 
                (int) (timeout / 1000), "", message));
            StorageManager.store(collection.getClient(), 
                    collection.getCollectionId().intValue(), rows);
        }
    }

    /** Log messages for non-service-condition collections only */
    private void logTrace(String message) {
        if (collection.getServiceCondition() == null) {
            TraceLogger.log(new Trace(collection.getCollectionId(), TraceType.ERROR, 
                    message));
        }
    }

    /**
     * Delegates to the collection, which holds the failure state that recordRowRejection feeds.
     */
    private boolean collectionIsFailing() {
    	return collection.collectionIsFailing();
	}
	
	// switch the Platform property of a Resources collection to the alternate collector
	private void failoverCollection() {
    	Integer id = collection.getCollectionId();
    	String app = collection.getApplication();
    	String comp = collection.getComponent();    
    	FirenzeProperties fProps = collection.getProperties();
    	Property platformProperty = fProps.getPropertyByName("Platform");
    	String oldPlatform = platformProperty.getValue();

    	// Only Resources components of the listed applications are switched; all others return
    	// unchanged.
    	if (comp.compareToIgnoreCase("Resources") != 0) {
    		return;
    	}     		
    	  	
		// compareToIgnoreCase returning 0 means a case-insensitive match, so "sql2005" qualifies;
		// the empty branch lets listed applications continue.
		if (app.compareToIgnoreCase("Citrix") == 0 || 
				app.compareToIgnoreCase("Exchange") == 0 ||		
				app.compareToIgnoreCase("Exchange2007") == 0 ||
				app.compareToIgnoreCase("Exchange2010") == 0  ||		
				app.compareToIgnoreCase("SQL2000") == 0 ||
				app.compareToIgnoreCase("SQL2005") == 0 ||		
				app.compareToIgnoreCase("SQL2008") == 0	 ||
				app.compareToIgnoreCase("SQL2012") == 0)			
				{
		} else {
			return;
		}

		boolean isAlt = Pattern.matches(altStrPattern, oldPlatform);
		// A platform already containing the word "alt" has been switched before, so it is left
		// alone, and later calls do nothing.
		if(isAlt) {
			StaticLogger.logInfo("Collection " + collection + ", Collection id="+id +
					" has already failed over to " + oldPlatform);
			return;
		} else {
			// replaceFirst changes only the first match, e.g. "w2003" becomes "alt"; a platform
			// without a match is kept as it is but still saved.
			String newPlatform = oldPlatform.replaceFirst(collectionThatCanFailover_Pattern, "alt");
			platformProperty.setValue(newPlatform);
			collection.toString();
			String application = collection.getApplication();
			collection.setProperties(fProps);
									
			StaticLogger.log("Silently failover from '" + oldPlatform + "' to alternate collector '" 
					+ newPlatform + "' for collection " + collection + ", Collection id="+id +
					" in application " + application);
			try{
				// Saving the properties for the managed device may fail; the failure is logged and
				// the new value stays on the collection in memory.
				DiscoveryUtil.saveProperties(fProps, collection.getManagedDevice(), application);
			}catch(FirenzeException fe){
				StaticLogger.logError("ArchiveManager failed to set the Platform property to " + 
							newPlatform + " " +	collection + ", Collection id="+id, fe);
			}					
		}// end of not an alt device		
	} // end of failoverCollection()
	
    private void examineStateParameters() {
        // Only a context whose unit is "errors" (any case) is read; its value is parsed and that
        // count is passed to recordRowRejection.
        Context ctx = collection.getStateParameters().getContext();
        if (ctx != null && "errors".equalsIgnoreCase(ctx.getUnit())) {
        	String value = ctx.getValue();
        	try {
        		int intValue = Integer.parseInt(value);
        		collection.recordRowRejection(intValue);
	        	value = new Integer(intValue).toString();
	        	Integer id = collection.getCollectionId();
	        	if (id != null) {
	        		StaticLogger.logInfo("CollectionTask reading stateParams context value = " +
						value + ", Collection id=" + id);
	        	} else {
	        		StaticLogger.logInfo("CollectionTask reading stateParams context value = " +
						value);
	        	}
        	} catch (NumberFormatException nfe) {
        		value = "0";
        		StaticLogger.logDebug("CollectionTask NumberFormatException reading stateParams context value");
        	}
        }                
    }

    /***
     * cancel the scheduled task
     */
    void cancel() {
        // Stops the scheduled task created in the constructor; run will not be started for it
        // again.
        scheduledTask.cancel();
    }
    
    /**
     * Same timeout that was passed to the scheduler, in milliseconds.
     */
    public long getMaximumDuration() {
        return timeout;
    }
}
