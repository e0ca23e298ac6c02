package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Remembers the state of nodes in our JSP tree.
 */
public class TreeStateManager {
	public static final String SESSION_KEY = "webui_TreeStateManager";
	/**
	 * Keyed by tree prefix. The synchronized methods guard access, but this public field can be
	 * reached without the lock.
	 */
	public HashMap cache = new HashMap(); // (prefix, Map of (treeNodeName, Boolean of expanded))

	/**
	 * Get or create a tree state manager for a web user's session.
	 */
	public static TreeStateManager getTreeStateManager(HttpServletRequest req) {
		// Stored under SESSION_KEY, so later requests in the same session reuse this instance.
		TreeStateManager mgr = (TreeStateManager) req.getSession().getAttribute(SESSION_KEY);
		if (mgr == null) {
			mgr = new TreeStateManager();
			req.getSession().setAttribute(SESSION_KEY, mgr);
		}
		return mgr;
	}

	/**
	 * Updates the cached state of the tree in here.
	 * 
	 * @param treeState	A string something in the form [prefix]_expandedState. prefix is unique to the type of
	 * 					tree and expandedState is piped ( | ) deliminated name-value pair (true/false) of each
	 * 					node passed. Ex: prefix_node1,false|node2,true|node3,true|node4,true.
	 */
	public void updateCache(String treeState) {
		// The prefix is the text before the first '_', so a prefix cannot contain '_', while node
		// names may. Input without '_' throws StringIndexOutOfBoundsException. Example:
		// "tree_a,true|b,false" gives prefix "tree" with a=true and b=false.
		String prefix = treeState.substring(0, treeState.indexOf('_'));
		String[] stateStrings = treeState.substring(treeState.indexOf('_') + 1).split("\\|");
		
		// Nodes missing from this update keep their previous state, because the existing map is
		// merged into rather than replaced.
		Map states = getTreeState(prefix);
		// Collections.EMPTY_MAP is immutable, so a fresh map is needed before entries can be put.
		if (states == null || Collections.EMPTY_MAP.equals(states)) {
			states = new HashMap();
		}
		
		for (int i=0; i<stateStrings.length; i++) {
			//state string ex: node,true
			String stateStr = stateStrings[i];
			// Every entry needs a comma or substring throws. Only a value matching "true" marks
			// the node expanded.
			String nodeName = stateStr.substring(0, stateStr.indexOf(","));
			String expandedStr = stateStr.substring(stateStr.indexOf(",") + 1);
			//Get boolean of expanded or not
			Boolean expanded = new Boolean(StringUtils.equalsNullSafe(expandedStr, "true"));
			states.put(nodeName, expanded);
		}
		
		//Update cache with this current state
		updateCache(prefix, states);
	}
	
	/**
	 * Updates the cached state of the tree in here.
	 * 
	 * @param prefix Unique id to identify the tree.
	 * @param treeState Map of node name to expanded state.
	 */
	public synchronized void updateCache(String prefix, Map treeState) {
		//Add or update prefix 
		cache.put(prefix, treeState);
	}
	
	/**
	 * Gets the cached state of the tree in here.
	 * @param prefix Unique id to identify the tree.
	 */
	public synchronized Map getTreeState(String prefix) {
		// Returns the stored map itself, not a copy. An unknown prefix yields the immutable empty
		// map.
		Map map = (Map) cache.get(prefix);
		if (map == null) {
		    map = Collections.EMPTY_MAP;
		}
		return map;
	}
}
