package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.webui.model.CollectionStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Handles combining MonitoredApplications and their CollectionStatus values.
 */
public class ApplicationStatus {

	/**
	 * Sorted set of instance names, so getColor and getInstances walk instances in natural string
	 * order.
	 */
	TreeSet instances = new TreeSet();
	HashMap collectionStatus = new HashMap();
	ConsolidatorCollections solutionCollections;
	HashMap monitoredApps = new HashMap();
	public static final String GREEN="green";
	public static final String RED = "red";
	public static final String YELLOW="yellow";
	
	/**
	 * Add an MonitoredApplication object to the internal instance map.
	 * @param application
	 */
	public void addMonitoredApplication(MonitoredApplication application){
		monitoredApps.put(application.getInstance(), application);
	}
	
	/**
	 * Add a CollectionStatus object to the internal status map.
	 * @param status
	 */
	public void addCollectionStatus(CollectionStatus status){
		// Key is instance and component joined by a dot; a later status for the same pair replaces
		// the earlier one.
		collectionStatus.put(status.getInstance()+"."+status.getComponent(), status);
		instances.add(status.getInstance());
	}
	
	/**
	 * Return the list of instances that this application has CollectionStatus objects for.
	 * @return
	 */
	public Collection getInstances() {
		// Returns the live set, not a copy, so callers see later additions and can change it.
		return (Collection) instances;
	}
	
	/**
	 * Return the CollectionStatus for a given instance and component of this application.
	 * Will return null if no CollectionStatus object exists for the instance and collection request.
	 * @param instance
	 * @param component
	 * @return
	 */
	public CollectionStatus getStatus(String instance, String component) {
		return (CollectionStatus) collectionStatus.get(instance+"."+component);
	}
	
	/**
	 * Return the internal map holding all the CollectionStatus objects.
	 * @return
	 */
	public Map getStatus() {
		return (Map) collectionStatus;
	}
	
	/**
	 * Inform the ApplicationStatus about the collections Solution.
	 * This MUST be set before the color will be accurately determined.
	 * @param collections
	 */
	public void setCollections(ConsolidatorCollections collections) {
		this.solutionCollections = collections;
	}
	
	/**
	 * Return the consolidator collections set via {@link #setCollections} method.
	 * 
	 * @return consolidator collections.
	 */
	public ConsolidatorCollections getCollections() {
		return solutionCollections;
	}
	
	/**
	 * Get the color of the application. This determination takes into account what
	 * should be running, versus what is running.
	 * @return
	 */
        public String getColor() {
                // someGoodOnce is set by any enabled collection in a good state, noBad is cleared
                // by any in a bad state, foundRequired forces red.
                boolean someGoodOnce=false;
                boolean noBad=true;
                boolean foundRequired=false;
                boolean notEverythingActive=false;
                // Only instances that have a CollectionStatus are visited; an instance with
                // settings but no status at all adds nothing.
                for(Iterator instanceIt=instances.iterator();instanceIt.hasNext();){
                        String instanceName=(String)instanceIt.next();
                        MonitoredApplication monitoredApplication=(MonitoredApplication)monitoredApps.get(instanceName);
                        // An instance with statuses but no MonitoredApplication is skipped and
                        // cannot change the color.
                        if(monitoredApplication != null) {
	                        // setCollections must have been called first, otherwise this throws a
	                        // NullPointerException.
	                        for(Iterator it=solutionCollections.getConsolidatorCollection().iterator();it.hasNext();){
	                                ConsolidatorCollection col=(ConsolidatorCollection) it.next();
	                                CollectionStatus status=getStatus(instanceName, col.getCollection().getComponent());
	                                CollectionSettings set = monitoredApplication.getCollectionSettings(col.getCollection().getComponent());
	                                if (set != null && set.getEnabled()) {
	                                        // Enabled but not yet reported: counted as not
	                                        // everything active, but neither good nor bad.
	                                        if(status==null){
	                                                notEverythingActive=true;
	                                                continue;
	                                        }
	                                        // The three listed states count as bad; every other
	                                        // state counts as good. Assumes getCollectionState
	                                        // never returns null.
	                                        if(!status.getCollectionState().equals(CollectionStatus.STATE_ARCHIVE_LAST_ROW_FAILED)&&
	                                                        !status.getCollectionState().equals(CollectionStatus.STATE_INACTIVE)&&
	                                                        !status.getCollectionState().equals(CollectionStatus.STATE_ACTIVE_NOT_YET_COLLECTED)){
	                                                someGoodOnce=true;
	                                        } else {
	                                                // Only a required collection in a bad state forces
	                                                // red; an optional one only clears noBad.
	                                                if(col.getRequired())
	                                                        foundRequired=true;
	                                                noBad=false;
	                                        }
	                                } else if (set == null) {
                                                //no settings exist for this collection
                                                foundRequired = true;
	                                }
	                        }
                        }
                }
                //a required collection failed, or a collection has no settings: red
                if(foundRequired)
                        return RED;
                //only good collections seen: green
                if(someGoodOnce&&noBad){
                        // Example: two enabled collections both good gives green; one good and one
                        // optional bad gives yellow.
                        return GREEN;
                }
                //only bad collections seen: red
                if(!someGoodOnce&&!noBad){
                        // Every enabled collection seen was bad, and none of them was required.
                        return RED;
                }
                //mixed good and bad, or nothing seen: yellow
                return YELLOW;
        }	
	
	/**
	 * Return true unless any of the contained CollectionStatus objects indicates
	 * that the managed device or the agent is not running.
	 * 
	 * @see com.zalrador.firenze.webui.model.CollectionStatus#isManagedDeviceOrAgentRunning()
	 * @return false if any of the CollectionStatus objects indicate they are NOT running
	 *         true otherwise
	 */
	public boolean isManagedDeviceOrAgentRunning() {
		// An empty status map gives true.
		Iterator it = collectionStatus.values().iterator();
		while (it.hasNext()) {
			CollectionStatus cs = (CollectionStatus) it.next();
			if (!cs.isManagedDeviceOrAgentRunning())
				return false;
		}
		return true;
	}

	/**
	 * Compute the amount of collections that have been disabled for this application/server  
	 * 
	 * @return number of disabled collections
	 */
	public int getDisabledCollectionsNumber() {
		// Needs setCollections first. Each component is counted once, however many instances
		// report a status for it.
		int solN=solutionCollections.getConsolidatorCollection().size();
		HashSet components = new HashSet();
		for (Iterator it = collectionStatus.values().iterator(); it.hasNext();)
			components.add(((CollectionStatus) it.next()).getComponent());
		int colN=components.size();	//could be less than solN if some collections are turned off
		return (solN - colN);
	}
	
}
