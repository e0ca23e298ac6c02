package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

/**
 * Implements the Input class for SYSLOG inputs. Extends from FileParseInput because
 *  the messages received by the SyslogRunner thread are written to a file, which is
 *  then parsed like any other file input.
 */
public class SyslogInput extends FileParseInput
{
    /**
     * Required constructor passing arguments
     * @param in input XML element containing definition of input
     */
    public SyslogInput(Input in)
    {
        // in.getSyslog() must not be null. Its file-parse definition describes the file that the
        // superclass parses.
        super(in, in.getSyslog().getFileParse());
    }

    @Override
    public DataEnvelope getFormattedData(String managedDeviceDns,
    		                             FirenzeProperties mdProps,
    		                             Parameters params,
    		                             StateParameters stateParams,
    		                             boolean thorough) throws FirenzeException
    {
        // Syslog data exists only as raw lines in the written file, so formatted retrieval always
        // throws.
        throw new UnsupportedOperationException("Method not implemented for formatted input.");
    }
    
    /**
     * Synchronized so raw reads on the same input instance run one at a time.
     */
    @Override
    public synchronized DataEnvelope getRawData(String managedDeviceDns, 
    		                                    FirenzeProperties mdProps, 
    		                                    Parameters params, 
    		                                    StateParameters stateParams, 
    		                                    boolean thorough) throws FirenzeException
    {
       return super.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);
    }
}
