package com.zalrador.firenze.webui;

import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Runs web UI actions and filters outside a container: a web application home under target/ made
 * from src/main/webapp's config files, the managers the log-in and user screens use, and requests,
 * sessions and a servlet context that keep their attributes and record forwards.
 */
public class WebuiTestSupport {
    public static File webappHome;

    /** the paths the servlet context's request dispatchers forwarded to */
    public static final List<String> forwards = new ArrayList<String>();

    public static synchronized void startManagers() throws Exception {
        if (webappHome != null)
            return;
        webappHome = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "webui").toFile();
        File config = new File(webappHome, "config");
        config.mkdirs();
        new File(webappHome, "help/other").mkdirs();
        for (String f : new String[] {"webui_roles.xml", "webui_functions.xml", "webui_properties.xml", "webui_eventmonitors.xml",
                "webui_firenzeComponents.xml", "webui_pagerProviders.xml", "webui_phoneProviders.xml", "webui_views.xml",
                "webui_monitoring.xml", "webui_slaStore.xml", "webui_errors.xml", "webui_sladashboards.xml", "webui_maps.xml", "webui_dashboards.xml"})
            Files.copy(new File("src/main/webapp/config", f).toPath(), new File(config, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("FIRENZE_HOME", new File("dist").getAbsolutePath());
        System.setProperty("FIRENZE_WEBAPP_HOME", webappHome.getAbsolutePath());
        System.setProperty("ConfigFileLocation", new File(config, "webui_properties.xml").getAbsolutePath());
        PrivilegeManager.startup();
        FunctionsManager.startup();
        SolutionsManager.startup();
    }

    private static int consolidatorPort;

    /**
     * Starts a Consolidator as the README does, in its own process on a free port, with a home under
     * webappHome and the test database (system property DatabaseDirectory), and points the web UI's
     * default Consolidator at it. It is stopped when this JVM ends.
     */
    public static synchronized void startConsolidator() throws Exception {
        if (consolidatorPort != 0)
            return;
        File home = new File(webappHome, "firenze");
        for (String dir : new String[] {"consolidator/config", "common/config"}) {
            new File(home, dir).mkdirs();
            for (File f : new File("dist", dir).listFiles())
                if (f.isFile())
                    Files.copy(f.toPath(), new File(new File(home, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        final Process consolidator = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-DFIRENZE_HOME=" + home, "-DConfigFileLocation=" + new File(home, "consolidator/config/consolidator_properties.xml"),
                "-DTcpPort=" + port, "-DDatabaseDirectory=" + System.getProperty("DatabaseDirectory"),
                "-cp", System.getProperty("java.class.path"), "com.zalrador.firenze.consolidator.CoreConsolidator")
                .redirectErrorStream(true).redirectOutput(new File(home, "consolidator.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(consolidator::destroy));
        waitForPort(port);
        com.zalrador.firenze.webui.controller.ComponentsManager.startup();
        com.zalrador.firenze.webui.controller.ComponentsManager.getDefaultConsolidator().setPort(port);
        consolidatorPort = port;
    }

    private static int statisticsServerPort;

    /**
     * Starts a Statistics Server as the README does, in its own process on a free port, with a home
     * under webappHome holding copies of dist's common/config, ss/config and applications. It is
     * stopped when this JVM ends.
     *
     * @return its port
     */
    public static synchronized int startStatisticsServer() throws Exception {
        if (statisticsServerPort != 0)
            return statisticsServerPort;
        File home = new File(webappHome, "ss-home");
        for (String dir : new String[] {"common/config", "ss/config", "applications"}) {
            java.nio.file.Path from = new File("dist", dir).toPath();
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(from)) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                    java.nio.file.Path to = new File(home, dir).toPath().resolve(from.relativize(f).toString());
                    if (Files.isDirectory(f))
                        Files.createDirectories(to);
                    else
                        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        int[] ports = new int[2];
        for (int i = 0; i < ports.length; i++) {
            java.net.ServerSocket s = new java.net.ServerSocket(0);
            ports[i] = s.getLocalPort();
            s.close();
        }
        File props = new File(home, "ss/config/ss_properties.xml");
        String text = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1");
        Files.write(props.toPath(), text.replace(">7220<", ">" + ports[0] + "<").replace(">7223<", ">" + ports[1] + "<").getBytes("ISO-8859-1"));
        final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-DFIRENZE_HOME=" + home, "-cp", System.getProperty("java.class.path"), "com.zalrador.firenze.ss.StatisticsServerMain")
                .redirectErrorStream(true).redirectOutput(new File(home, "ss.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        waitForPort(ports[0]);
        statisticsServerPort = ports[0];
        return statisticsServerPort;
    }

    private static void waitForPort(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                new java.net.Socket("127.0.0.1", port).close();
                return;
            } catch (java.io.IOException notYet) {
                if (i > 300)
                    throw notYet;
                Thread.sleep(100);
            }
        }
    }

    public static ActionMapping mapping(String... forwardNames) {
        ActionMapping mapping = new ActionMapping();
        for (String name : forwardNames)
            mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
        return mapping;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }

    public static HttpSession session() {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] {HttpSession.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getAttribute": return attributes.get(args[0]);
                    case "setAttribute": attributes.put((String) args[0], args[1]); return null;
                    case "removeAttribute": attributes.remove(args[0]); return null;
                    case "invalidate": attributes.clear(); return null;
                    case "getAttributeNames": return Collections.enumeration(attributes.keySet());
                    case "getId": return "test";
                    default: return defaultValue(method.getReturnType());
                    }
                });
    }

    public static ServletContext servletContext() {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class[] {ServletContext.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getAttribute": return attributes.get(args[0]);
                    case "setAttribute": attributes.put((String) args[0], args[1]); return null;
                    case "getRequestDispatcher":
                        final String path = (String) args[0];
                        InvocationHandler forward = (p, m, a) -> {
                            forwards.add(path);
                            return null;
                        };
                        return Proxy.newProxyInstance(RequestDispatcher.class.getClassLoader(), new Class[] {RequestDispatcher.class}, forward);
                    default: return defaultValue(method.getReturnType());
                    }
                });
    }

    /**
     * @param params name, value, name, value...
     */
    public static HttpServletRequest request(final String servletPath, final HttpSession session, String... params) {
        final Map<String, String[]> parameters = new HashMap<String, String[]>();
        for (int i = 0; i < params.length; i += 2)
            parameters.put(params[i], new String[] {params[i + 1]});
        final Map<String, Object> attributes = new HashMap<String, Object>();
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getParameter": return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
                    case "getParameterValues": return parameters.get(args[0]);
                    case "getParameterMap": return parameters;
                    case "getAttribute": return attributes.get(args[0]);
                    case "setAttribute": attributes.put((String) args[0], args[1]); return null;
                    case "removeAttribute": attributes.remove(args[0]); return null;
                    case "getSession": return session;
                    case "getServletPath": return servletPath;
                    case "getContextPath": return "/webui";
                    case "getRequestURI": return "/webui" + servletPath;
                    case "getRemoteHost": return "127.0.0.1";
                    default: return defaultValue(method.getReturnType());
                    }
                });
    }
}
