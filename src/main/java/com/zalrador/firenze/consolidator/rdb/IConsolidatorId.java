/*
 * Identifier giving a type label and an integer value.
 */
package com.zalrador.firenze.consolidator.rdb;

public interface IConsolidatorId
{
   String getType();

   int asInt();
}
