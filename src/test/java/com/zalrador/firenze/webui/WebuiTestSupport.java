package com.zalrador.firenze.webui;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.filter.LoginFilter;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ReadListener;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.directwebremoting.servlet.DwrServlet;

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
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                consolidator.destroy();
            }
        });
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
            FirenzeFileIO.copyDir(new File("dist", dir), new File(home, dir));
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
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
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
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getAttribute")) return attributes.get(args[0]);
                        if (name.equals("setAttribute")) { attributes.put((String) args[0], args[1]); return null; }
                        if (name.equals("removeAttribute")) { attributes.remove(args[0]); return null; }
                        if (name.equals("invalidate")) { attributes.clear(); return null; }
                        if (name.equals("getAttributeNames")) return Collections.enumeration(attributes.keySet());
                        if (name.equals("getId")) return "test";
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    public static ServletContext servletContext() {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class[] {ServletContext.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getAttribute")) return attributes.get(args[0]);
                        if (name.equals("setAttribute")) { attributes.put((String) args[0], args[1]); return null; }
                        if (name.equals("getRequestDispatcher")) {
                            final String path = (String) args[0];
                            InvocationHandler forward = new InvocationHandler() {
                                public Object invoke(Object p, Method m, Object[] a) {
                                    forwards.add(path);
                                    return null;
                                }
                            };
                            return Proxy.newProxyInstance(RequestDispatcher.class.getClassLoader(), new Class[] {RequestDispatcher.class}, forward);
                        }
                        return defaultValue(method.getReturnType());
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
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getParameter")) return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
                        if (name.equals("getParameterValues")) return parameters.get(args[0]);
                        if (name.equals("getParameterMap")) return parameters;
                        if (name.equals("getAttribute")) return attributes.get(args[0]);
                        if (name.equals("setAttribute")) { attributes.put((String) args[0], args[1]); return null; }
                        if (name.equals("removeAttribute")) { attributes.remove(args[0]); return null; }
                        if (name.equals("getSession")) return session;
                        if (name.equals("getServletPath")) return servletPath;
                        if (name.equals("getContextPath")) return "/webui";
                        if (name.equals("getRequestURI")) return "/webui" + servletPath;
                        if (name.equals("getRemoteHost")) return "127.0.0.1";
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    /** Answers SMTP on 127.0.0.1 for one mail and returns what it was told. */
    public static StringBuffer mailServer(final ServerSocket server) {
        final StringBuffer received = new StringBuffer();
        Thread t = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                        Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
                        out.write("220 localhost\r\n");
                        out.flush();
                        boolean data = false;
                        for (String line; (line = in.readLine()) != null;) {
                            received.append(line).append('\n');
                            String reply = data ? (line.equals(".") ? "250 queued" : null) : line.toUpperCase().startsWith("DATA") ? "354 go ahead"
                                    : line.toUpperCase().startsWith("QUIT") ? "221 bye" : "250 ok";
                            data = data ? !line.equals(".") : line.toUpperCase().startsWith("DATA");
                            if (reply != null) {
                                out.write(reply + "\r\n");
                                out.flush();
                            }
                            if (line.toUpperCase().startsWith("QUIT"))
                                break;
                        }
                    } finally {
                        s.close();
                    }
                } catch (Exception closed) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return received;
    }

    private static DwrServlet dwr;
    private static LoginFilter dwrLoginFilter;
    /** the id engine.js keeps in the DWRSESSIONID cookie and sends as the first part of the script session id */
    private static final String DWR_SESSION = "WebuiTestSupport01";

    /**
     * a proxy of the interface answering the named methods from the map (an InvocationHandler there answers the call),
     * other methods with an empty value
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                Object a = answers.get(m.getName());
                if (a instanceof InvocationHandler)
                    return ((InvocationHandler) a).invoke(p, m, args);
                if (a != null || m.getReturnType() == void.class)
                    return a;
                return defaultValue(m.getReturnType());
            }
        });
    }

    /** DWR's own servlet, configured as src/main/webapp/WEB-INF/web.xml configures it, behind the log-in filter. */
    private static void startDwr() throws Exception {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("getAttribute", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return attributes.get(a[0]);
            }
        });
        context.put("setAttribute", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return attributes.put((String) a[0], a[1]);
            }
        });
        context.put("getAttributeNames", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return Collections.enumeration(attributes.keySet());
            }
        });
        context.put("getInitParameterNames", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return Collections.enumeration(Collections.emptySet());
            }
        });
        context.put("getResourceAsStream", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                try {
                    return new FileInputStream(new File("src/main/webapp", (String) a[0]));
                } catch (java.io.FileNotFoundException e) {
                    return null;
                }
            }
        });
        context.put("getContextPath", "/webui");
        final ServletContext servletContext = proxy(ServletContext.class, context);
        String web = new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
        final String config = web.replaceAll("(?s).*<servlet-class>org.directwebremoting.servlet.DwrServlet</servlet-class>\\s*"
                + "<init-param><param-name>config</param-name><param-value>([^<]*)<.*", "$1");
        Map<String, Object> servletConfig = new HashMap<String, Object>();
        servletConfig.put("getServletContext", servletContext);
        servletConfig.put("getInitParameterNames", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return Collections.enumeration(Collections.singleton("config"));
            }
        });
        servletConfig.put("getInitParameter", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return "config".equals(a[0]) ? config : null;
            }
        });
        dwr = new DwrServlet();
        dwr.init(proxy(ServletConfig.class, servletConfig));
        dwrLoginFilter = new LoginFilter();
        dwrLoginFilter.init(proxy(FilterConfig.class, Collections.singletonMap("getServletContext", (Object) servletContext)));
    }

    /**
     * POSTs a plain call as DWR's engine.js sends it, with its DWR session id in the cookie and in the body, through
     * the log-in filter to DWR's servlet.
     *
     * @param params the JavaScript values of the arguments as engine.js marshals them, e.g. "string:Application", "number:2";
     *            those starting with c0- are the objects an argument refers to
     * @return the script DWR answers with
     */
    public static synchronized String dwrCall(HttpSession session, String script, String method, String... params) throws Exception {
        if (dwr == null)
            startDwr();
        StringBuilder body = new StringBuilder("callCount=1\nnextReverseAjaxIndex=0\n");
        body.append("c0-scriptName=").append(script).append("\nc0-methodName=").append(method).append("\nc0-id=0\n");
        for (int i = 0; i < params.length; i++)
            if (params[i].startsWith("c0-"))
                body.append(params[i]).append('\n');
            else
                body.append("c0-param").append(i).append('=').append(params[i]).append('\n');
        body.append("batchId=0\ninstanceId=0\npage=").append(URLEncoder.encode("/webui/web2.0/index.jsp", "UTF-8"))
                .append("\nscriptSessionId=").append(DWR_SESSION).append("/page1\n");
        final ByteArrayInputStream in = new ByteArrayInputStream(body.toString().getBytes("UTF-8"));
        final Map<String, Object> attributes = new HashMap<String, Object>();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("getMethod", "POST");
        request.put("getContentType", "text/plain");
        request.put("getServletPath", "/dwr");
        request.put("getPathInfo", "/call/plaincall/" + script + "." + method + ".dwr");
        request.put("getContextPath", "/webui");
        request.put("getRequestURI", "/webui/dwr/call/plaincall/" + script + "." + method + ".dwr");
        request.put("getSession", session);
        request.put("getCookies", new Cookie[] {new Cookie("DWRSESSIONID", DWR_SESSION)});
        request.put("getAttribute", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return attributes.get(a[0]);
            }
        });
        request.put("setAttribute", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return attributes.put((String) a[0], a[1]);
            }
        });
        request.put("removeAttribute", new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return attributes.remove(a[0]);
            }
        });
        request.put("getInputStream", new ServletInputStream() {
            public int read() {
                return in.read();
            }

            public boolean isFinished() {
                return in.available() == 0;
            }

            public boolean isReady() {
                return true;
            }

            public void setReadListener(ReadListener listener) {
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        dwrLoginFilter.doFilter(proxy(HttpServletRequest.class, request), res, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) throws IOException, ServletException {
                dwr.service(req, res);
            }
        });
        res.getWriter().flush();
        res.flushBuffer();
        return out.toString("UTF-8");
    }

    private static LoginFilter loginFilter;

    /**
     * Sends a request for the path through LoginFilter (made once, on servletContext()).
     *
     * @return whether the filter passed it on; where it forwarded instead is in forwards
     */
    public static synchronized boolean passesLoginFilter(String path, HttpSession session) throws Exception {
        if (loginFilter == null) {
            loginFilter = new LoginFilter();
            loginFilter.init(proxy(FilterConfig.class, Collections.singletonMap("getServletContext", (Object) servletContext())));
        }
        final boolean[] passed = {false};
        forwards.clear();
        loginFilter.doFilter(request(path, session), proxy(javax.servlet.http.HttpServletResponse.class, new HashMap<String, Object>()),
                new FilterChain() {
                    public void doFilter(ServletRequest req, ServletResponse res) {
                        passed[0] = true;
                    }
                });
        return passed[0];
    }
}
