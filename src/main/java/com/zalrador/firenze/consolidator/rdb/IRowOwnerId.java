/*
 * Subtype of IConsolidatorId that adds no members of its own.
 */
package com.zalrador.firenze.consolidator.rdb;

public interface IRowOwnerId extends IConsolidatorId
{
}
