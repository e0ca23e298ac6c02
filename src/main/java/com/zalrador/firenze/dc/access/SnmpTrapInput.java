package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

/**
 * Reads SNMP trap data from a device.
 */
public class SnmpTrapInput extends FileParseInput
{
    
    //Currently implemented by delegating to file parse.

    public SnmpTrapInput(final Input input)
    {
        // Requires the input to carry an SnmpTrap with a FileParse; the trap data is read through
        // that file parse configuration.
        super(input, input.getSnmpTrap().getFileParse());
    }

    /**
     * Not supported; this input only provides raw data.
     * @see com.zalrador.firenze.dc.access.AbstractInput#getRawData(...) 
     */
    public DataEnvelope getFormattedData(
            final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params,
            final StateParameters stateParams, final boolean thorough) throws FirenzeException
    {
        // Callers must use getRawData; formatted data is not available for traps.
        throw new UnsupportedOperationException("Method not implemented for formatted input.");
    }

    /**
     * Delegates to FileParse.
     * @see com.zalrador.firenze.dc.access.AbstractInput.getRawData(...)
     * @return the output from the required device.
     */
    public synchronized DataEnvelope getRawData(
            final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params,
            final StateParameters stateParams, final boolean thorough) throws FirenzeException
    {
        //grabs raw data from managed resource
        return super.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);
    }

}
