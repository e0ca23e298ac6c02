/*
 * Takes all of its behaviour from CollectorsImpl without change.
 */
package com.zalrador.firenze.common.model.ss;

public class Collectors
	extends com.zalrador.firenze.common.model.ss.impl.CollectorsImpl {

}
