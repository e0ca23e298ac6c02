/*
 * Holds the table sort column, direction and type, kept in the HTTP session across requests;
 * buildSortInfo merges request parameters into the stored copy.
 */
package com.zalrador.firenze.webui.model;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class SortInfo implements Serializable {

    public static final String ASCENDING = "asc";
    public static final String DESCENDING = "desc";
    public static final String STRING = "String";
    public static final String NUMBER = "Number";

    /**
     * Defaults match ASCENDING and STRING.
     */
    private String sortColumn=null;
    private String sortDirection="asc";
    private String sortType="String";

    public String getSortColumn() {
        return sortColumn;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Reads "sort", "sortDirection" and "sortType"; each one present overrides the session value,
     * and absent ones keep it. A new entry starts as "name", "asc", "String", so a first request
     * with sort=date yields date/asc/String. The object is stored back under sessionAttribute.
     */
    public static SortInfo buildSortInfo(HttpServletRequest req, String defaultColumn, String defaultDirection, String sessionAttribute) {

        String sortColumn = req.getParameter("sort");
        String sortDirection = req.getParameter("sortDirection");
        String sortType = req.getParameter("sortType");

        SortInfo info = (SortInfo) req.getSession().getAttribute(sessionAttribute);
        if(info == null) {
            info=new SortInfo();
            info.setSortColumn("name");
            info.setSortDirection("asc");
        }

        if(sortColumn != null)  info.setSortColumn(sortColumn);
        if(sortDirection != null)  info.setSortDirection(sortDirection);
        if(sortType != null) info.setSortType(sortType);

        req.getSession().setAttribute(sessionAttribute, info);
        return info;

    }
}
