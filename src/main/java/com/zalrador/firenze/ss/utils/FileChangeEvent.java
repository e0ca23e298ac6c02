package com.zalrador.firenze.ss.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that CollectorMonitor found changed, handed to each FileChangeListener.
 */
public class FileChangeEvent {
	private final List files;

	/**
	 * @param files the changed files (java.io.File).
	 */
	public FileChangeEvent(ArrayList files) {
		this.files = files;
	}

	public List getFiles() {
		return files;
	}
}
