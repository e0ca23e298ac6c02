/*
 * A Solution built from collectors alone, passing empty task, schedule, rule parameter and
 * property arrays, that reports isCustomSnmp as true.
 */
package com.zalrador.firenze.studio.solution;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class SnmpSolution extends Solution {

    public SnmpSolution(String xml, String[] collectors) throws XmlUtilException {
        super(xml, new String[0], new String[0], new String[0], new String[0], collectors);
    }

    public boolean isCustomSnmp() {
        return true;
    }

}
