/*
 * Describes a statistics server component that also holds its own SSL port and flag, used to pick
 * the port clients should use. Equality is by port and location.
 */
package com.zalrador.firenze.common.model.webui;

public class StatisticsServer extends com.zalrador.firenze.common.model.webui.impl.StatisticsServerImpl implements IComponent {
	/**
	 * Defaults to 0 until set.
	 */
	private int sslPort;
	private boolean useSsl;
	private static String[] logTypes  = new String[]{"Server", "Error", "Activity"};
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getLogTypes()
	 */
	public String[] getLogTypes()
	{
		return logTypes;
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getType()
	 */
	public String getType()
	{
		return "Statistics Server";
	}

	public boolean equals(Object obj) {
		if (obj instanceof StatisticsServer) {
			StatisticsServer mgr = (StatisticsServer) obj;
			return port == mgr.port && location.equals(mgr.location);
		}
		return false;
	}

	public String toString() {
		return getType() + " " + getLocation() + ":" + getPort();
	}


	public int getSslPort() {
		return sslPort;
	}
	public void setSslPort(int sslPort) {
		this.sslPort = sslPort;
	}
	public boolean isUseSsl() {
		return useSsl;
	}
	public void setUseSsl(boolean useSsl) {
		this.useSsl = useSsl;
	}

	/**
	 * With useSsl true and sslPort 8443 this gives 8443; otherwise it gives the plain port, even
	 * if sslPort is set.
	 */
	public int getPreferredPort() {
		return useSsl ? getSslPort() : getPort();
	}
}
