/*
 * Report XY style type, inheriting all members from XYStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.XYStyleImpl;

public class XYStyle extends XYStyleImpl
{
    
}
