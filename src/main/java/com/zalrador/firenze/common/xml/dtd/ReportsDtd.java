package com.zalrador.firenze.common.xml.dtd;

/**
 * XML DTD for Reports objects.
 */

public interface ReportsDtd extends ReportsDtdConstants {}
