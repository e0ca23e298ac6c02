/*
 * Shares one timestamp pattern for reports, with underscores between the date and time fields, and
 * lists the file extensions that count as image and zip files.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.text.SimpleDateFormat;

/**
 * Holds constants used in Firenze Report functionality
 */
public interface ReportConstants extends WebuiConstants {

    public static final SimpleDateFormat REPORT_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    public static final String[] IMAGE_FILE_TYPES = { "jpg", "gif", "png" };
    public static final String[] ZIP_FILE_TYPES = { "zip" };
}
