/*
 * Contract for objects with tracked activity and retry state, exposing their id, key and property
 * prefix; FirenzeCollection implements it.
 */
package com.zalrador.firenze.consolidator.rdb;

public interface IDormantAble
{
   boolean attempt();

   public boolean isVerifiedActive();

   public void forceRetryStatus();

   public void checkRetryStatus();

   IConsolidatorId getId();

   IConsolidatorKey getKey();

   String getPropPrefix();

   void setIsActive(boolean active, String inactivationReason);

   boolean inactivationHaltsCollection();
}
