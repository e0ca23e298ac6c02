/*
 * Concrete class that takes all its behaviour from AcceptMatchImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.AcceptMatchImpl;

public class AcceptMatch extends AcceptMatchImpl {


}
