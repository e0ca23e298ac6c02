package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.xml.XmlElement;

import java.util.List;
import java.util.Map;

/**
 * Defines a SqlStatements element of an XMS rule.
 */
class SqlStatements {

    /** The array of SqlStatement objects. */
    private SqlStatement[] sqlStmts;

    /**
     * Constructor.  Builds a SqlStatements object from a SqlStatements element
     * in an XMS rule.
     * @param sqlStatementsElem The SqlStatements element from a rule as an
     * XmlElement used to create the SqlStatements.  This must have a Count
     * attribute and consist of exactly that many SqlStatement elements.
     * @throws EngineRuleException If the SqlStatements could not be created
     * properly or the creator passes a null XmlElement.
     */
    SqlStatements(XmlElement sqlStatementsElem) throws EngineRuleException {
        if (sqlStatementsElem == null) {
            throw new EngineRuleException("Cannot create SqlStatements with"
                                          + " null XmlElement.");
        }
        int numSqlStmts;
        Map attr = sqlStatementsElem.getAttributes();
        // the count is required
        String count = (String) attr.get("Count");
        if (count == null) {
            throw new EngineRuleException("SqlStatements count is required.");
        }
        // Surrounding spaces are allowed, so Count=" 3 " parses as 3.
        count = count.trim();
        try {
            numSqlStmts = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            throw new EngineRuleException("SqlStatements count must be a"
                                          + " number.");
        }
        List sqlStmtsChildren = sqlStatementsElem.getChildren();
        // Count must equal the number of children exactly: Count="2" with three children is
        // rejected. A negative Count never matches, so the array below never gets a negative size.
        if (sqlStmtsChildren.size() != numSqlStmts) {
            throw new EngineRuleException("Number of Sql Statement elements"
                                          + " does not match count attribute.");
        }
        sqlStmts = new SqlStatement[numSqlStmts];
        for (int i = 0; i < numSqlStmts; i++) {
            // Children keep document order; their element names are not checked, and each child is
            // parsed as a SqlStatement.
            sqlStmts[i] = new SqlStatement((XmlElement)sqlStmtsChildren.get(i));
        }
    }

    /**
     * Provides the array of SqlStatement objects.
     * @return The array of SqlStatement objects included in the SqlStatements.
     */
    SqlStatement[] getStatements() {
        // Returns the internal array, not a copy.
        return sqlStmts;
    }

}
