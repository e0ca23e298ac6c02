package com.zalrador.firenze.common.exec.ant.taskdefs;

import java.io.OutputStream;

/**
 * Ant's PumpStreamHandler: copies the output and error of a process to streams.
 */
public class PumpStreamHandler extends org.apache.tools.ant.taskdefs.PumpStreamHandler {
	public PumpStreamHandler(OutputStream outAndErr) {
		super(outAndErr);
	}

	public PumpStreamHandler(OutputStream out, OutputStream err) {
		super(out, err);
	}
}
