package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.FirenzeComponentsImpl;

/**
 *
 * A class to represent all the Firenze components that are monitored by HTV.
 *
 */
public class FirenzeComponents extends FirenzeComponentsImpl {

}
