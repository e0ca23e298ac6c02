/*
 * JMX input for WebSphere 5 that always uses lib/WebSphere/5.1 under the Firenze home directory,
 * whatever the device properties say.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;

public class WebSphere5Input
        extends AbstractJmxInput {

    /**
     * Computed once, when the class is initialized.
     */
    public static final String LIB_LOC = FirenzeUtils.getFirenzeHome().getAbsolutePath() + FirenzeConstants.FILESEP +
            "lib" + FirenzeConstants.FILESEP + "WebSphere";

    public WebSphere5Input(Input input) {
        super(input);
    }

    public String getLibDir(FirenzeProperties mdProps)
            throws FirenzeException {
        return LIB_LOC + FirenzeConstants.FILESEP + "5.1";
    }
}
