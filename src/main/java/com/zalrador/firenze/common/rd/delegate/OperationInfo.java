package com.zalrador.firenze.common.rd.delegate;

/**
 * OperationInfo is a simple wrapper class for specifying an RDP operation
 */
public class OperationInfo {

	/**
	 * Operation names are the keys DelegateManager uses to route requests, so they must be unique
	 * across delegates.
	 */
	private String operationName;
	/**
	 * Version is reported by listOperations as given, without any checks.
	 */
	private String version;

	/**
	 * Constructs the OperationInfo using the specified name and RDP version
	 * @param name The name of the operation
	 * @param version The version of the operation
	 */
	public OperationInfo(String name, String version) {
		this.operationName = name;
		this.version = version;
	}

	public String getOperationName() {
		return operationName;
	}

	public String getVersion() {
		return version;
	}

}
