/*
 * Lets nested tags pass named values to an enclosing tag, as DrillLinkTag does with put.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

public interface IParameterHoldingTag {
    public void put(String name, Object value);
}
