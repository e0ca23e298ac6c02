/*
 * Struts action for adding chart widgets to the statistic dashboard configuration kept in the
 * session under "stDbConfig". Without an "add" parameter or action=submit, it prepares the
 * selection page and forwards to "default". With one of them, it adds one widget per selected
 * computer, instance or measured object, either to an existing row or to a new row. It then stores
 * the configuration back and forwards to "done". The row parameters are copied into request
 * attributes first, so both pages see them.
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.forms.statisticdashboard.AddWidgetForm;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddWidgetAction extends Action {
	
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse res) {
		AddWidgetForm form = (AddWidgetForm) actionForm;
		
		// If a request parameter is set to the action that will be forwarded to
		String configName = req.getParameter("configName");
		String idxR = req.getParameter("idxR");
		String newRow = req.getParameter("newRow");
		String rowName = req.getParameter("rowName");
		StatisticDashboardConfig config = (StatisticDashboardConfig) req.getSession().getAttribute("stDbConfig");
		
		req.setAttribute("configName", configName);
		req.setAttribute("idxR", idxR);
		req.setAttribute("newRow", newRow);
		req.setAttribute("rowName", rowName);
		if (req.getParameter("rowNames") != null)
			req.setAttribute("rowNames", req.getParameter("rowNames"));

		// The first branch only prepares the form and changes no configuration.
		if (req.getParameter("add") == null &&
				(req.getParameter("action") == null || !req.getParameter("action").equalsIgnoreCase("submit"))){
			if(form.getChartType() == null)
				form.setChartType("xy");
			ApplicationConfig[] appconfigs = SolutionsManager.getApplicationConfigs();
			// Each name of an application that supports instances is preceded by a comma, and one
			// trailing comma is added. Apps A and B give ",A,B,", and none gives "".
			String appSupportedInstance= "";
			for (int i=0; i<appconfigs.length; i++) {
				if (appconfigs[i].isInstancesSupported())
					appSupportedInstance+= "," +appconfigs[i].getName();
			}
			if (appSupportedInstance.length() > 0)
				appSupportedInstance+= ",";
			req.setAttribute("appSupportedInstance", appSupportedInstance);
			// the measured objects of the typed computers, by "computer#instance", to choose from
			if (form.getManagedDevice() != null) {
				Map instancesByMd = StatisticDashboardManager.getInstanceByMdComponent(form.getApplication(), form.getComponent());
				TreeMap measuredObjects = new TreeMap();
				String[] mds = form.getManagedDevice();
				for (int i = 0; i < mds.length; i++) {
					// The measured objects of every instance of every chosen computer are merged
					// into one sorted map. A computer with no entry in instancesByMd adds nothing.
					String[] instances = (String[]) instancesByMd.get(mds[i]);
					for (int j = 0; instances != null && j < instances.length; j++)
						measuredObjects.putAll(StatisticDashboardManager.getMoByInstance(form.getApplication(), form.getComponent(), mds[i], instances[j]));
				}
				req.setAttribute("measuredObjects", measuredObjects);
			}
			return actionMapping.findForward("default");
		}else{
			// These attributes were set from the same parameters above, so the values do not
			// change.
			configName = (String)req.getAttribute("configName");
			idxR = (String)req.getAttribute("idxR");
			newRow = (String)req.getAttribute("newRow");
			rowName = (String)req.getAttribute("rowName");
			
			if (req.getParameter("rowNames") != null && config!= null)
			{
				// The comma-separated names are applied to the existing rows in order. Rows beyond
				// the list keep their names.
				String[] rowNames= req.getParameter("rowNames").split(",");
				int idx=0;
				for(WidgetRow r : config.getWidgetRow())
				{
					if (idx< rowNames.length)
					{
						r.setName(rowNames[idx]);
						idx++;
					}
				}
			}
			// idxR must parse as an int. An index with no row adds nothing.
			if (config!=null && !StringUtils.isWhiteSpace(idxR))
			{				
				WidgetRow wRow= config.getWidgetRowByIndex(Integer.parseInt(idxR));
				if (wRow != null)
				{
					if (rowName != null)
						wRow.setName(rowName);
					addNewWidget(form, wRow);		
				}
			  
			}
			if (config!=null && StringUtils.equalsNullSafe(newRow, "yes"))
			{
				WidgetRow wRow= new WidgetRow();
				if (config.getWidgetRow()== null)
					wRow.setName("Row 1");
				else
				{
					int nRow= config.getWidgetRow().size();
					int count=1;
					String newRowName= "Row " + String.valueOf(nRow+count);
					// Row names are compared without regard to case. With rows "Row 1" and "Row
					// 3", the first try is "Row 3", which is taken, so the row becomes "Row 4".
					while(isRowNameExist(config.getWidgetRow(), newRowName))
					{
						count++;
						newRowName= "Row " + String.valueOf(nRow+count);
					}
					
					wRow.setName(newRowName);
				}
				addNewWidget(form, wRow);
				// A new row is kept only if at least one widget was added to it.
				if (!wRow.getWidget().isEmpty())
					config.addWidgetRow(wRow);

			}
			// The configuration is written back even when it was null.
			req.getSession().setAttribute("stDbConfig", config);
			req.getSession().setAttribute("configName", configName);
			ActionUtils.setStatus(req, "Widget added successfully");
			return actionMapping.findForward("done");
		}
	}
	
	/**
	 * Only the most specific selection is used: measured objects first, then instances, then
	 * computers. Each entry becomes one widget.
	 */
	private void addNewWidget(AddWidgetForm form, WidgetRow wRow){
		Widget w;
		if (form.getMeasuredObject() != null) {
			String[] moMdInst = form.getMeasuredObject();
			for (int idx=0, s= moMdInst.length; idx < s; idx++) {
				w= createWidget(form);
				// Entries have the form "computer#instance#object". For example, "srv1#i1#disk C"
				// gives computer srv1, instance i1 and object "disk C".
				w.setMeasuredObject(moMdInst[idx].split("#")[2]);
				w.setManagedDevice(moMdInst[idx].split("#")[0]);
				w.setInstance(moMdInst[idx].split("#")[1]);
				wRow.addWidget(w);
			}
		} else if (form.getInstance() != null) {
			String[] mdInst = form.getInstance();
			for (int idx=0, s= mdInst.length; idx < s; idx++) {
				w= createWidget(form);
				w.setManagedDevice(mdInst[idx].split("#")[0]);
				w.setInstance(mdInst[idx].split("#")[1]);
				wRow.addWidget(w);
			}
		} else if (form.getManagedDevice() != null) {
			String[] md = form.getManagedDevice();
			for (int idx=0, s= md.length; idx < s; idx++) {
				w= createWidget(form);
				w.setManagedDevice(md[idx]);
				// When only computers are chosen, each widget gets the instance "defaultInstance".
				w.setInstance("defaultInstance");
				wRow.addWidget(w);
			}
		}
	}
	
	private Widget createWidget(AddWidgetForm form)
	{
		// Every widget made from one submission shares these chart settings and starts with no
		// collection.
		Widget w= new Widget();
		w.setCollection(null);					
		w.setApplication(form.getApplication());
		w.setComponent(form.getComponent());
		w.setStatistic(form.getStatistic());
		w.setDisplayStatisticName(form.getDisplayStatisticName());
		w.setChartType(form.getChartType());
		w.setWarningValue(form.getWarningValue());
		w.setCriticalValue(form.getCriticalValue());
		w.setMinYValue(form.getMinYValue());
		w.setMaxYValue(form.getMaxYValue());
		return w;
	}
	
	private boolean isRowNameExist(ArrayList arList, String name)
	{
		for(Object wRow: arList)
		{
			if( ((WidgetRow)wRow).getName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
