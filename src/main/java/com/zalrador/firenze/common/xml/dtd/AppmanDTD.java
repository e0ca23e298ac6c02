/*
 * Gives implementers access to AppmanDtdConstants; declares no constants of its own.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface AppmanDTD extends AppmanDtdConstants
{
}
