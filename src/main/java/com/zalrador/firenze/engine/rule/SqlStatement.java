package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;

/**
 * Defines a single SqlStatement element of an XMS Rule.
 */
class SqlStatement {

    /** The name of the SqlStatement.  This is required. */
    private String name;

    /**
     * The description of the SqlStatement.  If one is not provided, this
     * is null.
     */
    private String description;

    /** The SqlStatement that will be run. */
    private String statement;

    /**
     * Constructor.  Builds an SqlStatement from an SqlStatement element found
     * in an XMS rule.
     * @param sqlStmtElem The SqlStatement as an XmlElement from which to create
     * the SqlStatement.  This must have a Name attribute and a non-empty value.
     * The Description attribute is optional.
     * @throws EngineRuleException if the SqlStatement could not be created
     * properly or if the required parts of the SqlStatement are not filled or
     * the creator passes a null XmlElement.
     */
    SqlStatement(XmlElement sqlStmtElem) throws EngineRuleException {
        // Null is rejected first so the attribute lookups below cannot fail on it.
        if (sqlStmtElem == null) {
            throw new EngineRuleException("Cannot create SqlStatement with"
                                          + " null XmlElement.");
        }
        // name is required and cannot be whitespace
        name = (String) sqlStmtElem.getAttributes().get("Name");
        // A name made only of whitespace is rejected, not trimmed.
        if (StringUtils.isWhiteSpace(name)) {
            throw new EngineRuleException("The name of a SqlStatement is"
                                          + " required.");
        }
        // description is optional ==> null if not given
        description = (String) sqlStmtElem.getAttributes().get("Description");
        // the sql statement can't be whitespace or empty (can't trim -- space
        // between words is important but not 1 at the beginning or end)
        statement = sqlStmtElem.getValue();
        if (StringUtils.isWhiteSpace(statement)) {
            throw new EngineRuleException("Each SqlStatement defined in a"
                                          + " SqlStatements element must have a"
                                          + " value.");
        }
    }

    /**
     * Provides the name of the SqlStatement.
     * @return The name contained in the SqlStatement.
     */
    String getName() {
        return name;
    }

    /**
     * Provides the description of the SqlStatement.
     * @return The description contained in the SqlStatement.
     */
    String getDescription() {
        return description;
    }

    /**
     * Provides the statement of the SqlStatement.
     * @return The statement contained in the SqlStatement.
     */
    String getStatement() {
        // Returns the value untrimmed, exactly as it appears in the rule XML.
        return statement;
    }

}
