/*
 * Returns a fixed block of text from the Input as raw data. The text is split into lines once,
 * when the object is built, and every getRawData call returns that same array with a response time
 * of 0.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

public class TextInput
        extends AbstractInput {
    private final String[] lines;

    public TextInput(Input input) {
        super(input);
        // String.split drops trailing empty lines, and on CRLF text each line keeps its "\r".
        this.lines = input.getText().split("\n");
    }


    public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams,
            boolean thorough) {
        return new DataEnvelope(lines, 0L);
    }

}
