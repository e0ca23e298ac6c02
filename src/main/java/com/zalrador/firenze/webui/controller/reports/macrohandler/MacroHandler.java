/*
 * Declares two lookups that turn a report macro name into an array of values, one taking an extra
 * md argument.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

public interface MacroHandler {
    public String[] getMacroValues(String macroName, String application, String component);

    public String[] getMacroValues (String macroName
                                  , String md
                                  , String application, String component);
}
