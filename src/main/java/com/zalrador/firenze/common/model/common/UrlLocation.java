/*
 * Adds nothing to UrlLocationImpl and exposes that type under this name.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.UrlLocationImpl;

public class UrlLocation extends UrlLocationImpl {
}
