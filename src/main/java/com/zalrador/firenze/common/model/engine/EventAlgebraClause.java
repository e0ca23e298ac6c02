/*
 * Algebra clause whose checks compare the operator with "or", "and" or "not" by exact,
 * case-sensitive match; a null operator throws NullPointerException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventAlgebraClauseImpl;

public class EventAlgebraClause extends EventAlgebraClauseImpl {
    public boolean isOr() {
        return this.getOperator().equals("or");  
    }
    public boolean isAnd() {
        return this.getOperator().equals("and");  
    }
    public boolean isNot() {
        return this.getOperator().equals("not");  
    }
}
