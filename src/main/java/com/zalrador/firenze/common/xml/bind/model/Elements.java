/*
 * Concrete element-collection binding type that adds nothing to ElementsImpl and inherits its map,
 * accessors and XML conversion.
 */
package com.zalrador.firenze.common.xml.bind.model;

import com.zalrador.firenze.common.xml.bind.model.impl.ElementsImpl;

public class Elements extends ElementsImpl
{
}
