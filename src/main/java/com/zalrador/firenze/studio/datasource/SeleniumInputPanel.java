/*
 * Selenium collector panel with no settings; its XML is always the empty Selenium element.
 */
package com.zalrador.firenze.studio.datasource;

public class SeleniumInputPanel extends InputPanel {


    @Override
    public String getName() {
        return "Selenium";
    }

    @Override
    protected String toXml() {
        return "<Selenium/>";
    }

    @Override
    protected boolean getFormatted() {
        return true;
    }


}
