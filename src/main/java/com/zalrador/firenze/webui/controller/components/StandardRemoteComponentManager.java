/*
 * Sends XML commands over TCP to one remote component, or to the application manager that controls
 * it, for the web UI. Each call opens a new TcpSocketClient, wraps it in a
 * SimpleStatisticsServerClient, and submits a request built with toXml under the id "WebuiId". The
 * raw reply then goes to checkError and, where a result is needed, is parsed into a typed
 * response. Socket failures are wrapped by buildIoException and parse failures by buildXmlError.
 * The only per-instance state is the component; getUpgradesAvailableList ignores it and polls
 * every known manager instead.
 */
package com.zalrador.firenze.webui.controller.components;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.appman.DoUpgrade;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.appman.ListApplications;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.appman.ListUpgrades;
import com.zalrador.firenze.common.model.appman.ListUpgradesResponse;
import com.zalrador.firenze.common.model.appman.RestartApplication;
import com.zalrador.firenze.common.model.appman.StopApplication;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.ListOperations;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.common.SetPropertiesResponse;
import com.zalrador.firenze.common.model.ss.SetPort;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.AbstractManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.model.AppmanUpgradeResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandardRemoteComponentManager extends AbstractManager implements
		IComponentManagerImpl {
	
	/**
	 * Target of every per-component call. When it is null, getProperties and setProperties throw
	 * COMPONENT_NULL, getStatusDetails returns null and isComponentAlive returns false. The other
	 * network methods read its location and port directly, so they need it non-null.
	 */
	IComponent component;
	
	/**
	 * Connection timeout used only when polling managers in getUpgradesAvailableList, far shorter
	 * than the 600000 that most single-component calls pass.
	 */
	public static final int UPGRADES_AVAILABLE_TIMEOUT = 30000; // 30 secs

	/**
	 * Package-private, so instances are made within this package; the component reference is kept
	 * and read on each call.
	 */
	StandardRemoteComponentManager(IComponent component) {
		this.component = component;
	}

	@Override
	public void changeStatisticsServerPorts(Integer port, Integer sslPort)
			throws FirenzeException {
		try {
			// Both ports travel in one SetPort request. The reply is only handed to checkError and
			// is otherwise discarded, so success returns nothing.
			TcpSocketClient connector = new TcpSocketClient(
					component.getLocation(), component.getPreferredPort(),
					600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(
					connector);
			SetPort req = new SetPort();
			req.setSslTcpPort(sslPort);
			req.setTcpPort(port);
			String responseStr = ssclient.submitRequest("WebuiId",
					req.toXml());
			checkError("Send a \"Set Port\" command to the statistics server.", component, req.toXml(), responseStr);
		} catch (IOException ex) {
			throw buildIoException("Set Port", component, ex);
		}
	}

	@Override
	public void restartComponent() throws FirenzeException {
		// Restart and start are the same remote action, because startComponent sends a
		// RestartApplication command.
		startComponent();
	}

	@Override
	public DoUpgradeResponse doUpgrade(String mailTo) throws FirenzeIoException, FirenzeException {

		// res stays null only if an exception is thrown, so a normal return always carries a
		// parsed DoUpgradeResponse.
		DoUpgradeResponse res = null;
		try {
			// TODO, get timeout from variable
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			DoUpgrade req = new DoUpgrade();
			req.setMailTo(mailTo);
			String responseStr = ssclient.submitRequest("WebuiId", req.toXml());
			checkError("Send a \"Do Upgrade\" command to the application manager.", component, req.toXml(), responseStr);
			// Parsing is wrapped on its own so that a malformed reply is reported with both
			// request and reply XML, apart from socket failures caught below.
			try {
				res = new DoUpgradeResponse(responseStr);
			} catch (XmlUtilException e) {
				throw buildXmlError("Do Upgrade", component, req.toXml(), responseStr, e);
			}
		} catch (IOException ex) {
			throw buildIoException("Do Upgrade", component, ex);
		}
		return res;
	}

	@Override
	public FirenzeProperties getProperties() throws FirenzeIoException, FirenzeException {
		FirenzeProperties res = null;
		if(component == null)
			throw new FirenzeException(RB.getString("COMPONENT_NULL"));
		try {
			// TODO, get timeout from variable
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			GetProperties getProps = new GetProperties();
			getProps.setVisibility("Admin");// get all
			String responseStr = ssclient.submitRequest("WebuiId", getProps.toXml());
			checkError("Get Properties", component, getProps.toXml(), responseStr);
			GetPropertiesResponse propsResp;
			try {
				propsResp = new GetPropertiesResponse(responseStr);
			} catch (XmlUtilException e) {
				throw buildXmlError("Get component Properties", component, getProps.toXml(), responseStr, e);
			}
			// Only the property set from the parsed reply is returned, not the response wrapper.
			res = propsResp.getProperties();
		} catch (IOException ex) {
			throw buildIoException("Get component properties", component, ex);
		}
		return res;
	}

	@Override
	public GetStatusResponse getStatusDetails() throws FirenzeException {
		GetStatusResponse getStaResp = null;
		// Unlike getProperties, a missing component yields null rather than an exception, so
		// callers must handle a null result.
		if(component == null)
			return null;
		try {
			// TODO, get timeout from variable
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			GetStatus getSta = new GetStatus();
			getSta.setType("Full");// get full status
			String responseStr = ssclient.submitRequest("WebuiId", getSta.toXml());
			checkError("Get Status Details", component, getSta.toXml(), responseStr);
			try {
				getStaResp = new GetStatusResponse(responseStr);
			} catch (XmlUtilException e) {
				throw buildXmlError("Get component status", component, getSta.toXml(), responseStr, e);
			}
		} catch (IOException ex) {
			throw buildIoException("Get component status", component, ex);
		}
		return getStaResp;
	}

	@Override
	public AppmanUpgradeResponse[] getUpgradesAvailableList() {
		// Returns null when ComponentsManager has no component set. Otherwise it returns one
		// AppmanUpgradeResponse per polled manager and declares no checked exception, because each
		// manager's failures are stored in its own response.
		if(ComponentsManager.getComponents() != null) {
			ArrayList appmanList = new ArrayList();
			appmanList.addAll(ComponentsManager.getComponents().getApplicationManager());
			try {
				// If the remote agents cannot be listed, the error is printed and polling goes on
				// with the managers collected so far.
				List remoteAgents = ComponentsManager.getRemoteAgents();
				Iterator it = remoteAgents.iterator();
				while (it.hasNext()) {
					IComponent ss = (IComponent) it.next();
					// Represent the remote statistic server as an application
					// manager
					ApplicationManager remoteAppman = new ApplicationManager();
					remoteAppman.setDefault("no");
					remoteAppman.setLocation(ss.getLocation());
					remoteAppman.setPort(7229);
					remoteAppman.setDescription("Remote agent upgrade manager");
					appmanList.add(remoteAppman);
				}
			} catch (FirenzeException e1) {
				e1.printStackTrace();
			}
			// i advances once per manager, so responses follow appmanList order: configured
			// managers first, then remote agents.
			AppmanUpgradeResponse[] responses = new AppmanUpgradeResponse[appmanList.size()];
			int i = 0;
			for(Iterator iter = appmanList.iterator(); iter.hasNext();) {
				ApplicationManager appmgr = (ApplicationManager)iter.next();
				// List upgrades
				IXmlable2 res = null;
				FirenzeException err = null;
				// List applications
				IXmlable2 appres = null;
				FirenzeException apperr = null;
				// Get properties
				Map props = null;
				// Get status details
				GetStatusResponse status = null;
				
				try {
					// The same client serves both the ListUpgrades and ListApplications requests;
					// properties and status are fetched separately through
					// ComponentInteractionManager.
					TcpSocketClient connector = new TcpSocketClient(appmgr.getLocation(), appmgr.getPort(), UPGRADES_AVAILABLE_TIMEOUT);
					SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
					ListUpgrades listUpgr = new ListUpgrades();
					listUpgr.setListTasks(Boolean.FALSE);
					String responseStr = ssclient.submitRequest("WebuiId", listUpgr.toXml());
					try{
						// The reply is checked by its root element name instead of through
						// checkError. An "Error" reply becomes an exception value and the loop
						// carries on rather than aborting the whole list.
						if ("Error".equals(ParserUtils.getElementName(responseStr))) {
							err = buildException("List Upgrades", appmgr, listUpgr.toXml(), responseStr);
						} else {
							res = new ListUpgradesResponse(responseStr);
						}
					} catch (XmlUtilException ex) {
						// An empty string stands in for the request XML in this error report.
						err = buildXmlError("List Upgrades", appmgr, "", responseStr, ex);
					}
					ListApplications listApp = new ListApplications();
					String appResponseStr = ssclient.submitRequest("WebuiId", listApp.toXml());
					try {
						if ("Error".equals(ParserUtils.getElementName(appResponseStr))) {
							apperr = buildException("List Applications", appmgr, listApp.toXml(), appResponseStr);
						} else {
							appres = new ListApplicationsResponse(appResponseStr);
						}
					} catch (XmlUtilException ex) {
						err = buildXmlError("List Applications", appmgr, "", appResponseStr, ex);
					}
					// Later failures overwrite err, so only the last one reaches the response. For
					// example, if ListUpgrades returns Error and the status fetch throws, err
					// holds the status exception and res stays null.
					try{
						FirenzeProperties firenzeProps = ComponentInteractionManager.getProperties(appmgr);
						props = firenzeProps.getPropertyMap();
					} catch (FirenzeException e) {
						err = e;
					}
					try {
						status = ComponentInteractionManager.getStatusDetails(appmgr);
					} catch (FirenzeException e) {
						err = e;
					}
				}catch (IOException ex) {
					err = new FirenzeIoException("Connecting to Upgrade Manager " + appmgr.getLocation() + ":" + appmgr.getPort(), ex);
				} catch (FirenzeIoException ex) {
					err = new FirenzeIoException("Connecting to Upgrade Manager " + appmgr.getLocation() + ":" + appmgr.getPort(), ex);
				}
				// Every polled manager gets an entry; fields for anything not obtained stay null.
				responses[i] = new AppmanUpgradeResponse(appmgr, res, err, appres, status, apperr, props);
				++i;
			}
			return responses;
		}
		return null;
	}

	@Override
	public boolean isComponentAlive() {
		if(component == null)
			return false;
		boolean alive = false;
		// The default web UI is treated as alive without any network call.
		if(component == ComponentsManager.getDefaultWebui())
			return true;
		//if port is closed the socket operation will throw an IOException
		try {
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 15000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			ListOperations listOpers = new ListOperations();
			String responseStr = ssclient.submitRequest("WebuiId", listOpers.toXml());
			// A component counts as alive only when a ListOperations round trip passes checkError.
			// Any exception, including runtime ones, gives false, and the shorter 15000 timeout
			// bounds the probe.
			checkError("Check if a component is alive", component, listOpers.toXml(), responseStr);
			alive = true;
		} catch (FirenzeException ex) {
			alive = false;
		} catch (Exception ex) {
			alive = false;
		}
		return alive;
	}
	
	@Override
	public ListApplicationsResponse listApplications() throws FirenzeException {
		ListApplicationsResponse result = null;
		try {
			// Uses the same short 15000 timeout as the liveness probe. Socket failures are
			// reported as a connection error to the component's location and preferred port.
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 15000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			ListApplications listOpers = new ListApplications();
			String responseStr = ssclient.submitRequest("WebuiId", listOpers.toXml());
			checkError("Check if a component is alive", component, listOpers.toXml(), responseStr);
			result = new ListApplicationsResponse(responseStr);
		} catch (IOException ex) {
			throw new FirenzeIoException("Connecting to Upgrade Manager " + component.getLocation() + ":" + component.getPreferredPort(), ex);
		}
		return result;
	}

	@Override
	public void setProperties(FirenzeProperties props) throws FirenzeException {
		if(component == null)
			throw new FirenzeException(RB.getString("COMPONENT_NULL"));
		try {
			TcpSocketClient connector = new TcpSocketClient(component.getLocation(), component.getPreferredPort(), 600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			SetProperties setProps = new SetProperties();
			setProps.setProperties(props);
			String responseStr = ssclient.submitRequest("WebuiId", setProps.toXml());
			checkError("Set Properties", component, setProps.toXml(), responseStr);
			SetPropertiesResponse response = new SetPropertiesResponse(responseStr);
			// Even after checkError, the reply may list errors for single properties. Each one is
			// wrapped in its own FirenzeException inside one WebuiOperationException, so a reply
			// with three errors throws once with three causes.
			if(response.getError() != null && !response.getError().isEmpty()) {
				WebuiOperationException wox = new WebuiOperationException("Error.webui.Upgrades.setPropertiesError", null);
				StringBuffer errStr = new StringBuffer();
				for(Iterator i = response.getError().iterator(); i.hasNext();) {
					FirenzeError err = (FirenzeError)i.next();
					wox.addException(new FirenzeException(err, null));
				}
				throw wox;
			}
		} catch (IOException ex) {
			throw buildIoException("Set component properties", component, ex);
		}
	}

	@Override
	public void startComponent() throws FirenzeException {
		// The command goes to the application manager mapped to the component, naming the
		// application by component.getType(). Because the null check comes after the lookup, a
		// null component and a missing manager both end in COMPONENT_NULL.
		ApplicationManager appmgr = ComponentsManager.getApplicationManager(component);
		if(component != null && appmgr != null) {
			try {
					// TODO, get timeout from variable
					TcpSocketClient connector = new TcpSocketClient(appmgr.getLocation(), appmgr.getPort(), 600000);
					SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
					RestartApplication startApp = new RestartApplication();
					startApp.setName(component.getType());
					String responseStr = ssclient.submitRequest("WebuiId", startApp.toXml());
					checkError("Start Component", appmgr, startApp.toXml(), responseStr);
					// Startup is recorded only after submission and checkError return, so any
					// exception they raise leaves the run-state cache unchanged.
					ComponentRunStateCache.getInstance().setComponentStartup(component);
				} catch (IOException ex) {
					// Socket errors are reported against the component, while checkError above
					// reports against the application manager that was contacted.
					throw buildIoException("Start component", component, ex);
				}
		} else
			throw new FirenzeException(RB.getString("COMPONENT_NULL"));
	}

	@Override
	public void stopComponent() throws FirenzeException {
		// Mirrors startComponent with a StopApplication command sent to the mapped application
		// manager.
		ApplicationManager appmgr = ComponentsManager.getApplicationManager(component);
		if(component != null && appmgr != null) {
			try {
					// TODO, get timeout from variable
					TcpSocketClient connector = new TcpSocketClient(appmgr.getLocation(), appmgr.getPort(), 600000);
					SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
					StopApplication stopApp = new StopApplication();
					stopApp.setName(component.getType());
					String responseStr = ssclient.submitRequest("WebuiId", stopApp.toXml());
					checkError("Stop Component", appmgr, stopApp.toXml(), responseStr);
					// Shutdown is recorded only after the reply passes checkError, so any earlier
					// exception leaves the cache unchanged.
					ComponentRunStateCache.getInstance().setComponentShutdown(component);
				} catch (IOException ex) {
					throw buildIoException("Stop component", component, ex);
				}
		} else
			throw new FirenzeException(RB.getString("COMPONENT_NULL"));
	}

}
