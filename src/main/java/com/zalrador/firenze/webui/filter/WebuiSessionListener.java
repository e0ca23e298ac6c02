package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.webui.controller.ComponentsManager;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 *   This class notifies the ComponentsManager that a session
 * has been created or destroyed.
 **/
public class WebuiSessionListener implements HttpSessionListener {
    /**
     * Every new HTTP session is registered with the default WebUI component.
     */
    public void sessionCreated(HttpSessionEvent ev) {
        ComponentsManager.getDefaultWebui().addSession(ev.getSession());
    }

    /**
     * Mirrors sessionCreated, so the session is removed from the same default WebUI component.
     */
    public void sessionDestroyed(HttpSessionEvent ev) {
        ComponentsManager.getDefaultWebui().removeSession(ev.getSession());
    }
}
