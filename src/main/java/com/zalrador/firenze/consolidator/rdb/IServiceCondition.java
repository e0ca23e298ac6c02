/*
 * Raw Comparable contract reporting a condition's name, tier and status and refreshing its rollup;
 * getTier may throw IllegalStateException.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionStatus;

public interface IServiceCondition extends Comparable
{
   String getName();
   void refreshRollup();
   int getTier() throws IllegalStateException;
   ServiceConditionStatus getStatus() throws FirenzeException;
}
