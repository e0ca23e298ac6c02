/*
 * Runs the query text from the "query" parameter through EventMonitorManager and stores the
 * result, possibly null, as the "result" attribute. With format=csv it writes the result straight
 * into the response and returns null, so Struts forwards nowhere. Otherwise it forwards to
 * "default" for the page to render.
 */
package com.zalrador.firenze.webui.actions.eventmonitor;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RunQueryAction extends Action {

    public static final String FORMAT_HTML = "html";
    public static final String FORMAT_CSV = "csv";

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest req, HttpServletResponse res) throws java.io.IOException {
        String query = req.getParameter("query");
        String format = req.getParameter("format");

        QueryInfo result = null;
        try {
            // On failure an error and a status are set, and result stays null.
            result = EventMonitorManager.runQuery(query);
        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Unable to execute query");
            ActionUtils.setStatus(req, "Executing query failed");
        }

        req.setAttribute("result", result);
        if (result != null) {
            result.shutdown();
        }

        // The CSV branch writes a header line of column names, then one line per row, as an
        // attachment named query.csv. With a null result nothing is written, and null is still
        // returned.
        if (format != null && format.equalsIgnoreCase(FORMAT_CSV)) {
            if (result != null) {
                res.setContentType("text/csv");
                res.setHeader("Content-Disposition", "attachment; filename=query.csv");
                java.io.PrintWriter out = res.getWriter();
                out.println(toCsvLine(result.getColumnNames().toArray()));
                Object[][] rows = result.getResultSupport().getRowsByIndex();
                for (int i = 0; i < rows.length; i++) {
                    out.println(toCsvLine(rows[i]));
                }
                out.flush();
            }
            return null;
        }

        return actionMapping.findForward("default");
    }

    /**
     * Each value is passed through StringUtils.csv and the fields are joined with commas, so three
     * values give a line with two separating commas.
     */
    private static String toCsvLine(Object[] values) {
        Object[] fields = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            fields[i] = StringUtils.csv(values[i]);
        }
        return StringUtils.join(fields, ",");
    }

}
