package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;

import java.sql.ResultSet;

/**
 * The interface for the objects that handle merging the result sets.
 */
public interface ResultSetHandler
{
    /**
     * Gets the result set.
     *
     * @param configs Configuration for the queries.
     * @param handler Handler used to generate the query.
     * @param resultSetName Name of the result set.
     *
     * @return The merged resultset.
     *
     * @throws com.zalrador.firenze.common.error.FirenzeException
     *          if the result set can't be built.
     */
    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler,
                                  String resultSetName) throws FirenzeException;

    /**
     * Gets the result set built from the handler's queries.
     */
    public ResultSet getResultSet(QueryConfig[] configs,
            QueryHandler handler) throws FirenzeException;
}
