/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
    public ConnectorException(String message) {
        super(message);
    }
}
