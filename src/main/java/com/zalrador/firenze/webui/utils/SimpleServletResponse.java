package com.zalrador.firenze.webui.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * A response made outside any container: what the page writes goes to the given stream.
 */
public class SimpleServletResponse implements HttpServletResponse {
    private OutputStream out;
    private PrintWriter writer;
    private String encoding = "UTF-8";
    private String contentType;
    private int status = SC_OK;
    private Locale locale = Locale.getDefault();

    private ServletOutputStream outputStream = new ServletOutputStream() {
        public void write(int b) throws IOException {
            out.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        public boolean isReady() {
            return true;
        }

        public void setWriteListener(WriteListener listener) {
            throw new IllegalStateException("Non-blocking output not supported");
        }
    };

    public SimpleServletResponse(OutputStream out) {
        this.out = out;
    }

    public void addCookie(Cookie p0) {
    }

    public void addDateHeader(String p0, long p1) {
    }

    public void addHeader(String p0, String p1) {
    }

    public void addIntHeader(String p0, int p1) {
    }

    public boolean containsHeader(String p0) {
        return false;
    }

    public String encodeRedirectURL(String p0) {
        return p0;
    }

    public String encodeRedirectUrl(String p0) {
        return p0;
    }

    public String encodeURL(String p0) {
        return p0;
    }

    public String encodeUrl(String p0) {
        return p0;
    }

    public void flushBuffer() throws IOException {
        if (writer != null)
            writer.flush();
        out.flush();
    }

    public int getBufferSize() {
        return 0;
    }

    public String getCharacterEncoding() {
        return encoding;
    }

    public String getContentType() {
        return contentType;
    }

    public String getHeader(String p0) {
        return null;
    }

    public Collection<String> getHeaderNames() {
        return Collections.emptyList();
    }

    public Collection<String> getHeaders(String p0) {
        return Collections.emptyList();
    }

    public Locale getLocale() {
        return locale;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        return outputStream;
    }

    public int getStatus() {
        return status;
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null)
            writer = new PrintWriter(new OutputStreamWriter(out, encoding));
        return writer;
    }

    public boolean isCommitted() {
        return false;
    }

    public void reset() {
    }

    public void resetBuffer() {
    }

    public void sendError(int p0, String p1) throws IOException {
        status = p0;
    }

    public void sendError(int p0) throws IOException {
        status = p0;
    }

    public void sendRedirect(String p0) throws IOException {
    }

    public void setBufferSize(int p0) {
    }

    public void setCharacterEncoding(String p0) {
        encoding = p0;
    }

    public void setContentLength(int p0) {
    }

    public void setContentLengthLong(long p0) {
    }

    public void setContentType(String p0) {
        contentType = p0;
    }

    public void setDateHeader(String p0, long p1) {
    }

    public void setHeader(String p0, String p1) {
    }

    public void setIntHeader(String p0, int p1) {
    }

    public void setLocale(Locale p0) {
        locale = p0;
    }

    public void setStatus(int p0, String p1) {
        status = p0;
    }

    public void setStatus(int p0) {
        status = p0;
    }

}
