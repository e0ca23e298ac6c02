/*
 * Concrete subelement binding type that adds nothing to SubelementImpl and inherits its fields,
 * accessors and XML conversion.
 */
package com.zalrador.firenze.common.xml.bind.model;

import com.zalrador.firenze.common.xml.bind.model.impl.SubelementImpl;

public class Subelement extends SubelementImpl
{
}
