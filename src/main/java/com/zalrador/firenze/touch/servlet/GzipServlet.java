/*
 * Serves the touch UI's data calls as gzip-compressed JSON, behind a session login check. Requests
 * with no session, or with no webuiUser attribute in the session, are forwarded to the touch login
 * page. The "method" parameter picks collections, events, report types or a report run, and for a
 * report run the JSON time condition is rebuilt into TimeCondition model objects. A missing or
 * unknown method falls through with an empty object, so "{}" is sent. Any exception becomes an
 * uncompressed {"Error": message} body, and GET is handled exactly like POST.
 */
package com.zalrador.firenze.touch.servlet;

import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.RelativeRange;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.touch.CollectionsManagerTouch;
import com.zalrador.firenze.touch.EventsManagerTouch;
import com.zalrador.firenze.touch.ReportsManagerTouch;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class GzipServlet extends HttpServlet {

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // getSession(false) never creates a session, so an anonymous request leaves no session
        // behind.
        if ((req.getSession(false) == null) || req.getSession(false).getAttribute("webuiUser") == null) {
            req.getRequestDispatcher("/touch/login.jsp").forward(req, res);
            return;
        }
        
        // Restored on failure; it stays "" if the exception happens before the request header is
        // read.
        String originalEncoding = "";

        try {

            String method = req.getParameter("method");
            JSONObject jsonResult = new JSONObject();
            
            // Comparing against the constant means a missing method parameter matches no branch,
            // and no NullPointerException is thrown.
            if ("collections".equals(method)) {
                jsonResult = CollectionsManagerTouch.getCollectionDetailsDWR();
                
            } else if ("events".equals(method)) {
                String type = req.getParameter("type");
                // A missing or non-numeric hours, maxEvents or minEventID throws
                // NumberFormatException, which the catch below turns into the Error response.
                int hours = Integer.parseInt(req.getParameter("hours"));
                String severityList = req.getParameter("severity");
                int maxEvents = Integer.parseInt(req.getParameter("maxEvents"));
                long minEventID = Long.parseLong(req.getParameter("minEventID"));
                
                jsonResult = EventsManagerTouch.getEventsTouchDWR(type, hours, severityList, maxEvents, minEventID);
                
            } else if ("reportTypes".equals(method)) {
                jsonResult = ReportsManagerTouch.getReportTypesDWR();
                
            } else if ("runReport".equals(method)) {
                
                String name = req.getParameter("name");

                JSONObject requestParams = null;
                String paramsStr = req.getParameter("params");
                // Both params and timeCondition are optional; when absent, null is passed to the
                // report run.
                if (paramsStr != null)
                    requestParams = JSONObject.fromObject(paramsStr);
                String parentInstanceDir = req.getParameter("parentDir");
                
                TimeCondition timeCondition = null;
                String timeConditionStr = req.getParameter("timeCondition");
                if (timeConditionStr != null) {
                    JSONObject jsonTimeCondition = JSONObject.fromObject(timeConditionStr);

                    timeCondition = new TimeCondition();
                    
                    
                    // If both keys are present, relativeRange wins; if neither is present, an
                    // empty TimeCondition is still passed on.
                    if (jsonTimeCondition.has("relativeRange")) {
                        JSONObject jsonRelRange = jsonTimeCondition.getJSONObject("relativeRange");
                        
                        RelativeRange rel = new RelativeRange();
                        rel.setCount(jsonRelRange.getInt("count"));
                        rel.setType(jsonRelRange.getString("type"));
                        
                        JSONObject jsonTimeFilter = jsonRelRange.getJSONObject("timeFilter");
                        // The isNullObject check skips a timeFilter given as JSON null.
                        if (jsonTimeFilter != null && !jsonTimeFilter.isNullObject()) {
                            TimeFilter timeFilter = new TimeFilter();
                            timeFilter.setStart(jsonTimeFilter.getString("start"));
                            timeFilter.setEnd(jsonTimeFilter.getString("end"));
                            
                            rel.setTimeFilter(timeFilter);
                        }
                        
                        
                        JSONObject jsonDayFilter = jsonRelRange.getJSONObject("dayFilter");
                        if (jsonDayFilter != null && !jsonDayFilter.isNullObject()) {
                            DayFilter dayFilter = new DayFilter();
                            Values values = new Values();
                            JSONObject jsonValues = jsonDayFilter.getJSONObject("values");
                            values.setCount(jsonValues.getInt("count"));
                            JSONArray jsonArray = jsonValues.getJSONArray("values");
                            // The array is sized by the declared count and filled under the
                            // List.toArray contract: with count 3 and values ["Mon","Tue"] the
                            // result has length 3 and a null third slot, and with count 1 a new
                            // array of length 2 is returned instead.
                            values.setValues((String[]) jsonArray.toArray(new String[values.getCount()]));
                            
                            dayFilter.setValues(values);
                            
                            rel.setDayFilter(dayFilter);
                        }
                        
                        timeCondition.setRelativeRange(rel);
                        
                        
                        
                    } else if (jsonTimeCondition.has("absoluteRange")) {
                        JSONObject jsonAbsRange = jsonTimeCondition.getJSONObject("absoluteRange");
                        
                        AbsoluteRange abs  = new AbsoluteRange();
                        abs.setStartDate(jsonAbsRange.getString("startDate"));
                        abs.setEndDate(jsonAbsRange.getString("endDate"));
                        
                        JSONObject jsonTimeFilter = jsonAbsRange.getJSONObject("timeFilter");
                        if (jsonTimeFilter != null && !jsonTimeFilter.isNullObject()) {
                            TimeFilter timeFilter = new TimeFilter();
                            timeFilter.setStart(jsonTimeFilter.getString("start"));
                            timeFilter.setEnd(jsonTimeFilter.getString("end"));
                            
                            abs.setTimeFilter(timeFilter);
                        }
                        
                        
                        // The day filter is built the same way as in the relative branch, with the
                        // array again sized from "count".
                        JSONObject jsonDayFilter = jsonAbsRange.getJSONObject("dayFilter");
                        if (jsonDayFilter != null && !jsonDayFilter.isNullObject()) {
                            DayFilter dayFilter = new DayFilter();
                            Values values = new Values();
                            JSONObject jsonValues = jsonDayFilter.getJSONObject("values");
                            values.setCount(jsonValues.getInt("count"));
                            JSONArray jsonArray = jsonValues.getJSONArray("values");
                            values.setValues((String[]) jsonArray.toArray(new String[values.getCount()]));
                            
                            dayFilter.setValues(values);
                            
                            abs.setDayFilter(dayFilter);
                        }
                        
                        timeCondition.setAbsoluteRange(abs);
                    }
                    
                }
                
                // The name is not checked here, so a missing name parameter reaches runReportDWR
                // as null.
                jsonResult = ReportsManagerTouch.runReportDWR(name, requestParams, parentInstanceDir, timeCondition);
            }
            
            // Here we set the HTTP Header Content-Encoding to gzip, which encodes the
            // content body so that it can be sent more efficiently.
            originalEncoding = req.getHeader("Content-Encoding");
            res.setHeader("Content-Encoding", "gzip");
            
            // This creates a GZIPOutputStream based on the HttpServletResponse's OutputStream.
            // 
            // Note: headers must be set before the body is written, so keep this order.
            OutputStream o = res.getOutputStream();
            // The gzip header is written when this stream is created; the body that follows is
            // encoded with the platform default charset.
            GZIPOutputStream gz = new GZIPOutputStream(o);
            
            // Now write the results to the gzipped stream
            gz.write(jsonResult.toString().getBytes());
            
            // Don't forget to close the gzipped stream or you will get half results
            gz.close();
        }
        catch (Exception e) {
            // The response gets whatever Content-Encoding the request carried, so the error body
            // is not marked as gzip.
            res.setHeader("Content-Encoding", originalEncoding);
            res.setContentType("text/xml");
            PrintWriter pw = res.getWriter();
            JSONObject error = new JSONObject();
            error.put("Error", e.getMessage());
            pw.print(error.toString());
            pw.close();
        }
    }

    public void doGet(HttpServletRequest req,
                      HttpServletResponse res) throws ServletException, IOException {
        // GET shares the POST logic, so the same parameters work in a query string.
        doPost(req, res);
    }

}
