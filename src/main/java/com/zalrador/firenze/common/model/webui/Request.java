/*
 * Request model type that adds nothing to the inherited RequestImpl behaviour.
 */
package com.zalrador.firenze.common.model.webui;

public class Request extends com.zalrador.firenze.common.model.webui.impl.RequestImpl {
}
