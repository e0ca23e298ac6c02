/*
 * Takes all of its behaviour from ContentImpl without change.
 */
package com.zalrador.firenze.common.model.ss;

public class Content
	extends com.zalrador.firenze.common.model.ss.impl.ContentImpl {

}
