package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.webui.controller.ReportManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * A request made outside any container, to render a JSP of the web application into a stream
 * (see SimpleServletResponse): it carries attributes and a SimpleSession, and no parameters,
 * headers, cookies or body.
 */
public class SimpleServletRequest implements HttpServletRequest {
    private Hashtable attributes = new Hashtable();
    private HttpSession session;
    private String encoding;

    public boolean authenticate(HttpServletResponse p0) throws IOException, ServletException {
        return false;
    }

    public String changeSessionId() {
        throw new IllegalStateException("No session");
    }

    public AsyncContext getAsyncContext() {
        throw new IllegalStateException("Asynchronous processing not supported");
    }

    public Object getAttribute(String p0) {
        return attributes.get(p0);
    }

    public Enumeration<String> getAttributeNames() {
        return attributes.keys();
    }

    public String getAuthType() {
        return null;
    }

    public String getCharacterEncoding() {
        return encoding;
    }

    public int getContentLength() {
        return -1;
    }

    public long getContentLengthLong() {
        return -1;
    }

    public String getContentType() {
        return null;
    }

    public String getContextPath() {
        return ReportManager.SERVLET_CONTEXT.getContextPath();
    }

    public Cookie[] getCookies() {
        return null;
    }

    public long getDateHeader(String p0) {
        return -1;
    }

    public DispatcherType getDispatcherType() {
        return DispatcherType.INCLUDE;
    }

    public String getHeader(String p0) {
        return null;
    }

    public Enumeration<String> getHeaderNames() {
        return Collections.emptyEnumeration();
    }

    public Enumeration<String> getHeaders(String p0) {
        return Collections.emptyEnumeration();
    }

    public ServletInputStream getInputStream() throws IOException {
        throw new IllegalStateException("No request body");
    }

    public int getIntHeader(String p0) {
        return -1;
    }

    public String getLocalAddr() {
        return null;
    }

    public String getLocalName() {
        return null;
    }

    public int getLocalPort() {
        return 0;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public Enumeration<Locale> getLocales() {
        return Collections.enumeration(Collections.singleton(Locale.getDefault()));
    }

    public String getMethod() {
        return "GET";
    }

    public String getParameter(String p0) {
        return null;
    }

    public Map<String, String[]> getParameterMap() {
        return Collections.emptyMap();
    }

    public Enumeration<String> getParameterNames() {
        return Collections.emptyEnumeration();
    }

    public String[] getParameterValues(String p0) {
        return null;
    }

    public Part getPart(String p0) throws IOException, ServletException {
        return null;
    }

    public Collection<Part> getParts() throws IOException, ServletException {
        return Collections.emptyList();
    }

    public String getPathInfo() {
        return null;
    }

    public String getPathTranslated() {
        return null;
    }

    public String getProtocol() {
        return null;
    }

    public String getQueryString() {
        return null;
    }

    public BufferedReader getReader() throws IOException {
        return new BufferedReader(new StringReader(""));
    }

    public String getRealPath(String p0) {
        return ReportManager.SERVLET_CONTEXT.getRealPath(p0);
    }

    public String getRemoteAddr() {
        return null;
    }

    public String getRemoteHost() {
        return null;
    }

    public int getRemotePort() {
        return 0;
    }

    public String getRemoteUser() {
        return null;
    }

    public RequestDispatcher getRequestDispatcher(String p0) {
        return ReportManager.SERVLET_CONTEXT.getRequestDispatcher(p0);
    }

    public String getRequestURI() {
        return null;
    }

    public StringBuffer getRequestURL() {
        return new StringBuffer();
    }

    public String getRequestedSessionId() {
        return null;
    }

    public String getScheme() {
        return null;
    }

    public String getServerName() {
        return null;
    }

    public int getServerPort() {
        return 0;
    }

    public ServletContext getServletContext() {
        return ReportManager.SERVLET_CONTEXT;
    }

    public String getServletPath() {
        return null;
    }

    public HttpSession getSession() {
        return getSession(true);
    }

    public HttpSession getSession(boolean p0) {
        if (session == null && p0)
            session = new SimpleSession();
        return session;
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public boolean isAsyncStarted() {
        return false;
    }

    public boolean isAsyncSupported() {
        return false;
    }

    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }

    public boolean isRequestedSessionIdFromURL() {
        return false;
    }

    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }

    public boolean isRequestedSessionIdValid() {
        return false;
    }

    public boolean isSecure() {
        return false;
    }

    public boolean isUserInRole(String p0) {
        return false;
    }

    public void login(String p0, String p1) throws ServletException {
        throw new ServletException("Login not supported");
    }

    public void logout() throws ServletException {
    }

    public void removeAttribute(String p0) {
        attributes.remove(p0);
    }

    public void setAttribute(String p0, Object p1) {
        if (p1 == null)
            attributes.remove(p0);
        else
            attributes.put(p0, p1);
    }

    public void setCharacterEncoding(String p0) throws UnsupportedEncodingException {
        encoding = p0;
    }

    public AsyncContext startAsync(ServletRequest p0, ServletResponse p1) throws IllegalStateException {
        throw new IllegalStateException("Asynchronous processing not supported");
    }

    public AsyncContext startAsync() throws IllegalStateException {
        throw new IllegalStateException("Asynchronous processing not supported");
    }

    public <T extends HttpUpgradeHandler> T upgrade(Class<T> p0) throws IOException, ServletException {
        throw new ServletException("Upgrade not supported");
    }

}
