/*
 * Report time style type, inheriting all members from TimeStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.TimeStyleImpl;

public class TimeStyle extends TimeStyleImpl
{
    
}
