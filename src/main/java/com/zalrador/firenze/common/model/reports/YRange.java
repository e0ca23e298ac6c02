/*
 * Report Y range type, inheriting all members from YRangeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.YRangeImpl;

public class YRange extends YRangeImpl
{
    
}
