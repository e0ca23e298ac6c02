/*
 * Describes an HTTP status input as a fixed empty HttpStatus element, sent with Formatted set to
 * yes.
 */
package com.zalrador.firenze.studio.datasource;

public class HttpStatusInputPanel extends InputPanel {
    @Override
    public String getName() {
        return "HttpStatus";
    }

    @Override
    protected String toXml() {
        return "<HttpStatus/>";
    }

    @Override
    protected boolean getFormatted() {
        return true;
    }

}
