/*
 * Concrete class that takes all its behaviour from MBeanNameImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanNameImpl;

public class MBeanName extends MBeanNameImpl {


}
