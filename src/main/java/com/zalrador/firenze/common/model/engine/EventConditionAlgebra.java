/*
 * Collects the names of the event conditions under the right operand of each "not" clause into a
 * set, so a name found twice appears once.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventConditionAlgebraImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventConditionAlgebra extends EventConditionAlgebraImpl {
    public Set getNottedCtrls() {
        Set retVal = new HashSet();
        Iterator iter = this.getEventAlgebraClause().iterator();
        while (iter.hasNext()) {
            EventAlgebraClause eac = (EventAlgebraClause)iter.next();
            if (eac.isNot()) {
                addAll(retVal, eac.getRightOperand());
            }
        }
        return retVal;
    }

    /**
     * Nested clauses are walked on both sides down to leaf operands, whose condition names are
     * added, so not over (a and b) adds both a and b.
     */
    private void addAll(Set set, IOperand operand) {
        if (operand.getEventAlgebraClause() != null) {
            addAll(set, operand.getEventAlgebraClause().getLeftOperand());
            addAll(set, operand.getEventAlgebraClause().getRightOperand());
        } else {
            set.add(operand.getEventConditionName());
        }
    }
}
