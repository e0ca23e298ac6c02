/*
 * JMX input that points at WebLogic client libraries in lib/WebLogic/<Version> under the Firenze
 * home directory. It fails with a remedy when that directory is missing.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

public class WebLogicInput
        extends AbstractJmxInput {

    public WebLogicInput(Input input) {
        super(input);
    }

    protected String getLibDir(FirenzeProperties mdProps)
            throws FirenzeException {
        Property versionProp = mdProps.getPropertyByName("Version");
        String versionNumber = versionProp.getValue();

        // For example, Version "10.3" gives <home>/lib/WebLogic/10.3.
        String dir = FirenzeUtils.getFirenzeHome().getAbsolutePath() + FirenzeConstants.FILESEP +
                "lib" + FirenzeConstants.FILESEP + "WebLogic" + FirenzeConstants.FILESEP +
                versionNumber;
        File libDir = new File(dir);
        // Only the path's existence is checked, not whether it is a directory or what it contains.
        // A missing path is reported as an agent installed without the WebLogic components.
        if (!libDir.exists()) {
            FirenzeException fEx = new FirenzeException("The agent does not support WebLogic collections.");
            fEx.getError().setRemedy("Select another agent that supports WebLogic.  If no other " +
                    "agent is available, uninstall and reinstall the agent and select the " +
                    "'Install WebLogic Collection Components' option during the installation.");
            throw fEx;
        }
        return dir;
    }
}
