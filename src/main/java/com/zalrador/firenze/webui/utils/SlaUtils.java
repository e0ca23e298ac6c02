/*
 * Helpers for SLA data. They build a table from components to positions for an application, thin
 * lists of SlaStoreRecordSet records, and look up display names for three built-in SLA ids. The
 * list helpers never return null, because a null input gives an empty list.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.sla.SlaStoreRecordSet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SlaUtils
{
	public static final String SLA_AVL_KEY  = "SLA_AVL_KEY";
	public static final String SLA_AVLH_KEY = "SLA_AVLH_KEY";
	public static final String SLA_CURV_KEY = "SLA_CURV_KEY";
	public static final String SLA_DWTM_KEY = "SLA_DWTM_KEY";
	public static final String SLA_STCH_KEY = "SLA_STCH_KEY";
	
	public static final String SC_AVL_KEY   = "SC_AVL_KEY";
	public static final String SC_AVLH_KEY  = "SC_AVLH_KEY";
	public static final String SC_FREC_KEY  = "SC_FREC_KEY";
	public static final String SC_LREC_KEY  = "SC_LREC_KEY";
	public static final String SC_CURV_KEY  = "SC_CURV_KEY";
	
	public static final String COS_CURV_KEY = "COS_CURV_KEY";
	public static final String COS_LREC_KEY = "COS_LREC_KEY";
	public static final String COS_FREC_KEY = "COS_FREC_KEY";
	public static final String COS_VAL_KEY  = "COS_VAL_KEY";
	public static final String COS_MINV_KEY = "COS_MINV_KEY";
	public static final String COS_MAXV_KEY = "COS_MAXV_KEY";
	public static final String COS_AVGV_KEY = "COS_AVGV_KEY";
	public static final String COS_DWTM_KEY = "COS_DWTM_KEY";
	public static final String COS_STCH_KEY = "COS_STCH_KEY";
	
	public static final String SUS_LIST_KEY = "SUS_LIST_KEY";
	public static final String SUS_FREC_KEY = "SUS_FREC_KEY";
	public static final String SUS_LREC_KEY = "SUS_LREC_KEY";
	public static final String SUS_MMV_KEY  = "SUS_MMV_KEY";
	
	static Hashtable nameHash = new Hashtable();
	static {
		nameHash.put("DWindowsSLA","Default Windows CPU Performance");
		nameHash.put("DUnixSLA","Default Unix CPU Performance");
		nameHash.put("DTransSLA","Default Transaction Ping Monitoring");
	}
	
	/**
	 * Returns null unless the application's config asks for separate registration. Otherwise it
	 * maps each collection's component to its 1-based position in iteration order. A component
	 * that repeats keeps its last position, so components A, B, A give A→3 and B→2.
	 */
	public static Hashtable initCompTable(String application){
		Hashtable compTable=null;
		
		ApplicationConfig appConfig = SolutionsManager.getApplicationConfig(application);
		ConsolidatorCollections collections = SolutionsManager.getCollections(application);
	
		if(appConfig.isRegisterSeparately()){
			compTable=new Hashtable();
			Iterator it=collections.getConsolidatorCollection().iterator();
			int index=0;
			while(it.hasNext()){
				ConsolidatorCollection c=(ConsolidatorCollection)it.next();
				index++;
				compTable.put(c.getCollection().getComponent(),
						new Integer(index));
			}
		}
		
		return compTable;	
	}
	
	public static ArrayList removeTimeDuplicateRs(ArrayList list)
	{
		ArrayList rsList = new ArrayList();
		if(list==null)
			return rsList;
		// The TreeMap is keyed by sample time. A later record with the same time replaces the
		// earlier one, and the result comes out in ascending key order.
		Map sTime = new TreeMap();
		Iterator iter = list.iterator();
		SlaStoreRecordSet rs;
		while(iter.hasNext())
		{
			rs = (SlaStoreRecordSet)iter.next();
			sTime.put(rs.getSampleTime(), rs);
		}
		rsList = new ArrayList(sTime.values());				
		return rsList;
	}
	
	public static ArrayList removeDuplicateRs(ArrayList list)
	{
		ArrayList rsList = new ArrayList();
		int index=1;
		if(list==null)
			return rsList;
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			SlaStoreRecordSet rs = (SlaStoreRecordSet)iter.next();
			// Every record is kept except the second and the last, which are kept only when their
			// status differs (by !=) from the last kept record. Statuses 1,1,2,2 give 1,2: the
			// second record is dropped as a repeat, the third is kept unconditionally, and the
			// fourth is dropped. A one-element list takes the else branch because size>1 fails, so
			// rsList is never empty when get is called.
			if(index==2 || ( list.size()>1 && index==list.size()))
			{
				if(rs.getStatus() !=((SlaStoreRecordSet)rsList.get(rsList.size()-1)).getStatus())
				{
					rsList.add(rs);
				}
			}
			else
			{
				rsList.add(rs);
			}
			index++;
		}
		return rsList;
	}
	
	public static String getDisplayName(String name){
		// Returns null for any name other than the three ids.
		return (String)nameHash.get(name);
	}

}
