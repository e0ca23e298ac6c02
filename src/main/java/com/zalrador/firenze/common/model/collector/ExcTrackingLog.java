/*
 * Concrete class that takes all its behaviour from ExcTrackingLogImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.ExcTrackingLogImpl;

public class ExcTrackingLog extends ExcTrackingLogImpl {


}
