/*
 * Gives implementers access to CollectorDtdConstants; declares no constants of its own.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface CollectorDtd extends CollectorDtdConstants
{
}
