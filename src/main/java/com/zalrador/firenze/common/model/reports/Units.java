/*
 * Report units type, inheriting all its members from UnitsImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.UnitsImpl;

public class Units extends UnitsImpl
{
    
}
