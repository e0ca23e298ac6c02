/*
 * Describes a file-parsing input through a share name, file name, file-processing mode and
 * override flag. It can be built from explicit values, from a FileParse element, or with defaults.
 * Only raw retrieval is supported: it delegates to the inherited getMyData while holding the
 * instance lock. Formatted retrieval always throws.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.DataEnvelope;

public class FileParseInput extends FileSelectionInput implements CollectorDtdConstants {

	private final String shareName;
    private final String fileName;
	private final String fileProcessing;
	private final String overrideSolutionProperties;

	/**
	 * Values are stored as given, with no null or format checks.
	 */
	public FileParseInput(String shareName, String fileName, String fileProcessing, String overrideSolutionProperties, Input input) {
        super(input);
        this.shareName = shareName;
		this.fileName = fileName;
		this.fileProcessing = fileProcessing;
		this.overrideSolutionProperties = overrideSolutionProperties;
	}

	/**
	 * Copies the four settings from the FileParse element and passes the parent input on to the
	 * main constructor.
	 */
	public FileParseInput(Input input, FileParse childInput) {
		this (childInput.getShareName(),
                childInput.getFileName(),
                childInput.getFileProcessing(),
				childInput.getOverrideSolutionProperties(),
                input);
	}

	/**
	 * The defaults are an empty share name and file name, "EOF" processing and "no" for the
	 * override.
	 */
	public FileParseInput(Input input) {
		this ("", "", "EOF", "no", input);
	}

	@Override
	public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps,
                                         Parameters params, StateParameters stateParams,
                                         boolean thorough) throws FirenzeException {
		// This is an unchecked exception, so the compiler does not force callers to handle it;
		// they must use the raw path.
		throw new UnsupportedOperationException("Method not implemented for formatted input.");
	}

	/**
	 * Being synchronized means concurrent calls on one instance run one at a time, so getMyData
	 * never overlaps itself on the same object.
	 */
	@Override
	public synchronized DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps,
                                                Parameters params, StateParameters stateParams,
                                                boolean thorough)
            throws FirenzeException
	{
        return getMyData(managedDeviceDns, mdProps, params, stateParams, thorough);
	}

}
