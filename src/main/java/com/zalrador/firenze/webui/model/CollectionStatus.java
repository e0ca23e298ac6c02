/*
 * Holds the status of one collection together with its agent and md as plain fields set through
 * setters, and turns them into a display state. getCollectionState picks one of five shared
 * CollectionState constants, each with a code, label and colour, from the collection's inactive
 * date and three flags, so those fields should be set before it is called. Dates here are
 * java.sql.Date, while CollectionTrace uses java.util.Date.
 */
package com.zalrador.firenze.webui.model;

import java.sql.Date;

public class CollectionStatus {

	/**
	 * Fields are package-private, so classes in this package can set them without the setters.
	 */
	String agent;
	String agentError;
	Date agentInactive;
	int port;
	
	String md;
	Date mdInactive;
	String mdError;

	int collectionId;
	String application;
	String component;
	String instance;
	boolean enabled;
	boolean registered;
	
	Date collectionInactive;
	String collectionError;
	boolean beingCollected;
	Date disabledSince;
	boolean direct;
	boolean lastCollectionSucceeded;
	CollectionTrace[] collectionTraces;
	
	
	
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getAgentError() {
		return agentError;
	}
	public void setAgentError(String agentError) {
		this.agentError = agentError;
	}
	public Date getAgentInactive() {
		return agentInactive;
	}
	public void setAgentInactive(Date agentInactive) {
		this.agentInactive = agentInactive;
	}
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
	public boolean isBeingCollected() {
		return beingCollected;
	}
	public void setBeingCollected(boolean beingCollected) {
		this.beingCollected = beingCollected;
	}
	public String getCollectionError() {
		return collectionError;
	}
	public void setCollectionError(String collectionError) {
		this.collectionError = collectionError;
	}
	public int getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(int collectionId) {
		this.collectionId = collectionId;
	}
	public Date getCollectionInactive() {
		return collectionInactive;
	}
	public void setCollectionInactive(Date collectionInactive) {
		this.collectionInactive = collectionInactive;
	}
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public Date getDisabledSince() {
		return disabledSince;
	}
	public void setDisabledSince(Date disabledSince) {
		this.disabledSince = disabledSince;
	}
	public String getInstance() {
		return instance;
	}
	public void setInstance(String instance) {
		this.instance = instance;
	}
	public String getMd() {
		return md;
	}
	public void setMd(String md) {
		this.md = md;
	}
	public String getMdError() {
		return mdError;
	}
	public void setMdError(String mdError) {
		this.mdError = mdError;
	}
	public Date getMdInactive() {
		return mdInactive;
	}
	public void setMdInactive(Date mdInactive) {
		this.mdInactive = mdInactive;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	public CollectionTrace[] getCollectionTraces() {
		return collectionTraces;
	}
	
	public void setCollectionTraces(CollectionTrace[] collectionTraces) {
		this.collectionTraces = collectionTraces;
	}
	
	/**
	 * Value type for one display state: a numeric code, a label and a colour name. The private
	 * constructor keeps creation inside CollectionStatus, where the five constants below are
	 * built.
	 */
	public static class CollectionState {
		
		private CollectionState(int state, String name, String color) {
			this.state = state;
			this.name = name;
			this.color = color;
		}
		
		final int state;
		
		final String name;
		
		final String color;

		/**
		 * Two states are equal when their codes match, whatever their name or colour.
		 */
		public boolean equals(Object obj) {
			if(!(obj instanceof CollectionState)) return false;
			return ((CollectionState)obj).state == state;
		}

		public String getColor() {
			return color;
		}

		public String getName() {
			return name;
		}

		public int getState() {
			return state;
		}
	}

	/**
	 * Codes 1 to 5 are distinct; STATE_ARCHIVE_LAST_ROW_FAILED and STATE_INACTIVE share the colour
	 * red but differ by code, so equals tells them apart.
	 */
	public static final CollectionState STATE_ACTIVE_NO_DATA = new CollectionState(1,"active, no data","lightGreen");
	public static final CollectionState STATE_ACTIVE_BEING_COLLECTED = new CollectionState(2,"active, being collected","green");
	public static final CollectionState STATE_ARCHIVE_LAST_ROW_FAILED = new CollectionState(3,"archive last row failed","red");
	public static final CollectionState STATE_INACTIVE = new CollectionState(4,"inactive","red");
	public static final CollectionState STATE_ACTIVE_NOT_YET_COLLECTED = new CollectionState(5,"active, not yet collected","yellow");
	
	/**
	 * Decision order is the inactive date, then direct, then lastCollectionSucceeded, then
	 * beingCollected. Example: collectionInactive null, direct true, lastCollectionSucceeded false
	 * and beingCollected true give STATE_INACTIVE; the same flags with direct false give
	 * STATE_ARCHIVE_LAST_ROW_FAILED.
	 */
	public CollectionState getCollectionState() {
		// A non-null collectionInactive wins over every flag.
		if(collectionInactive != null) {
			return STATE_INACTIVE;
		}
		
		// The direct and non-direct branches differ only when the last collection failed while
		// being collected; the other three flag combinations give the same state either way.
		if(direct) {
			if(lastCollectionSucceeded) {
				if(this.beingCollected) {
					return STATE_ACTIVE_BEING_COLLECTED;
				} else {
					return STATE_ACTIVE_NO_DATA;
				}
			} else {
				if(this.beingCollected) {
					return STATE_INACTIVE;
				} else {
					return STATE_ACTIVE_NOT_YET_COLLECTED;
				}
			}
		} else {
			if(this.lastCollectionSucceeded) {
				if(beingCollected) {
					return STATE_ACTIVE_BEING_COLLECTED;
				} else {
					return STATE_ACTIVE_NO_DATA;
				}
			} else {
				if(beingCollected) {
					return STATE_ARCHIVE_LAST_ROW_FAILED;
				} else {
					return STATE_ACTIVE_NOT_YET_COLLECTED;
				}
			}
		}
	}

	/**
	 * True only when neither the md nor the agent has an inactive date; either one being set gives
	 * false.
	 */
	public boolean isManagedDeviceOrAgentRunning() {
		if(mdInactive == null && agentInactive == null)	return true;
		return false;
	}
	public boolean isDirect() {
		return direct;
	}
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
	public boolean isLastCollectionSucceeded() {
		return lastCollectionSucceeded;
	}
	public void setLastCollectionSucceeded(boolean lastCollectionSucceeded) {
		this.lastCollectionSucceeded = lastCollectionSucceeded;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isRegistered() {
		return registered;
	}
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	
}
