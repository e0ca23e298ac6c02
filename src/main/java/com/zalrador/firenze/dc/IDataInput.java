package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;

/**
 * Interface to all inputs used by the data collector.
 */
public interface IDataInput
{
    /**
     * Collects data.
     * @param device the device name (used only for reporting.)
     * @param props the collector properties.
     * @param parmas user specified parameters.
     * @param stateInfo inter-poll state information.
     * @param isTestRun true if this is a test run.
     * @return the data envelope for the collected data.
     * @throws FirenzeException if an error occurred.
     */
    DataEnvelope getData(String device, FirenzeProperties props, Parameters parmas, StateParameters stateInfo, boolean isTestRun) throws FirenzeException;
}
