package com.zalrador.firenze.webui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.IconConfig;
import com.zalrador.firenze.common.model.webui.MapConfig;
import com.zalrador.firenze.common.model.webui.MapConfigs;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.directwebremoting.servlet.DwrServlet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Maps: a map of a location stored by MapManager, offered by getAttrValuesDWR for a location stored
 * through MDAttributeManager, read back by getMapConfigDWR directly and through DWR as
 * WEB-INF/dwr.xml exposes it, and removed with its view; webui_maps.xml under the test web
 * application home.
 */
public class MapManagerTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open();
        MapManager.startup();
    }

    @Test
    public void mapIsAddedReadThroughDwrAndRemoved() throws Exception {
        MDAttributeManager.insertAttribute(9301, "Linux", "6", "x86", 1, 1000, 1024, 10, "Harbour", "UTC", null, null, null, null,
                null, null, null, null, null, null, null, "127.0.0.1");
        assertTrue(MapManager.getAttrValuesDWR("Ports", "Location", null, null).contains("Harbour"));

        MapConfig map = new MapConfig();
        map.setName("Harbour");
        map.setViewName("Ports");
        map.setLevel("Location");
        map.setIconFile(MapManager.BLANK_PIC);
        IconConfig icon = new IconConfig();
        icon.setName("127.0.0.1");
        icon.setXPos("55");
        icon.setYPos("32");
        map.addIconConfig(icon);
        MapManager.addMapConfig(map, false);
        assertTrue(MapManager.getAttrValuesDWR("Ports", "Location", null, null).contains("Harbour (already defined)"));
        assertEquals("55", MapManager.getMapConfigDWR("harbour", "ports", "location", "").getIconConfigByName("127.0.0.1").getXPos());

        String reply = dwrCall("MapManager", "getMapConfigDWR", "Harbour", "Ports", "Location", "");
        assertTrue(reply, reply.contains("iconFile:\"" + MapManager.BLANK_PIC + "\""));
        assertTrue(reply, reply.contains("XPos:\"55\""));

        MapManager.removeMapConfigByView("Ports");
        assertNull(MapManager.getMapConfigDWR("Harbour", "Ports", "Location", null));
        MDAttributeManager.deleteAttribute(9301);
    }

    @Test
    public void mapIsReplacedOnlyWhenAskedAndLevelsAreAttributeColumns() throws Exception {
        MapConfig map = new MapConfig();
        map.setName("Quay");
        map.setViewName("Docks");
        map.setLevel("Location");
        MapManager.addMapConfig(map, false);
        MapConfig again = new MapConfig();
        again.setName("quay");
        again.setViewName("Docks");
        again.setLevel("Location");
        again.setDescription("second");
        try {
            MapManager.addMapConfig(again, false);
            fail("a second map of the same name, view and level was stored");
        } catch (FirenzeException expected) {
        }
        MapManager.addMapConfig(again, true);
        assertEquals(1, MapManager.getMapConfigsByView("Docks").size());
        assertEquals("second", MapManager.getMapConfigDWR("Quay", "Docks", "Location", null).getDescription());
        MapManager.removeMapConfigByView("Docks");

        try {
            MapManager.getAttrValuesDWR("Docks", "Location from attributes; drop table attributes; --", null, null);
            fail("a level that is no attribute column reached the database");
        } catch (FirenzeException expected) {
        }
    }

    /** A view's top map, which has a blank level, read back from what the save writes. */
    @Test
    public void topMapReadsBackFromTheSavedFile() throws Exception {
        MapConfigs maps = new MapConfigs();
        MapConfig top = new MapConfig();
        top.setName("Docks");
        top.setViewName("Docks");
        top.setLevel("");
        maps.addMapConfig(top);
        StringWriter file = new StringWriter();
        maps.toXml(file);
        MapConfigs read = (MapConfigs) WebuiUtils.getXutil().unmarshal(file.toString());
        assertEquals("", read.getMapConfig().get(0).getLevel());
    }

    /**
     * Posts a plain call to DWR's servlet configured by WEB-INF/dwr.xml, as engine.js does.
     *
     * @return the script DWR answers with
     */
    private static String dwrCall(String script, String method, String... params) throws Exception {
        final File webapp = new File("src/main/webapp");
        final Map<String, Object> attributes = new HashMap<String, Object>();
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(MapManagerTest.class.getClassLoader(), new Class[] {ServletContext.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getResourceAsStream":
                        File f = new File(webapp, (String) args[0]);
                        return f.isFile() ? new FileInputStream(f) : null;
                    case "getAttribute": return attributes.get(args[0]);
                    case "setAttribute": attributes.put((String) args[0], args[1]); return null;
                    case "getInitParameterNames": case "getAttributeNames": return Collections.emptyEnumeration();
                    case "getServletContextName": case "getContextPath": return "/webui";
                    case "getServerInfo": return "test";
                    case "getMajorVersion": return 3;
                    default: return null;
                    }
                });
        ServletConfig config = (ServletConfig) Proxy.newProxyInstance(MapManagerTest.class.getClassLoader(), new Class[] {ServletConfig.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getServletContext": return context;
                    case "getServletName": return "dwr-invoker";
                    case "getInitParameter": return "config".equals(args[0]) ? "/WEB-INF/dwr.xml" : null;
                    case "getInitParameterNames": return Collections.enumeration(Collections.singleton("config"));
                    default: return null;
                    }
                });
        DwrServlet servlet = new DwrServlet();
        servlet.init(config);

        StringBuilder body = new StringBuilder("callCount=1\nwindowName=\nc0-scriptName=" + script + "\nc0-methodName=" + method + "\nc0-id=0\n");
        for (int i = 0; i < params.length; i++)
            body.append("c0-param").append(i).append("=string:").append(params[i]).append('\n');
        body.append("batchId=0\ninstanceId=0\npage=%2Fwebui%2Fmap.jsp\nscriptSessionId=\n");
        final InputStream in = new ByteArrayInputStream(body.toString().getBytes("UTF-8"));
        final ServletInputStream sin = new ServletInputStream() {
            public int read() throws java.io.IOException { return in.read(); }
            public boolean isFinished() { return false; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener l) { }
        };
        final String path = "/call/plaincall/" + script + "." + method + ".dwr";
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(MapManagerTest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getMethod": return "POST";
                    case "getPathInfo": return path;
                    case "getServletPath": return "/dwr";
                    case "getContextPath": return "/webui";
                    case "getRequestURI": return "/webui/dwr" + path;
                    case "getInputStream": return sin;
                    case "getContentType": return "text/plain";
                    case "getHeaderNames": case "getParameterNames": case "getAttributeNames": return Collections.emptyEnumeration();
                    case "getParameterMap": return Collections.emptyMap();
                    case "getServletContext": return context;
                    case "getCharacterEncoding": return "UTF-8";
                    case "getRemoteAddr": case "getRemoteHost": return "127.0.0.1";
                    default: return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
                    }
                });
        final StringWriter out = new StringWriter();
        final PrintWriter writer = new PrintWriter(out);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(MapManagerTest.class.getClassLoader(), new Class[] {HttpServletResponse.class},
                (proxy, m, args) -> m.getName().equals("getWriter") ? writer : null);
        servlet.service(request, response);
        writer.flush();
        return out.toString();
    }
}
