package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;

import javax.servlet.http.HttpServlet;

/**
 * Posts form parameters to a web2 servlet and returns what it prints; the web application home is a folder
 * under target/ holding the seed schedule.
 */
final class Web2TestSupport {

    private static File home;

    /** The home the servlets read; fixed at the first call, since they keep it in static fields. */
    static synchronized File webappHome() throws Exception {
        if (home != null) {
            Assume.assumeTrue(home.getPath().contains(File.separator + "target" + File.separator));
            return home;
        }
        if (System.getProperty("FIRENZE_WEBAPP_HOME") == null) {
            System.setProperty("FIRENZE_WEBAPP_HOME", new File("target/web2-test-webapp").getAbsolutePath());
        }
        home = new File(System.getProperty("FIRENZE_WEBAPP_HOME")).getAbsoluteFile();
        // the servlets write under this folder: only run where that stays inside target/
        Assume.assumeTrue(home.getPath().contains(File.separator + "target" + File.separator));
        File schedule = new File(home, "web2.0/schedule/reports.json");
        if (!schedule.exists()) {
            schedule.getParentFile().mkdirs();
            FileWriter w = new FileWriter(schedule);
            w.write("{\"reports\": []}");
            w.close();
        }
        return home;
    }

    static String post(HttpServlet servlet, String... nameValues) throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        SimpleServletRequest req = new SimpleServletRequest() {
            public String getParameter(String name) {
                return params.get(name);
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        servlet.getClass().getMethod("doPost", javax.servlet.http.HttpServletRequest.class,
                javax.servlet.http.HttpServletResponse.class).invoke(servlet, req, res);
        res.getWriter().flush();
        return out.toString("UTF-8");
    }

    private Web2TestSupport() {
    }
}
