/*
 * JMX input that picks WebSphere client libraries from lib/WebSphere/<Version> under the Firenze
 * home directory. Unlike the WebLogic input, it does not check that the directory exists.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;

public class WebSphereInput
        extends AbstractJmxInput {
    /**
     * Computed once, when the class is initialized.
     */
    public static final String LIB_LOC = FirenzeUtils.getFirenzeHome().getAbsolutePath() + FirenzeConstants.FILESEP +
            "lib" + FirenzeConstants.FILESEP + "WebSphere";

    public WebSphereInput(Input input) {
        super(input);
    }

    public String getLibDir(FirenzeProperties mdProps)
            throws FirenzeException {
        Property versionProp = mdProps.getPropertyByName("Version");
        String versionNumber = versionProp.getValue();
        // For example, Version "6.1" gives LIB_LOC/6.1, whether or not that directory is present.
        return LIB_LOC + FirenzeConstants.FILESEP + versionNumber;
    }

    public static void main(String[] args)
            throws Exception {
    }

}
