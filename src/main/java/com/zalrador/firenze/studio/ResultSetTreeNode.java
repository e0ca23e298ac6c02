/*
 * Query node for an engine result set, labelled with its name. The first getQuery asks the engine
 * to publish the result set as a table and builds a 100-row sample query from the returned table
 * name. Later calls reuse that cached query.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.ResultSet;
import com.zalrador.firenze.common.model.engine.ResultSetTable;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.studio.engine.Engine;

public class ResultSetTreeNode extends QueryTreeNode {

    private static final int DEF_SAMPLE_SIZE = 100;

    private final ResultSet rs;

    /**
     * Separate from the parent's private field; the overridden getQuery reads only this one.
     */
    private String query = null;

    private boolean published = false;

    private final Engine engine;

    public ResultSetTreeNode(ResultSet rs, Engine engine) {
        super(rs.getName());
        this.rs = rs;
        this.engine = engine;
    }

    public String getQuery() {
        publish();
        return query;
    }

    private void publish() {

        try {
            // The flag is set only after a successful publish, so a failure is retried on the next
            // getQuery and null is returned until publishing succeeds.
            if(!published) {
                ResultSetTable rsTable = engine.publishResultSet(rs);
                query = RdbUtils.getSampleTableQuery(rsTable.getValue(), DEF_SAMPLE_SIZE);
                published = true;
            }
        }
        catch(FirenzeException e) {
            StaticLogger.logError("ResultSet publishing halted.", e);
        }
    }

}
