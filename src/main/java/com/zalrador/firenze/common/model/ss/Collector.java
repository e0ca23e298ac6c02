/*
 * Adds a constructor that fills the inherited component, platform, type and version fields from
 * its four arguments.
 */
package com.zalrador.firenze.common.model.ss;

public class Collector
	extends com.zalrador.firenze.common.model.ss.impl.CollectorImpl {

	public Collector(final String comp, final String platform,
			final String type, final String version) {

		this.component = comp;
		this.platform = platform;
		this.type = type;
		this.version = version;
	}

}
