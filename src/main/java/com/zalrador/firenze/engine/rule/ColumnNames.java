/*
 * Builds an ordered array of ColumnName objects, one for each child of an XML element, kept in
 * child order. It first requires a Count attribute that parses as an integer and equals the number
 * of children. Any failure is raised as an EngineRuleException.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.xml.XmlElement;

import java.util.List;
import java.util.Map;

/**
 * A list of column names; the Count attribute must match the number of child elements.
 */
class ColumnNames
{

    private ColumnName[] colNames;

    ColumnNames(XmlElement colNamesElem) throws EngineRuleException {
        if (colNamesElem == null) {
            throw new EngineRuleException("Cannot create ColumnNames with null XmlElement.");
        }

        Map attr = colNamesElem.getAttributes();
        int numColNames;

        String count = (String) attr.get("Count");
        if (count != null) {
            // Trimming lets a padded value such as " 3 " parse, while a value such as "three"
            // becomes a rule exception.
            count = count.trim();
            numColNames = 0;
            try {
                numColNames = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                throw new EngineRuleException("ColumnNames count must be a number.");
            }

            List colNamesChildren = colNamesElem.getChildren();

            // A Count of 0 with no children passes and yields an empty array. A negative Count can
            // never equal a list size, so it is rejected here.
            if (colNamesChildren.size() != numColNames) {
                throw new EngineRuleException("Number of Column Name elements does not match count attribute.");
            }

            colNames = new ColumnName[numColNames];
            for (int i = 0; i < numColNames; i++) {
                colNames[i] = new ColumnName((XmlElement) colNamesChildren.get(i));
            }

        } else {
            throw new EngineRuleException("ColumnNames count is required.");
        }
    }

    ColumnName[] getColumnNames() {
        return colNames;
    }

}
