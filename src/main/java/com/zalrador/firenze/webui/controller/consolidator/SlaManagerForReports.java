package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatusResponse;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Convenience SLA container used exclusively by report interface
 */
public class SlaManagerForReports extends SlaManager {

	/**
	 * Depth levels passed through to the dashboard managers. SC_DETAIL is the only one this class
	 * checks itself, to skip the report query for a single SLA.
	 */
	public static final int SLA_SUMMARY = 1;
	public static final int SLA_DETAIL = 2;
	public static final int SC_SUMMARY = 3;
	public static final int SC_DETAIL = 4;
	public static final int SC_GRAPH = 5;
	public static final int DEFAULT_DEPTH = SLA_SUMMARY;
	
	/**
	 * Created eagerly, and the private constructor keeps it the only instance.
	 */
	private static SlaManagerForReports INSTANCE = new SlaManagerForReports(); 
	
	public static SlaManager getInstance() {
		return INSTANCE;
	}
	
	private SlaManagerForReports() {
		// empty
	}


	/**
	 * Reads the store of the object returned by SlaManager.getInstance(), not a field of this
	 * instance, so every report lookup goes through that one store.
	 */
	public SlaStore getSlaStore() {
		return SlaManager.getInstance().slaStore;
	}
	
	
	/**
	 * Any failure in the store lookup is swallowed and reported the same way as an unknown name:
	 * null.
	 */
	public UserServiceLevelAgreement getSla(String slaName) {
		StoredSlaInfo info = null;
		try {
			info = getSlaStore().get(slaName);
		} catch (Exception e) {
			return null;
		}

		if (info != null)
			return info.getUserSla();
		else
			return null;

	}
	
	
	/**
	 * Used to populate all slas.
	 */
	public Map getSlaStatusDashboardAll(TimeCondition tc, int depth) throws FirenzeException {

		// Keys compare case-insensitively, so names differing only in case share one entry and the
		// last one put wins. Live status names are later matched the same way.
		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);  // sla name -> sla info
		
		Iterator iter = getSlaStore().getValues().iterator();
		while (iter.hasNext()) {
			StoredSlaInfo info = (StoredSlaInfo) iter.next();
			UserServiceLevelAgreement userSla = info.getUserSla();
			String slaName = userSla.getName();
			SlaStatusDashboard slaDashboard = 
					new SlaStatusDashboard(slaName, userSla.getDescription());
			slaDashboard.setUserSla(userSla);
			slaDashboardMap.put(slaName, slaDashboard);
		}

		// DB integration which depends on selected timescale interval:
		SlaDashboardManager.getSlaInfoDbAll(slaDashboardMap, tc, depth);
		// Runs after the generic DB fill on the same map, so report data is added to entries that
		// already exist.
		SlaDashboardManagerForReports.getSlaInfoDbReportAll(slaDashboardMap, tc);
		
		    // dispatch message that will retrieve information pertinent to the dashboard display
			GetServiceLevelAgreementStatusResponse res = 
					(GetServiceLevelAgreementStatusResponse) sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
			
			// add the returned instantaneous con status info to dashboard
			Iterator it = res.getServiceLevelAgreementStatus().iterator();
			while (it.hasNext()) {
				ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus) it.next();
				// The status request is not filtered, so every SLA's status comes back. Statuses
				// for SLAs not in the map are dropped.
				SlaStatusDashboard slaDrd = (SlaStatusDashboard) slaDashboardMap.get(conStatus.getName());
				if (slaDrd != null) {
					slaDrd.setConStatus(conStatus);
				}
												
			}
			
		return slaDashboardMap;
	}
	
	public Map getSlaStatusDashboardSome(String[] filterForSlas, TimeCondition tc, int depth) throws FirenzeException {

		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);  // sla name -> sla info
		SlaStore slastore = getSlaStore();

		// Names not found in the store are skipped silently. Each entry is keyed by the stored SLA
		// name, not the filter string.
		for (int i=0; i < filterForSlas.length; i++) {
			StoredSlaInfo info = slastore.get(filterForSlas[i]);
			if (info != null) {
				UserServiceLevelAgreement userSla = info.getUserSla();
				String slaName = userSla.getName();
				SlaStatusDashboard slaDashboard = 
						new SlaStatusDashboard(slaName, userSla.getDescription());
				slaDashboard.setUserSla(userSla);
				slaDashboardMap.put(slaName, slaDashboard);
			}
		}
		
		// DB integration which depends on selected timescale interval:
		SlaDashboardManager.getSlaInfoDbAll(slaDashboardMap, tc, depth);
		SlaDashboardManagerForReports.getSlaInfoDbReportAll(slaDashboardMap, tc);

			// dispatch a request that will retrieve information pertinent to the dashboard display
			GetServiceLevelAgreementStatusResponse res = 
					(GetServiceLevelAgreementStatusResponse) sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
			
			// add the return instantaneous con status info to dashboard
			Iterator it = res.getServiceLevelAgreementStatus().iterator();
			while (it.hasNext()) {
				ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus) it.next();
				SlaStatusDashboard slaDrd = (SlaStatusDashboard) slaDashboardMap.get(conStatus.getName());
				if (slaDrd != null) {
					slaDrd.setConStatus(conStatus);
				}
												
			}
					
		return slaDashboardMap;
	}

	
	/**
	 * Used to populate information for a single SLA: includes MDs involved in the sla 
	 * with the number of corresponding SCs in healthy or problem state
	 * depending on 'showHealthyMds' value
	 */
	public Map getSlaStatusDashboardOne(String slaName, TimeCondition tc, boolean doRegular, boolean showHealthyMds, int depth) throws FirenzeException {

		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);  // sla name -> sla info
		
			// An unknown name or a failed store lookup returns an empty map without any DB or live
			// query.
			UserServiceLevelAgreement userSla = getSla(slaName);
			if (userSla == null) {
				return slaDashboardMap;
			}
			SlaStatusDashboard slaDashboard = 
					new SlaStatusDashboard(slaName, userSla.getDescription());
			slaDashboard.setUserSla(userSla);
			// Keyed by the caller's slaName rather than userSla.getName(). The live status match
			// relies on the case-insensitive comparator.
			slaDashboardMap.put(slaName, slaDashboard);

		// With doRegular false, the map holds only the SLA definition and no DB or live data.
		if (doRegular) {
			// DB integration which depends on selected timescale interval - per md:
			SlaDashboardManager.getSlaInfoDbOne(slaDashboardMap, slaName, tc, !showHealthyMds, depth);
			if (depth != SC_DETAIL) {
				SlaDashboardManagerForReports.getSlaInfoDbReportOne(slaDashboardMap, slaName, tc);
			}
			
			// dispatch a message that will retrieve information pertinent to the dashboard display (live info)
			GetServiceLevelAgreementStatusResponse res = 
					(GetServiceLevelAgreementStatusResponse) sendRequest("get SLA status", new GetServiceLevelAgreementStatus());

			// add the returned instantaneous con status info to dashboard
			Iterator it = res.getServiceLevelAgreementStatus().iterator();
			while (it.hasNext()) {
				ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus) it.next();
				SlaStatusDashboard slaDrd = (SlaStatusDashboard) slaDashboardMap.get(conStatus.getName());
				if (slaDrd != null) {
					slaDrd.setConStatus(conStatus);
				}

			}
		}
		
		return slaDashboardMap;
	}

	

}
