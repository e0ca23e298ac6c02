/*
 * Run-command element parsed from XML by the superclass, whose Wait value defaults to "No".
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RunCommandImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RunCommand extends RunCommandImpl {

    public RunCommand(String s) throws XmlUtilException {
        super(s);
    }

    public RunCommand() {
    }

    /**
     * Returns "No" when Wait is unset; any set value, including blank, is returned as is.
     */
    public String getWait() {
        if (super.getWait() == null) {
            return "No";
        } else {
            return super.getWait();
        }
    }
}
