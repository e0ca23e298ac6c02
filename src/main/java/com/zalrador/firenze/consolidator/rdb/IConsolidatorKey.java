/*
 * Key whose one member supplies a display name.
 */
package com.zalrador.firenze.consolidator.rdb;

public interface IConsolidatorKey
{
   String getName();
}
