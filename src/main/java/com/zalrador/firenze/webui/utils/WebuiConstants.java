package com.zalrador.firenze.webui.utils;

/**
 * Constants shared by the web UI's actions, managers and filters.
 */
public interface WebuiConstants {
    /** file separator of this system */
    public static final String FILE_SEP = System.getProperty("file.separator");

    /** line separator of this system */
    public static final String LINE_SEP = System.getProperty("line.separator");

    /** location of the web UI properties file, relative to the webapp home */
    public static final String CONFIG_FILE_LOCATION = "/config/webui_properties.xml";
}
