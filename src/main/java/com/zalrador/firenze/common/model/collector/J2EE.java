/*
 * Concrete class that takes all its behaviour from J2EEImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.J2EEImpl;

public class J2EE extends J2EEImpl {


}
