/*
 * Report time filter type, inheriting all members from TimeFilterImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.TimeFilterImpl;

public class TimeFilter extends TimeFilterImpl
{
    
}
