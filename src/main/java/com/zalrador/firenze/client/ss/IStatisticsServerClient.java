package com.zalrador.firenze.client.ss;

import com.zalrador.firenze.common.error.FirenzeIoException;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;

/**
 * This interface allows the client to interact with a Statistics Server.
 */
public interface IStatisticsServerClient {

	
	 /**
     * This method sends an XML request to the Statistics Server.
     * 
     * @param requestID Request ID.  If responses come back out of order, this Request ID
     *                  can be used for identification.
     * @param operationRequest The XML request.
     * @return The XML response from the Statistics Server.
     * @throws IOException If a communications error occurs or if there is an internal XML parsing error.
     */
    public String submitRequest(String requestID, String operationRequest)
        throws ClosedByInterruptException, IOException, FirenzeIoException;
    
    
    /**
     * Returns the licence key sent with requests.
     * 
     * @return Licence key.
     */    
    public String getLicence();
    
    
    /**
     * Set the licence key.
     * 
     * @param licence Licence key.
     */
    public void setLicence(String licence);
    
    
    /**
     * Returns the client ID.
     *
     * @return The client name.
     */
    public String getClient();
}
