/*
 * Configures the NetFlow collector by reusing the file-parsing editor and wrapping its XML in a
 * NetFlow element.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.NetFlow;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;

/**
 * Provide gui config for NetFlow collector
 */
public class NetFlowInputPanel extends FileParseInputPanel implements
		CollectorDtdConstants {

	public String getName() {
		return "NetFlow";
	}

	public NetFlowInputPanel(NetFlow netflow) {
		super(netflow);
	}
	
	protected String toXml() {
		// The superclass XML becomes the element's content, giving <NetFlow>...</NetFlow>.
		return "<NetFlow>" + super.toXml() + "</NetFlow>";
	}

	protected boolean getFormatted() {
		return false;
	}
}
