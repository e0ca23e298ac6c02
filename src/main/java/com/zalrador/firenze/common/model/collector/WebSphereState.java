/*
 * Exposes the WebSphereStateImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WebSphereStateImpl;

public class WebSphereState extends WebSphereStateImpl { }
