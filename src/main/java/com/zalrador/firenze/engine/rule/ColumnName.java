/*
 * Wraps the text of one XML element as a column name. It rejects a null element, and a value that
 * StringUtils.isWhiteSpace reports as blank. ColumnNames creates one per child element.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;

/**
 * A single column name defined in a ColumnNames element.
 */
class ColumnName
{

    private String columnName;

    ColumnName(XmlElement colNameElem) throws EngineRuleException
    {
        if (colNameElem == null) {
            throw new EngineRuleException("Cannot create Column Name with null XmlElement.");
        }

        columnName = colNameElem.getValue();
        if (StringUtils.isWhiteSpace(columnName)) {
            throw new EngineRuleException("Each ColumnName defined in a ColumnNames element must have a value.");
        }
    }

    String getColumnName() {
        return columnName;
    }
}
