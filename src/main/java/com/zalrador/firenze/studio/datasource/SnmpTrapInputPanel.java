/*
 * Input panel for SNMP trap sources that keeps the FileParseInputPanel editor, reports the name
 * SnmpTrap, returns false from getFormatted and wraps the inherited XML in an SnmpTrap element.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.SnmpTrap;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;

public class SnmpTrapInputPanel extends FileParseInputPanel implements CollectorDtdConstants
{
    @Override
    public String getName()
    {
        return "SnmpTrap";
    }

    public SnmpTrapInputPanel(SnmpTrap snmpTrap)
    {
        super(snmpTrap);
    }

    @Override
    protected String toXml()
    {
        String xml = "<SnmpTrap>" + super.toXml() + "</SnmpTrap>";

        return xml;
    }

    @Override
    protected boolean getFormatted()
    {
        return false;
    }
}
