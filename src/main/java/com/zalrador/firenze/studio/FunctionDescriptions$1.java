/*
 * Empty class with no fields, constructors or methods.
 */
package com.zalrador.firenze.studio;

class FunctionDescriptions$1
{
}
