package com.zalrador.firenze.common.xml.dtd;

/**
 * XML DTD for Web data objects.
 */

public interface WebuiDtd extends WebuiDtdConstants {}
