/*
 * Decides whether a rule's event-condition algebra holds. All top-level clauses must hold. Each
 * clause combines two operands, and each operand is either a nested clause or the name of an event
 * condition, whose controller reports whether it is satisfied. Controllers are indexed by
 * condition name once in the constructor and only read after that.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.model.engine.EventAlgebraClause;
import com.zalrador.firenze.common.model.engine.EventConditionAlgebra;
import com.zalrador.firenze.common.model.engine.IOperand;

import java.util.Hashtable;
import java.util.Iterator;

public class EventConditionAlgebraCtrl
{
    private final EventConditionAlgebra eventAlgebra;
    private final Hashtable eventConditionCtrlsByName = new Hashtable();

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public EventConditionAlgebraCtrl(EventConditionAlgebra eventAlgebra, EventConditionCtrl[] eventConditions)
    ///////////////////////////////////////////////////////////////////////////////////////////////
    {
        this.eventAlgebra = eventAlgebra;
        for (int i=0; i<eventConditions.length; i++)
        {
            // A later controller with the same name replaces the earlier one.
            eventConditionCtrlsByName.put(eventConditions[i].getEventCondition().getName(), eventConditions[i]);
        }
    }

    /////////////////////////////////////////
    public boolean isSatisfied()
    /////////////////////////////////////////
    {
        // An empty clause list counts as satisfied.
        for (Iterator iter = eventAlgebra.getEventAlgebraClause().iterator(); iter.hasNext();)
        {
            EventAlgebraClause item = (EventAlgebraClause)iter.next();
            if (!isSatisfied(item))
            {
                return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////////
    private boolean isSatisfied(String eventConditionName)
    //////////////////////////////////////////////////////
    {
        EventConditionCtrl ecCtrl = (EventConditionCtrl)eventConditionCtrlsByName.get(eventConditionName);
        // The name must be one of the conditions given to the constructor.
        return ecCtrl.isSatisfied();
    }

    ///////////////////////////////////////////////////////////////////
    private boolean isSatisfied(EventAlgebraClause clause)
    ///////////////////////////////////////////////////////////////////
    {
        // Three kinds of clause: AND, OR, and neither, which is read as left AND NOT right. With
        // left true and right false, AND gives false, OR gives true and neither gives true. With
        // left false, OR returns the right operand and the other two return false.
        if (!isSatisfied(clause.getLeftOperand()))
        {
            if (clause.isOr())
            {
                return isSatisfied(clause.getRightOperand());
            }
            return false;
        }
        if (clause.isAnd())
        {
            return isSatisfied(clause.getRightOperand());//no negation
        }
        if (clause.isOr())
        {
            return true;
        }
        return (!isSatisfied(clause.getRightOperand()));//right operand is negated
    }

    ///////////////////////////////////////////////////////////////////
    private boolean isSatisfied(IOperand operand)
    ///////////////////////////////////////////////////////////////////
    {
        // A nested clause takes priority over a condition name when both are set.
        if (operand.getEventAlgebraClause() != null)
        {
            return isSatisfied(operand.getEventAlgebraClause());
        }
        return isSatisfied(operand.getEventConditionName());
    }
}
