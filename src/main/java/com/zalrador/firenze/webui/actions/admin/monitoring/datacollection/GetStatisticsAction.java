/*
 * Fetches sample statistics for one collection, given by application, managed device, component
 * and instance, from the statistics agent of its device. The collection and the response go into
 * request attributes for the view. A collection missing from the device's map is taken from the
 * application's solution definitions and bound to that device, instance and the monitored
 * application's properties. Form properties can overwrite the collection's, and a successful fetch
 * can enable the collection. The MODIFY flag is carried forward either way.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SSManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.TestDataCollectionForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetStatisticsAction extends Action {

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, 
							HttpServletRequest req, HttpServletResponse res) {
		TestDataCollectionForm form = (TestDataCollectionForm)actionForm;
		try {
			// All four keys must be non-empty; otherwise only the MODIFY flag is handled.
			if (!StringUtils.isNullString(form.getApplication()) && 
					!StringUtils.isNullString(form.getManagedDevice()) &&
					!StringUtils.isNullString(form.getComponent()) &&
					!StringUtils.isNullString(form.getInstance())) {
				Map map = MonitoringController.getInstance().getCollectionMap(form.getManagedDevice(), form.getApplication(), form.getInstance());
				
				ConsolidatorCollection col = (ConsolidatorCollection)map.get(form.getComponent());
				if (col == null) {
					// The collection is built from the application's definitions; if several match
					// the component, the last one wins.
					FirenzeProperties props = MonitoringController.getInstance().getMonitoredApp(form.getManagedDevice(), form.getApplication(), form.getInstance()).getProperties();
					ConsolidatorCollections collections = SolutionsManager.getCollections(form.getApplication());
					Iterator it = collections.getConsolidatorCollection().iterator();
					while (it.hasNext()) {
						ConsolidatorCollection c = (ConsolidatorCollection)it.next();
						if (c.getCollection().getComponent().equals(form.getComponent())) {
							col = c;
						}
					}
					col.getCollection().setManagedDevice(form.getManagedDevice());
					col.getCollection().setInstance(form.getInstance());
					col.getCollection().setProperties(props);
				}
				// Posted form properties overwrite values of collection properties with the same
				// name; names not present are added.
				if (req.getParameter("setProps") != null) {
					FirenzeProperties props = col.getCollection().getProperties();
					Iterator it = form.getProps().getProperty().iterator();
					while (it.hasNext()) {
						Property formProp = (Property)it.next();
						Property colProp = props.getPropertyByName(formProp.getName());
						if (colProp != null) {
							colProp.setValue(formProp.getValue());
						} else {
							props.addProperty(formProp);
						}
					}
				}
				// The form then shows the merged properties that the fetch will use.
				form.setProps(col.getCollection().getProperties());
				boolean success = getStatistics(req, col);
				// Enabling happens only when requested and the fetch succeeded; a failure here
				// sets an error but still returns the default forward.
				if (form.isRegisterOnSuccess() && success) {
		    		try {
		    			MonitoringController.getInstance().setCollectionEnabled(form.getApplication(), form.getManagedDevice(), form.getInstance(), form.getComponent(), true);
					} catch (FirenzeException e) {
						ActionUtils.setError(req, e, "Unable to register data collection.");
						ActionUtils.setStatus(req, "Registering data collection failed");                    
					}
				}
			}
			// A request parameter takes precedence over an attribute; any value other than "true"
			// (in any case) gives false, and with neither the attribute may be null.
			String modifyStr = req.getParameter("MODIFY");
			Boolean modify;
			if (modifyStr == null) {
				modify = (Boolean)req.getAttribute("MODIFY");
			} else {
				modify = new Boolean(modifyStr.equalsIgnoreCase("true"));			
			}
			req.setAttribute("MODIFY", modify);
		} catch (FirenzeException ex) {
			ActionUtils.setError(req, ex, "Unable to get statistics");
			ActionUtils.setStatus(req, "Getting statistics failed");
		}
		return actionMapping.findForward("default");
	}
	
	/**
	 * Returns true only when the agent returned statistics. The collection attribute is set before
	 * the fetch, so the view has it even on failure.
	 */
	private boolean getStatistics(HttpServletRequest req, ConsolidatorCollection col) {
		StatisticsServer agent = ConsolidatorManager.getAgentForDevice(col.getCollection().getManagedDevice());
		col.setAgent(agent.getLocation());
		req.setAttribute("collection", col);
		
		try {
			GetStatisticsResponse response = SSManager.getStatistics(col.getCollection(), agent);
			// idx tracks the current column so set writes each display name back into the same
			// position.
			int idx = 0;
			// replace raw column names with their display names
			for (String column : response.getColumns().getColumn()) {
				String newName = SolutionsManager.getCollectorProperties( col.getCollection().getApplication(), col.getCollection().getComponent(), column);
				response.getColumns().getColumn().set(idx, newName);
				idx++;
			}
			req.setAttribute("statistics", response);
			return true;
		} catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Unable to get statistics");
			ActionUtils.setStatus(req, "Getting statistics failed");
		}
		return false;
	}
}
