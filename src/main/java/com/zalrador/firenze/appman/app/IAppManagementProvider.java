/*
 * Declares name-keyed operations to start, stop, restart and query managed applications, and to
 * list them as names or Application models; every operation may throw FirenzeException.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.appman.Application;

public interface IAppManagementProvider {
	
	public void start(String name) throws FirenzeException;
	public void stop(String name) throws FirenzeException;
	public void restart(String name) throws FirenzeException;
	public Boolean isRunning(String name) throws FirenzeException;
	public Boolean isRunning(String name, boolean tolerant) throws FirenzeException;
	public String[] listApplicationNames() throws FirenzeException;
	public Application[] listApplications() throws FirenzeException;
	public Application getApplication(String name) throws FirenzeException;

}
