package com.zalrador.firenze.common.rd.delegate;

import com.zalrador.firenze.common.rd.IRequestHandler;
import com.zalrador.firenze.common.tcpip.ResponseWriter;

/**
 * A request handler that also declares the operations it serves and can release its resources.
 */
public interface IDelegate extends IRequestHandler{
	OperationInfo[] getOperations();
	
	/**
	 * Execute the specified request and write to the specified writer
	 * @param request The request to process
	 * @param writer The response writer
	 */
	void execute(String request, ResponseWriter writer);
	
	
	/**
	 * Shutdown the delegate, closing any open resources
	 *
	 */
	void shutdown();

}
