/*
 * Exposes a ResultsSql element as a RuleElement whose concise form is the description after a
 * fixed prefix.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResultsSqlImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class ResultsSql extends ResultsSqlImpl implements RuleElement {

    public String getConciseForm() {
        return "ResultsSql: " + (getDescription()==null ? "" : getDescription());
    }

    /**
     * A whitespace-only description is written back as null, so reading it changes the field.
     * getConciseForm then prints just "ResultsSql: ". getIf and getName follow the same rule.
     */
    public String getDescription() {
        if (StringUtils.isWhiteSpace(super.getDescription())) {
            super.setDescription(null);
        }
        return super.getDescription();
    }

    public String getIf() {
        if (StringUtils.isWhiteSpace(super.getIf())) {
            super.setIf(null);
        }
        return super.getIf();
    }

    public String getName() {
        if (StringUtils.isWhiteSpace(super.getName())) {
            super.setName(null);
        }
        return super.getName();
    }
}
