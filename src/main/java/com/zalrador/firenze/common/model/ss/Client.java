/*
 * Takes all of its behaviour from ClientImpl without change.
 */
package com.zalrador.firenze.common.model.ss;

public class Client
	extends com.zalrador.firenze.common.model.ss.impl.ClientImpl {

}
