/*
 * Concrete element binding type that adds nothing to ElementImpl and inherits its fields,
 * accessors and XML conversion unchanged.
 */
package com.zalrador.firenze.common.xml.bind.model;

import com.zalrador.firenze.common.xml.bind.model.impl.ElementImpl;

public class Element extends ElementImpl
{
}
