/*
 * Concrete class that takes all its behaviour from J2EEMonitorableImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.J2EEMonitorableImpl;

public class J2EEMonitorable extends J2EEMonitorableImpl {


}
