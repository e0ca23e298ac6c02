/*
 * Entry in a log file listing that can be built from a file on disk, recording its name, its size
 * in whole kilobytes and its modification time.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LogFileImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.File;
import java.util.Date;

public class  LogFile  extends LogFileImpl {

	public LogFile() {
	}

	public LogFile(String xml) throws XmlUtilException {
		super(xml);
	}

	public LogFile(File file) {
		// The size below rounds up: 0 bytes gives 0, 1 byte gives 1, 1024 bytes give 1 and 1025
		// bytes give 2.
		this();
		/*
		 * round up to whole KB
		 */
		setSizeKb((int)((file.length() + 1023) / 1024));
		// File.lastModified returns 0 for a missing file, which gives the epoch.
		setLastModified(new Date(file.lastModified()));
		// Only the file name is stored here, without its directory.
		setValue(file.getName());
	}
}
