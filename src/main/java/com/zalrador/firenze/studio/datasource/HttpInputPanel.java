/*
 * Describes an HTTP input as a fixed empty Http element, sent with Formatted set to no.
 */
package com.zalrador.firenze.studio.datasource;

public class HttpInputPanel extends InputPanel {
    @Override
    public String getName() {
        return "Http";
    }

    @Override
    protected String toXml() {
        return "<Http/>";
    }

    @Override
    protected boolean getFormatted() {
        return false;
    }

}
