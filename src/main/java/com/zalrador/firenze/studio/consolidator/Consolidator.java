package com.zalrador.firenze.studio.consolidator;

import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.studio.Client;
import com.zalrador.firenze.studio.engine.ConnectInfo;

/**
 * Client connection to the consolidator server described by the connect info
 */

public class Consolidator extends Client {


    /**
     * The timeout is narrowed from long to int, so values above Integer.MAX_VALUE milliseconds do
     * not survive the cast.
     */
    public Consolidator(ConnectInfo info) throws FirenzeIoException {
        super("Consolidator", info.getConsolidatorDns(), info.getConsolidatorPort(), (int) info.getTimeoutMillis());
    }
}
