/*
 * Response model type that adds nothing to the inherited ResponseImpl behaviour.
 */
package com.zalrador.firenze.common.model.webui;

public class Response extends com.zalrador.firenze.common.model.webui.impl.ResponseImpl {
}
