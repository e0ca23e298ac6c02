package com.zalrador.firenze.common.rd.delegate;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.IRequestHandler;
import com.zalrador.firenze.common.rd.IRequestHandlerProvider;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * DelegateManager keeps track of all of the registered delegates and manages
 * the mapping of delegates to operations.
 */
public class DelegateManager implements IRequestHandlerProvider {


	// Operation for listing all registered operations.
	private static OperationInfo LIST_OPERATIONS[] = {
		new OperationInfo("listOperations", "3.0.0")
	};
	
	private static FirenzeLogger log = FirenzeLogManager.getLogger(DelegateManager.class);


	// Map of operations to delegates
	Hashtable delegatesHash;
	
	// List of delegates
	ArrayList delegates;


	/**
	 * The listOperations handler is registered first, so it always appears first in both the list
	 * and the map.
	 */
	public DelegateManager() {
		delegatesHash = new Hashtable();
		delegates = new ArrayList();
		registerDelegate(new ListOperationsDelegate());
	}


	/**
	 * Registers the specified delegate and maps it to any operations it handles
	 * @param delegate The delegate to register
	 */
	public void registerDelegate(IDelegate delegate) {
		// The delegate is added to the list even when it declares no operations, so it still gets
		// shut down.
		delegates.add(delegate);
		OperationInfo operations[] = delegate.getOperations();
		for (int i = 0; i < operations.length; i++) {
			// A later delegate declaring the same operation name replaces the earlier mapping, but
			// both stay in the list.
			delegatesHash.put(operations[i].getOperationName(), delegate);
			log.logDebug(StringUtils.replace("Registering delegate for operation $1", operations[i].getOperationName()));
		}
	}

	/**
	 * Returns the IDelegate mapped to the specified operation
	 * @param operationName The operation
	 * @return The IDelegate which handles the operation
	 */
	public IRequestHandler getRequestHandler(String operationName) {
		// Returns null when no delegate handles the operation.
		return (IDelegate) delegatesHash.get(operationName);
	}

	/**
	 * Returns the list of all registered delegates
	 * @return The list of IDelegates
	 */
	public Collection getDelegates() {
		// A read-only view over the live list, so later registrations and removals show through
		// it.
		return Collections.unmodifiableCollection(delegates);
	}

	/**
	 * Clears the list of delegates
	 */
	public void clearDelegates()
	{
		// Only the list is cleared; the operation map keeps its entries, so getRequestHandler
		// still finds the old delegates.
		delegates.clear();
	}
	
	public synchronized void shutdown()
	{
		log.logDetail("Shutting down the delegates");
		// Each delegate is removed after its shutdown is attempted, even if shutdown throws, so
		// the list ends up empty.
		for (Iterator i = delegates.iterator(); i.hasNext();)
		{
			IDelegate item = (IDelegate) i.next();
			log.logDebug("Shutting down delegate for operations " + getOperationList(item.getOperations()));
			try
			{
				item.shutdown();
			}
			catch(Exception e)
			{
				log.logDebug("Exception while shutting down delegate", e);
			}
			i.remove();
		}
		
	}
	
	
	private String getOperationList(OperationInfo[] infos)
	{
		// Names are space separated with a trailing space, e.g. "listOperations shutdown ".
		StringBuffer buf = new StringBuffer();
		for(int i=0; i< infos.length; i++)
		{
			buf.append(infos[i].getOperationName());
			buf.append(" ");
		}
		
		return buf.toString();
	}
	

	/**
	 * The internal class for handling listOperations.
	 */
	private class ListOperationsDelegate implements IDelegate {

		public OperationInfo[] getOperations() {
			return LIST_OPERATIONS;
		}

		/**
		 * Lists every operation of every registered delegate, including this one, with a Count
		 * attribute holding the total.
		 */
		public void execute(String request, ResponseWriter writer) {
			Collection delegates = getDelegates();
			XmlElement responseElement = new XmlElement("listOperationsResponse");
			responseElement.addAttribute("Result", "Success");
			XmlDocument doc = new XmlDocument(responseElement);
			XmlElement root = new XmlElement("Operations");
			responseElement.addChild(root);
			Iterator it = delegates.iterator();
			int numberOfOps = 0;
			while (it.hasNext()) {
				IDelegate next = (IDelegate) it.next();
				OperationInfo operations[] = next.getOperations();
				numberOfOps += operations.length;
				for (int i = 0; i < operations.length; i++) {
					XmlElement operation = new XmlElement("Operation");
					root.addChild(operation);
					operation.addAttribute("Name", operations[i].getOperationName());
					operation.addAttribute("Version", operations[i].getVersion());
				}
			}
			root.addAttribute("Count", numberOfOps);
			XmlPrint print = new XmlPrint();
			writer.write(print.print(doc));
		}
		
		public void shutdown()
		{
			
		}

	}



}
