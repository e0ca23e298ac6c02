package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.rdb.RdbUtils;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A report query with the statement and result set it produced and the parameters it ran with.
 * The statement is null for result sets made by query handlers. close() releases the result set and
 * the statement, not the connection, which the generator shares between queries.
 */
public class QueryConfig {
    private String name;
    private Query query;
    private Statement statement;
    private ResultSet resultSet;
    private QueryParameters queryParameters;

    public QueryConfig(Query query, Statement statement, ResultSet resultSet, QueryParameters queryParameters) {
        this.query = query;
        this.statement = statement;
        this.resultSet = resultSet;
        this.queryParameters = queryParameters;
        if (query != null) {
            name = query.getName();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Query getQuery() {
        return query;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public Statement getStatement() {
        return statement;
    }

    public QueryParameters getQueryParameters() {
        return queryParameters;
    }

    public void close() {
        RdbUtils.cleanUpJdbc(resultSet, statement, null);
    }
}
