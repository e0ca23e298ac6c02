/*
 * Empty subclass in which DeleteServiceConditionImpl provides all fields and behaviour.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceConditionImpl;

public class DeleteServiceCondition
        extends DeleteServiceConditionImpl {
}
