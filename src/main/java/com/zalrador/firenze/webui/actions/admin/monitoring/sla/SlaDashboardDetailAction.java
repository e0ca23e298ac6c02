/*
 * Builds the detail page for one SLA's dashboard: it checks access, reads the refresh, time-filter
 * and healthy-MD options, and loads the SLA's status map from SlaManager. It then draws charts
 * into a per-session directory and files each image under its dashboard entry. It also computes
 * the annotation overlay for the first chart's day and builds a map of MO counts per service
 * condition, MD and condition of service. The per-session directory is deleted and recreated on
 * each request, so the chart listing only sees this request's files.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardRunner;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.AnnotationsInfo;
import com.zalrador.firenze.webui.controller.reports.AnnotationsTable;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.controller.reports.ReportAnnotation;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceStatus;
import com.zalrador.firenze.webui.model.sla.ServiceConditionStatus;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class SlaDashboardDetailAction extends AbstractAction{

	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward(
					"/jsp/public/illegalAccess.jsp");
		}
		
		// MANAGE normally comes from the MANAGE parameter, but a refresh request takes it from
		// managePage instead.
		req.setAttribute("MANAGE",req.getParameter("MANAGE"));
		if (req.getParameter("refresh") != null)
			req.setAttribute("MANAGE",req.getParameter("managePage"));
		
		String sessionId = req.getSession().getId();
		
		//Delete the dir of the dashboard for this session if exists
		SlaDashboardManager.deleteSlaDashboardDir(sessionId);
		
		//Get the value of the refresh timeout
		String refreshTimeout = getParamOrAttribute(req, "refreshTimeout");
		// Without a value, the page refreshes every 300.
		if(refreshTimeout == null)
			refreshTimeout = "300";
		req.setAttribute("refreshTimeout", refreshTimeout);
		
		//Get the time range filter value
		String timeFilter = getParamOrAttribute(req, "timeFilter");
		// Without a value, the filter defaults to Today; SlaManager turns it into a start and end
		// time.
		if(timeFilter == null)
			timeFilter = "Today";
		req.setAttribute("timeFilter", timeFilter);
		String timeRange = SlaManager.getInstance().setTimeRange(timeFilter);
		// The range comes back as start;end, so index 0 is the start and index 1 is the end.
		String startTime = timeRange.split(";")[0];
		String endTime = timeRange.split(";")[1];
		req.setAttribute("currentTime", endTime);
		req.setAttribute("timeRange", "From "+startTime+" To "+endTime);
		
		//Get the name of the current SLA
		String slaName = req.getParameter("slaName");
		
		//Get the value of the parameter (show/hide SC, etc ...)
		String show = null;		
		if (req.getParameter("show") != null) {
			show = req.getParameter("show");
			show.split("_");
		}
		
		//Get the value of the parameter hideHealthyMds
		String hideMds = req.getParameter("hideHealthyMds");
		// The default is true, and only a value of on (in any case, such as ON) turns it off, so
		// an unchecked box hides healthy MDs.
		boolean hideHealthyMds = true;
		if (hideMds != null && hideMds.equalsIgnoreCase("on"))
			hideHealthyMds = false;
		req.setAttribute("hideMds", hideHealthyMds);
		
		//Get the SlaDashboardStatus for the current sla
		Map slaStatusDashboardMap = SlaManager.getInstance().getSlaStatusDashboardForSla(timeFilter, slaName, hideHealthyMds);		
		req.setAttribute("slaStatusDashboardMap", slaStatusDashboardMap);
		req.setAttribute("slaName",slaName);
		
		req.setAttribute("slaStatus", SlaManager.getInstance().getSlaStatus());		
		
		//Generate the daily charts
		File slaDir = SlaDashboardManager.createSlaDashboardDir(sessionId);
		SlaDashboardRunner runner = new SlaDashboardRunner(slaStatusDashboardMap,slaDir);
		// The returned coordinates describe the drawn charts; only the first entry is used below,
		// for the annotation overlay.
		Coordinates[] coords = runner.generateGraphs();
		
		//Collect the annotations information
		Calendar cal = Calendar.getInstance();
		// The annotation window starts at midnight of the range's start day.
		cal.setTime(DateTime.parseDate(startTime));
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		Date startTimeDate = cal.getTime();
		// roll moves the day-of-year field forward by one without changing the year, which gives
		// the end bound of the window.
		cal.roll(Calendar.DAY_OF_YEAR, 1);
		Date endTimeDate = cal.getTime();				
		ReportAnnotation[] annotations = AnnotationsTable.get(slaName, startTimeDate.getTime(), endTimeDate.getTime(), 0);
		// The annotation overlay is only set when at least one chart was drawn and its coordinates
		// are present.
		if(coords.length > 0 && coords[0] != null) {
			req.setAttribute("annotationsInfo", new AnnotationsInfo(slaName, "", coords[0].getWidth(), coords[0].getWidth(), coords[0].getHeight(), coords[0].getLeft(), coords[0].getBottom(), startTimeDate.getTime(), endTimeDate.getTime(),annotations));	
		}
		
		req.setAttribute("slaName",slaName);		
		req.setAttribute("ieAdjustY",3);						
		req.setAttribute("SLAGRAPHS_DIRECTORY", slaDir);
		
		// File names are split on double underscores: the first segment is the dashboard map key
		// and the rest is rejoined as the chart key. For example, A__x__y gives key A and chart
		// x__y. Names with more than four segments, or whose first segment is not in the map, are
		// not attached.
		File[] fil = slaDir.listFiles();
		for(int i=0; i <fil.length; i++){ 
			String absoluteFileName = fil[i].getName();
			String[] absoluteName =  absoluteFileName.split("__");
			String fileName = ActionUtils.getUriFromFile(fil[i]);
			
			SlaStatusDashboard slaDb = (SlaStatusDashboard)slaStatusDashboardMap.get(absoluteName[0]);
			if(slaDb!=null){				
				if(absoluteName.length==2)
					slaDb.addChartMap(absoluteName[1], fileName);				
				else if(absoluteName.length==3)
					slaDb.addChartMap(absoluteName[1]+"__"+absoluteName[2], fileName);
				else if(absoluteName.length==4)
					slaDb.addChartMap(absoluteName[1]+"__"+absoluteName[2]+"__"+absoluteName[3], fileName);
			}						
		}			
		
		//Set the MO Map
		HashMap moMap = new HashMap();
		// MO counts are only gathered for the entry whose key is the SLA name itself.
		SlaStatusDashboard slaStatus1 =(SlaStatusDashboard)slaStatusDashboardMap.get(slaName);
		
		if(slaStatus1 != null){
		List scList = slaStatus1.getStatusServiceConditions();
		if(scList != null && !scList.isEmpty()){
			String scN;
			ServiceConditionStatus scStatus;
			for(Iterator iter = scList.iterator(); iter.hasNext();) {
				scStatus=(ServiceConditionStatus)iter.next();
				scN=scStatus.getScNumber().toString();
				
				UserServiceCondition sc = scStatus.getSc();
				
				// When both the good and degraded thresholds are 100, the condition is marked as
				// not a real cluster.
				if(sc.getClusterMdInstancesController().getGood() == 100 && sc.getClusterMdInstancesController().getDegraded() == 100)
					sc.setRealCluster(false);
				Integer nMo;
				String key;
				ConditionOfServiceInfo cosInfo;				
				String cosN;
				String mdN;
				
				// A NullPointerException anywhere in this nested walk ends processing for the
				// current service condition; entries already put in moMap stay.
				try{
					for(Iterator iterC = scStatus.getStatusTests().iterator(); iterC.hasNext();) {
						cosInfo=(ConditionOfServiceInfo)iterC.next();
						for(Iterator iterT = cosInfo.getStatusTests().iterator(); iterT.hasNext();) {
							ConditionOfServiceStatus cosStatus=(ConditionOfServiceStatus)iterT.next();
							cosN=cosStatus.getCosNumber().toString();
							mdN=cosStatus.getMdNumber().toString();
							cosStatus.getMoNumber().toString();
							nMo=new Integer(cosStatus.getNumberMo());
							// The key joins service condition, MD and condition-of-service
							// numbers; for example 2, 1 and 3 give 2_1_3.
							key=scN+"_"+mdN+"_"+cosN;
							// The first count seen for a key is stored, and a later count replaces
							// it only when it is greater than zero.
							if(moMap.get(key)==null){
								moMap.put(key, nMo);
							}else{
								Integer oldNMo=(Integer)moMap.get(key);
								if(nMo.intValue()>0){
									moMap.remove(oldNMo);
									moMap.put(key, nMo);
								}
							}
						}
					}
				}catch(NullPointerException npe){
				}
			}
		}
		}
		req.setAttribute("moMap", moMap);
		return actionMapping.findForward("default");
	}

}
