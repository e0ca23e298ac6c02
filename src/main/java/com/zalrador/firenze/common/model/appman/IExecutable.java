package com.zalrador.firenze.common.model.appman;

/**
 * Something the application manager can start as a process: a native command or a Java program.
 */
public interface IExecutable {
	Native getNative();

	Java getJava();
}
