package com.zalrador.firenze.studio.datasource;

/**
 * Input source with no settings: a DNS lookup of the managed device. The collector gives only
 * formatted data for it.
 */
public class DnsInputPanel extends InputPanel {
    @Override
    public String getName() {
        return "Dns";
    }

    @Override
    protected String toXml() {
        return "<Dns/>";
    }

    @Override
    protected boolean getFormatted() {
        return true;
    }
}
