/*
 * Sends XML requests built from model classes to statistics-server agents and turns the replies
 * into response objects or FirenzeExceptions. Each operation builds a request, serializes it with
 * toXml, submits it through a SimpleStatisticsServerClient under a fixed client id, and parses the
 * reply. getStatistics and updateInternetMacro get their client from getSsClient and check the
 * reply with checkError. shutdownListener and getCanonicalNames look the agent up in
 * ComponentsManager first. canonicalizeNamesDWR has getCanonicalNames resolve a name list in
 * batches and sorts each answer into a Canonicalization, while getDiscoveryProgressDWR opens its
 * own connection to the default agent.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.GetCanonicalName;
import com.zalrador.firenze.common.model.ss.GetCanonicalNameResponse;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.InternetMacro;
import com.zalrador.firenze.common.model.ss.SetInternetMacros;
import com.zalrador.firenze.common.model.ss.SetInternetMacrosResponse;
import com.zalrador.firenze.common.model.ss.ShutdownListener;
import com.zalrador.firenze.common.model.ss.ShutdownListenerResponse;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;

import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SSManager extends AbstractManager	{
	static {		
		// These are JVM-wide security properties, set once when the class is loaded: successful
		// DNS lookups are cached for 300 seconds and failed ones for 10, so agent host names are
		// looked up again after they change.
		Security.setProperty("networkaddress.cache.ttl", "300");
		java.security.Security.setProperty("networkaddress.cache.negative.ttl", "10");
	}		
	
	private static Applications apps = null;
	private static HashMap collectorPropertiesCache = new HashMap();
	
	public static void startup() throws FirenzeException {
	}
		
	private static class GetPropsResponse {
		GetCollectorPropertiesResponse res;
	}	
	
	/**
	 * Copies application, component, instance, managed device, parameters and properties from the
	 * collection into one request. A FirenzeException, including one raised by checkError, is
	 * rethrown unchanged, and any other exception is wrapped.
	 */
	public static GetStatisticsResponse getStatistics(FirenzeCollection collection, StatisticsServer agent) throws FirenzeException {
		try {
			SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());
			GetStatistics getStats = new GetStatistics();
			getStats.setApplication(collection.getApplication());
			getStats.setComponent(collection.getComponent());
			getStats.setInstanceName(collection.getInstance());
			getStats.setManagedDevice(collection.getManagedDevice());
			getStats.setParameters(collection.getParameters());
			getStats.setProperties(collection.getProperties());
			// Every statistics request from here asks for a thorough collection; there is no
			// parameter to turn it off.
			getStats.setThorough(true);
			String requestXml = getStats.toXml();
			
			String responseStr = ssclient.submitRequest("WebuiId", requestXml);
			checkError("Get Statistics", agent, requestXml, responseStr);	
			return new GetStatisticsResponse(responseStr);
		} catch (FirenzeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FirenzeException(ex);
		}
	}

	
	/**
	 * Sends a SetInternetMacros request that holds only the one given macro.
	 */
	public static void updateInternetMacro(StatisticsServer agent, InternetMacro macro) throws FirenzeException {
		SetInternetMacros request = new SetInternetMacros();
		request.addInternetMacro(macro);
		try {
			SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());
			String requestXml = request.toXml();
			
			String responseStr = ssclient.submitRequest("WebuiId", requestXml);
			checkError("Get Statistics", agent, requestXml, responseStr);	
			SetInternetMacrosResponse res = new SetInternetMacrosResponse(responseStr);
		} catch (FirenzeException ex) {
			throw ex;
		} catch (Exception ex) {
			// Wrapped failures carry the agent location and the macro in the message, but
			// FirenzeExceptions pass through without that context.
			throw new FirenzeException("Error updating agent " + agent.getLocation() + " with macro " + macro, ex);
		}		
		
	}	
	
	/**
	 * Any Exception, from building, logging or submitting the request, is logged and not rethrown,
	 * so callers get no failure signal. The reply string is not examined.
	 */
	public static void deleteClient(SimpleStatisticsServerClient ssclient, String client, String agent) throws FirenzeException {
		try {
			DeleteClient delClient = new DeleteClient();
			delClient.setClient(client);
			String requestXml = delClient.toXml();
			StaticLogger.log( requestXml);
			String responseStr = ssclient.submitRequest("WebuiId", requestXml);
		} catch (Exception ex) {
			StaticLogger.logError("Error deleting client " + client + " from " + agent + " remote agent", ex);
		}
	}
	
	/**
	 * The request is sent only when ComponentsManager knows the agent location; for an unknown
	 * location the error is logged and the method returns normally.
	 */
	public static void shutdownListener(String agentLocation, String listener) throws FirenzeException {
		ShutdownListener request = new ShutdownListener();
		request.setListener(listener);
		String requestXml = request.toXml();
		try {
			StatisticsServer ss = ComponentsManager.getAgent(agentLocation);
			if(ss != null) {
				SimpleStatisticsServerClient client = ComponentInteractionManager.getSsClient(agentLocation);
				String responseStr = client.submitRequest("WebuiId", requestXml);
				// Parsing the reply is the only check on it; a parse failure that is not a
				// FirenzeException is wrapped with the listener and agent in the message.
				ShutdownListenerResponse res = new ShutdownListenerResponse(responseStr);
			} else {
				StaticLogger.logError("Error shuting down listener " + listener + " on agent " + agentLocation + " agent does not exist");
			}	
		} catch (FirenzeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FirenzeException("Error shuting down listener " + listener + " on agent " + agentLocation, ex);
		}
	}	
	
	public static void main(String args[]) {
	}
	
	/**
	 * Result holder filled directly by canonicalizeNamesDWR through its fields, since the private
	 * constructor allows no other creator. The getters return the live collections. canonicalNames
	 * is a Set, so names that resolve to the same canonical form appear once.
	 */
	public static class Canonicalization {
		private final Set<String> canonicalNames = new HashSet<String>();
		private final ArrayList<String> unresolveableNames = new ArrayList<String>();
		private final Map<String, String> modifiedNames = new HashMap<String, String>();
		private final ArrayList<String> disabledNames = new ArrayList<String>();
		private boolean needsAttention;
		
		private Canonicalization() {
		}
		
		public Set<String> getCanonicalNames() {
			return canonicalNames;
		}
		
		public ArrayList<String> getUnresolveableNames() {
			return unresolveableNames;
		}
		
		public Map<String, String> getModifiedNames() {
			return modifiedNames;
		}
		
		public ArrayList<String> getDisabledNames() {
			return disabledNames;
		}
		
		public boolean getNeedsAttention() {
			return needsAttention;
		}
	}
	
	/**
	 * location must be "host:port". For example, "agent1:4000" gives host "agent1" and port 4000;
	 * without a numeric part after the colon, parseInt throws NumberFormatException.
	 */
	public static Canonicalization canonicalizeNamesDWR(String nameStr, String location) throws FirenzeException {
		String[] names = StringUtils.splitCommaOrSpaceDelimiter(nameStr);
		ArrayList<String> clean = new ArrayList<String>();
		for (int i=0; i<names.length; i++) {
			names[i] = names[i].trim();
			// Tokens that are only a comma are dropped, so names[i] lines up with the agent's i-th
			// answer.
			if(names[i].equals(",") == false)
				clean.add(names[i]);
		}
		names = clean.toArray(new String[clean.size()]);
		int agentPort = Integer.parseInt(location.substring(location.indexOf(':')+1));
		String agentLocation = location.substring(0, location.indexOf(':'));
		
		Canonicalization c = new Canonicalization();
		String[] result = StringUtils.splitCommaOrSpaceDelimiter(getCanonicalNames(names, agentLocation, agentPort));
		// This pairing by index assumes the agent returns exactly one answer per name, in request
		// order.
		for (int i=0; i<names.length; i++) {
			// The agent reports an unresolvable name as the literal text "null".
			if (result[i].equals("null")) {
				/* the agent could not resolve this name */
				c.unresolveableNames.add(names[i]);
			} else {
				c.canonicalNames.add(result[i]);
				// Only changed names are recorded, for example "host1" answered as "HOST1" maps
				// "host1" to "HOST1".
				if(!names[i].equals(result[i])) {
					c.getModifiedNames().put(names[i], result[i]);
				}
				// A name that resolves but whose managed device ConsolidatorManager reports as
				// disabled is listed in both canonicalNames and disabledNames.
				if(ConsolidatorManager.isMdDisabled(result[i]))
					c.getDisabledNames().add(result[i]);
			}
		}
		return c;
	}
	
	
	/**
	 * Uses the registered agent's client when ComponentsManager knows the location, otherwise a
	 * fresh TCP connection to host and port with a 5000 timeout.
	 */
	private static String getCanonicalNames(String[] hosts, String agentLocation, int agentPort) throws FirenzeException {
		try {
            StatisticsServer ss = ComponentsManager.getAgent(agentLocation);
            SimpleStatisticsServerClient client;
            if(ss != null) {
                client = ComponentInteractionManager.getSsClient(agentLocation);
            } else {
                TcpSocketClient conn = new TcpSocketClient(agentLocation, agentPort, 5000);
                client = new SimpleStatisticsServerClient(conn);
            }

            GetCanonicalName req = new GetCanonicalName();
            String orgStr = StringUtils.join(hosts, ", ");
            String reqStr = orgStr;
            // Requests are cut at the last ", " at or before character 500. For a 1200-character
            // list, the first batch ends at that separator and the rest is cut the same way on the
            // next pass. A remainder with no separator before 500 is sent whole even if it is
            // longer.
            int cutIdx = 500;
            int curIdx = 0;
            String result = "";
            boolean doMore = true;
            while (doMore) {
                if (reqStr.length() > cutIdx && reqStr.lastIndexOf(", ", cutIdx) > -1) {
                    curIdx = reqStr.lastIndexOf(", ", cutIdx);
                    req.setNames(reqStr.substring(0, curIdx));
                    // The +2 skips the ", " separator so the next batch starts at a name.
                    reqStr = reqStr.substring(curIdx + 2);
                } else {
                    req.setNames(reqStr);
                    doMore = false;
                }

                String reqXml = req.toXml();
                String responseStr = client.submitRequest("webuiSubmit", reqXml);
                GetCanonicalNameResponse res = new GetCanonicalNameResponse(responseStr);
                // Batch answers are joined with commas so the caller can split the combined result
                // back into one token per name.
                result += (result.length() > 0 ? "," + res.getCanonicalNames() : res.getCanonicalNames());
            }
            return result;
        } catch (Exception e) {
            StaticLogger.logError("Failed to canonicalize names with agent " + agentLocation + ":" + agentPort, e);
            throw new FirenzeException("Failed to canonicalize names with agent " + agentLocation + ":" + agentPort, e);
        }
    }
	
	/**
	 * Returns the registration progress reported by the default agent.
	 */
	public static RegistrationProgress getDiscoveryProgressDWR() throws FirenzeException {
		try {
			StatisticsServer defaultAgent = ComponentsManager.getDefaultStatisticsServer();
			// Opens a new connection to the default agent on each call, with a 600000 timeout, far
			// longer than the one used for name lookups.
			TcpSocketClient connector = new TcpSocketClient(defaultAgent.getLocation(), defaultAgent.getPort(), 600000);
			SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
			GetStatus request = new GetStatus();
			request.setType("Progress");

			GetStatusResponse response = new GetStatusResponse(ssclient.submitRequest("webui", request.toXml()));

			return response.getRegistrationProgress();
		} catch (IOException e) {
			throw new FirenzeException("Unable to get status from the SS", e);
		}
	}
}
