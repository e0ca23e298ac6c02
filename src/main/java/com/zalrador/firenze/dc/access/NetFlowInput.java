package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

/**
 *
 * This class is a concrete implementation of FileParseInput, and it provides a concrete implementation of the abstract method
 * getFormattedData(). This implementation does nothing other than throw an UnsupportedOperationException, indicating that the method
 * has not been implemented.
 * 
 */
public class NetFlowInput extends FileParseInput {

    /**
     * Creates a new instance of NetflowInput
     * 
     * @param input
     */
    public NetFlowInput(Input input) {
        // File-parse settings come from the NetFlow section, which must be present or construction
        // fails.
        super(input, input.getNetFlow().getFileParse());
    }

    @Override
    public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
            StateParameters stateParams, boolean thorough) throws FirenzeException {
        // Only raw data is supported; every formatted request throws an unchecked exception.
        throw new UnsupportedOperationException("Method not implemented for formatted input.");
    }

    @Override
    public synchronized DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
            StateParameters stateParams, boolean thorough) throws FirenzeException {
        return super.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);
    }
}
