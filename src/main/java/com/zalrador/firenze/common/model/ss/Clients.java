/*
 * Takes all of its behaviour from ClientsImpl without change.
 */
package com.zalrador.firenze.common.model.ss;

public class Clients
	extends com.zalrador.firenze.common.model.ss.impl.ClientsImpl {

}
