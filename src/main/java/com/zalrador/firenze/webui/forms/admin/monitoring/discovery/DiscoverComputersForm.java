/*
 * Struts form bean for discovering computers over an IPv4 range whose first three octets are
 * shared and whose last octet runs from startIP4 to endIP4. The constructor pre-fills that range
 * from the local host address (x.y.z.0 to x.y.z.255) and sets the agent to the default statistics
 * server as "location:port". validate has two modes: on a submit request it checks the octets and
 * the community string, and on any other request it checks the SSH fields when the discovery type
 * is "Unix".
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ss.DiscoveredComputer;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.net.InetAddress;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DiscoverComputersForm extends ActionForm {
	private final String DEFAULT_TYPE = "Windows";
	
	private String startIP1 = null;
	private String startIP2 = null;
	private String startIP3 = null;
	private String startIP4 = null;
	private String endIP4 = null;
	
	private String discoveryType = DEFAULT_TYPE;
	private String communityString = "";
	
	private DiscoveredComputer[] discoveredList = null;
	private String[] selectedDevices = null;
	
	private boolean allDevices = true;
	private String timeoutSeconds = "5";
	private String retries = "1";
	
	private String username = "";
	private String password = "";
	// SSH
	private	String sshPort = "22";
	private String sshPrivateKey = "openSshDsa1024";

	private String agent;

	private String requestId;

	public DiscoverComputersForm() {
		try {
			// Any failure in this block, such as an address with fewer than three dot-separated
			// tokens making nextToken throw, is swallowed by the catch below. Fields not yet
			// assigned keep their initial values, so the IP fields may stay null and agent may
			// stay unset.
			String localIP  = InetAddress.getLocalHost().getHostAddress();
			// A loopback address leaves all IP fields null, so a submit without user input fails
			// validate with the empty-address error.
			if (!"127.0.0.1".equals(localIP)) {
				StringTokenizer ipTokens = new StringTokenizer(localIP, ".");
				this.startIP1 = ipTokens.nextToken();
				this.startIP2 = ipTokens.nextToken();
				this.startIP3 = ipTokens.nextToken();
				this.startIP4 = "0";
				this.endIP4 = "255";
			}

			// Built as location and port joined by a colon; if either call throws, agent stays
			// null.
			agent = getDefaultAgent().getLocation() + ":"
					+ getDefaultAgent().getPort();
		} catch (Throwable e) {
		}
		// Set outside the try so every instance gets a request id, the string form of a random
		// double in [0, 1).
		requestId = Math.random() + "";
	}

	public String getStartIP1() {
		return startIP1;
	}

	public void setStartIP1(String startIP1) {
		// Trimming lets input such as " 10 " pass the integer and range checks in validate. A null
		// value is kept and then reported as empty there.
		if (startIP1 != null) {
			startIP1 = startIP1.trim();
		}
		this.startIP1 = startIP1;
	}

	public String getStartIP2() {
		return startIP2;
	}

	public void setStartIP2(String startIP2) {
		if (startIP2 != null) {
			startIP2 = startIP2.trim();
		}
		this.startIP2 = startIP2;
	}

	public String getStartIP3() {
		return startIP3;
	}

	public void setStartIP3(String startIP3) {
		if (startIP3 != null) {
			startIP3 = startIP3.trim();
		}
		this.startIP3 = startIP3;
	}

	public String getStartIP4() {
		return startIP4;
	}

	public void setStartIP4(String startIP4) {
		if (startIP4 != null) {
			startIP4 = startIP4.trim();
		}
		this.startIP4 = startIP4;
	}

	public String getEndIP4() {
		return endIP4;
	}

	public void setEndIP4(String endIP4) {
		if (endIP4 != null) {
			endIP4 = endIP4.trim();
		}
		this.endIP4 = endIP4;
	}

	public String getDiscoveryType() {
		return discoveryType;
	}

	public void setDiscoveryType(String discoveryType) {
		this.discoveryType = discoveryType;
	}

	public String getCommunityString() {
		return communityString;
	}

	public void setCommunityString(String communityString) {
		this.communityString = communityString;
	}

	public DiscoveredComputer[] getDiscoveredList() {
		return discoveredList;
	}

	public void setDiscoveredList(DiscoveredComputer[] discoveredList) {
		this.discoveredList = discoveredList;
	}

	public String[] getSelectedDevices() {
		return selectedDevices;
	}

	public void setSelectedDevices(String[] selectedDevices) {
		this.selectedDevices = selectedDevices;
	}

	public boolean getAllDevices() {
		return this.allDevices;
	}

	public void setAllDevices(boolean allDevices) {
		this.allDevices = allDevices;
	}

	public String getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public void setTimeoutSeconds(String timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	public String getRetries() {
		return retries;
	}

	public void setRetries(String retries) {
		this.retries = retries;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getSshPort() {
		return sshPort;
	}

	public void setSshPort(String sshPort) {
		this.sshPort = sshPort;
	}

	public String getSshPrivateKey() {
		return sshPrivateKey;
	}

	public void setSshPrivateKey(String sshPrivateKey) {
		this.sshPrivateKey = sshPrivateKey;
	}

	public String getAgent() {
		return this.agent;
	}

	public void setAgent(String location) {
		this.agent = location;
		if (StringUtils.isNullString(location)) {
		}
	}

	public StatisticsServer getDefaultAgent() {
		return ComponentsManager.getDefaultStatisticsServer();
	}

	public Collection getAgentList() throws FirenzeException {
		return ComponentsManager.getRemoteAgents();
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String s) {
		requestId = s;
	}

	public ActionErrors validate(ActionMapping actionMapping,
			HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();

		// Submit requests check the address range; all other requests only check the SSH settings
		// used for Unix discovery.
		if (ActionUtils.isSubmit(request)) {
			Integer start = null;
			Integer end = null;
			if (StringUtils.isNullString(startIP1)
					|| StringUtils.isNullString(startIP2)
					|| StringUtils.isNullString(startIP3)
					|| StringUtils.isNullString(startIP4)) {
				// A single error is keyed on startIP1 for any missing start octet, so the page
				// shows one message for the whole start address.
				errors.add("startIP1", new ActionError("DiscoverComputersForm.IPAddressEmpty"));
			} else {
				if (ValidationUtils.isValidInteger(startIP1)
						&& ValidationUtils.isValidInteger(startIP2)
						&& ValidationUtils.isValidInteger(startIP3)
						&& ValidationUtils.isValidInteger(startIP4)
						&& ValidationUtils.isInRange(0.0, 255.0, startIP1)
						&& ValidationUtils.isInRange(0.0, 255.0, startIP2)
						&& ValidationUtils.isInRange(0.0, 255.0, startIP3)
						&& ValidationUtils.isInRange(0.0, 255.0, startIP4)) {
					// Only the last octet is kept, because the range varies only that octet and
					// the first three are shared with the end address.
					start = Integer.parseInt(startIP4);
				} else {
					errors.add("startIP1", new ActionError("DiscoverComputersForm.IP"));
				}
			}
			
			if (StringUtils.isNullString(endIP4)) {
				errors.add("endIP4", new ActionError("DiscoverComputersForm.IPAddressEmpty"));
			} else if (ValidationUtils.isValidInteger(endIP4)
						&& ValidationUtils.isInRange(0.0, 255.0, endIP4)) {
				end = Integer.parseInt(endIP4);
			} else {
				errors.add("endIP4", new ActionError("DiscoverComputersForm.IP"));
			}

			// Compared only when both bounds parsed, so a malformed octet produces just its own
			// error. The end must be strictly greater: start 10 and end 10 fails, while 0 to 255
			// passes.
			if (end != null && start != null && end.intValue() <= start.intValue()) {
				errors.add("endIP4", new ActionError("DiscoverComputersForm.Difference"));
			}

			// A community string is required only for the "Network Devices" type; other types
			// accept an empty one.
			if ("Network Devices".equals(discoveryType) && StringUtils.isNullString(communityString)) {
				errors.add("communityString", new ActionError("DiscoverComputersForm.communityStringEmpty"));
			}
		} else { 
			if ("Unix".equals(discoveryType)) {
				// A port that is blank or whitespace gets the required error, and any other
				// non-integer gets the number error, so only one port error is added.
				if (StringUtils.isWhiteSpace(sshPort)) {
					errors.add("sshPort", new ActionError("PropertiesForm.requiredProperty"));
				} else if (!ValidationUtils.isValidInteger(sshPort)) {
					errors.add("sshPort", new ActionError("PropertiesForm.numberProperty"));
				}
				if (StringUtils.isWhiteSpace(username)) {
					errors.add("username", new ActionError("PropertiesForm.requiredProperty"));
				}
			}
		}
		return errors;
	}
}
