/*
 * Defines the ActiveDirectory environment, which inherits all of its behaviour from the Windows
 * environment; the protected constructor lets subclasses pass their own name.
 */
package com.zalrador.firenze.dc.discovery;

public class ActiveDirectoryEnvironment extends WindowsEnvironment {

	public static final String ACTIVE_DIRECTORY = "ActiveDirectory";
	
	public ActiveDirectoryEnvironment() {
		this(ACTIVE_DIRECTORY);
	}
	
	protected ActiveDirectoryEnvironment(String name) {
		super(name);
	}
}
