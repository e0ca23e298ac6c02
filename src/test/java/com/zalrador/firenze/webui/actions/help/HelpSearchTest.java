package com.zalrador.firenze.webui.actions.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.webui.WebuiTestSupport;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionServlet;
import org.junit.Test;

/**
 * The help search of HelpMenuAction over WEB-INF/helpIndex, which the build makes from the help
 * pages with IndexHTMLUrlList.
 */
public class HelpSearchTest {
    @Test
    public void searchFindsThePageHoldingTheWords() throws Exception {
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class[] {ServletContext.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return "getRealPath".equals(m.getName()) ? new File("src/main/webapp", (String) a[0]).getAbsolutePath() : null;
                    }
                });
        HelpMenuAction action = new HelpMenuAction();
        action.setServlet(new ActionServlet() {
            public ServletContext getServletContext() {
                return context;
            }
        });
        HttpServletRequest req = WebuiTestSupport.request("/Help/helpMenu.do", WebuiTestSupport.session(),
                "search", "Search", "searchText", "collection log", "maxResults", "10", "startIndex", "0");
        assertEquals("search", action.execute(WebuiTestSupport.mapping("default", "search"), null, req, null).getName());
        List<?> results = (List<?>) req.getAttribute("searchResults");
        HelpMenuAction.DocumentLink first = (HelpMenuAction.DocumentLink) results.get(0);
        assertEquals("Display Logs", first.getTitle());
        assertTrue(first.getUrl(), first.getUrl().endsWith("/content/Administration/Diagnostics/DisplayLogs/index.jsp"));
    }
}
