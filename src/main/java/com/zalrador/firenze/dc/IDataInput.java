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
     * @param managedDeviceDns the managed device's DNS name.
     * @param mdProps the managed device properties.
     * @param params user specified parameters.
     * @param stateParams inter-poll state information.
     * @param thorough whether to gather full details.
     * @return the data envelope for the collected data.
     * @throws FirenzeException if an error occurred.
     */
    DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough) throws FirenzeException;
}
