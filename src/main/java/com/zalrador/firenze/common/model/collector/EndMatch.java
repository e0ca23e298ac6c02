/*
 * Concrete class that takes all its behaviour from EndMatchImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.EndMatchImpl;

public class EndMatch extends EndMatchImpl {

}
