/*
 * Rule element for a SQL step that fills in defaults on read. Type "Memory" and open mode
 * "Overwrite" are returned without being stored. A blank description, condition or name is cleared
 * to null in the parent.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SqlImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class Sql extends SqlImpl implements RuleElement {

    public Sql() {
        super();
    }

    /**
     * Builds a one-line label. For example, description "load rows" gives "Sql: load rows". A
     * blank description gives "Sql: " because getDescription has already mapped it to null.
     */
    public String getConciseForm() {
        return "Sql: " + (getDescription()==null ? "" : getDescription());
    }

    /**
     * The default is returned but not written back, so the parent's field stays blank.
     */
    public String getType() {
        String type = super.getType();
        if(StringUtils.isWhiteSpace(type)) {
            type = "Memory";
        }
        return type;
    }

    public String getOpen() {
        String open = super.getOpen();
        if(StringUtils.isWhiteSpace(open)) {
            open = "Overwrite";
        }
        return open;
    }

    public String getDescription() {
        if(StringUtils.isWhiteSpace(super.getDescription())) {
            super.setDescription(null);
        }
        return super.getDescription();
    }

    public String getIf() {
        if(StringUtils.isWhiteSpace(super.getIf())) {
            super.setIf(null);
        }
        return super.getIf();
    }

    public String getName() {
        if(StringUtils.isWhiteSpace(super.getName())) {
            super.setName(null);
        }
        return super.getName();
    }
}
