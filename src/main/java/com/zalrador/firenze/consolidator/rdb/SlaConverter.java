/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zalrador.firenze.consolidator.rdb;

public class SlaConverter {
}
