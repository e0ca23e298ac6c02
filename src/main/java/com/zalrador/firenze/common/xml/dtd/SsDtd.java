package com.zalrador.firenze.common.xml.dtd;

/**
 * XML DTD for Main component objects.
 */

public interface SsDtd extends SsProtocolDtdConstants {}
