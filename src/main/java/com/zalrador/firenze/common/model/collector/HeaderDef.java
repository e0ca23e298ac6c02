/*
 * Concrete class that takes all its behaviour from HeaderDefImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.HeaderDefImpl;

public class HeaderDef extends HeaderDefImpl {


}
