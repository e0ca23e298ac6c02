/*
 * SQL statement model whose description reads as null when blank, and whose validate method
 * requires a name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.SqlStatementImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class SqlStatement extends SqlStatementImpl {

    public SqlStatement() {
        super();
    }

    public String getDescription() {
        if(StringUtils.isWhiteSpace(super.getDescription())) {
            return null;
        } else {
            return super.getDescription();
        }
    }

    /**
     * Throws when StringUtils.isWhiteSpace flags the name returned by the inherited getName.
     */
    public void validate() throws ValidateException {
        if(StringUtils.isWhiteSpace(getName())) {
            throw new ValidateException(REQUIRED_NAME);
        }
    }

    private static final String REQUIRED_NAME = "Name is required for SqlStatement.";
}
