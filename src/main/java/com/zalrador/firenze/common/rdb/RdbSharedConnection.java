/*
 * A connection built from a pool that refuses observers: setObserver logs an error for any
 * non-null observer and stores nothing.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.sql.Connection;

public class RdbSharedConnection extends RdbConnection {

	public RdbSharedConnection(RdbConnectionPool connPool, Connection conn) {
		super(connPool, conn, null);
	}

	@Override
	public synchronized void setObserver(IRdbObserver observer) {
		if (observer != null) {
			StaticLogger.logError("RdbSharedConeection cannot have a observer.");
		}
	}

}
