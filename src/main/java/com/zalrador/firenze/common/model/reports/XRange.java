/*
 * Report X range type, inheriting all members from XRangeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.XRangeImpl;

public class XRange extends XRangeImpl
{
    
}
