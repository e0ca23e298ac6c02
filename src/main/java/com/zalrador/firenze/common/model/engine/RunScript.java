/*
 * Run-script element parsed from XML by the superclass, whose Wait value defaults to "No".
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RunScriptImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RunScript extends RunScriptImpl {

    public RunScript(String s) throws XmlUtilException {
        super(s);
    }

    public RunScript() {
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
