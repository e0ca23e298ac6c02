/*
 * Syslog input panel that keeps the FileParseInputPanel editor, reports the name Syslog, returns
 * false from getFormatted and wraps the inherited XML in a Syslog element.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Syslog;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;

public class SyslogInputPanel extends FileParseInputPanel implements CollectorDtdConstants
{
    @Override
    public String getName()
    {
        return "Syslog";
    }

    public SyslogInputPanel(Syslog syslog)
    {
        super(syslog);
    }

    @Override
    protected String toXml()
    {
        return "<Syslog>" + super.toXml() + "</Syslog>";
    }

    @Override
    protected boolean getFormatted()
    {
        return false;
    }
}
