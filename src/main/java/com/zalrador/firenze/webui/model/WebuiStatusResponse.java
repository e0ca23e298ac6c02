/*
 * Reports runtime status of the web UI: uptime derived from the Webui startup time, the JVM's
 * allocated memory, the request count, an install directory read from a system property, and the
 * users who are currently active. The active users come from the current HTTP sessions, using the
 * attributes webuiUser, webuiLastRequestTime and webuiRemoteHost. Each qualifying session becomes
 * a UserStatus snapshot, which also reads loginTime.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

public class WebuiStatusResponse extends GetStatusResponse implements WebuiConstants
{
    /**
     * Three hours in milliseconds, which is 10,800,000.
     */
    private static final int TIMEOUT = 3*60*60*1000;   
    
    private Webui webui;
    
    public WebuiStatusResponse(Webui webui)
    {
        this.webui = webui;
    }
    
    public String getUptime()
    {
        // For 3725 seconds this gives hour 1, min 2 and sec 5, so "1:02:05". Hours are not padded
        // and do not wrap at 24.
        long uptimeSec = (System.currentTimeMillis() - webui.getStartupTime().getTime()) / 1000;
        int hour = (int)(uptimeSec / 3600);
        int min = (int)(uptimeSec - hour*3600) / 60;
        int sec = (int)(uptimeSec - hour*3600 - min*60);
        DecimalFormat formatter = new DecimalFormat("00");
        return new String(hour + ":" + formatter.format(min) + ":" + formatter.format(sec)); 
    }
    
    public Date getStartupTime()
    {
        return webui.getStartupTime();
    }
    
    public long getMemoryAllocated()
    {
        return Runtime.getRuntime().totalMemory();
    }
    
    public long getRequestCount()
    {
        return webui.getRequestCount();
    }
    
    public String getInstallDir()
    { 
        // Returns null when the property is not set.
        return System.getProperty("FIRENZE_WEBAPP_HOME");
    }
    
    public Collection getUserStatus()
    {
        HttpSession[] sessions = webui.getCurrentSessions();
        // Keyed by user name followed by remote host, so results come back sorted by that key. Two
        // sessions of the same user from the same host collapse into one entry, and the later
        // session in the array wins.
        TreeMap userStatusList = new TreeMap();
        
        if (sessions != null && sessions.length > 0)
        {
            for (int i=0; i<sessions.length; i++)
            {
                Date lastRequest = (Date)sessions[i].getAttribute("webuiLastRequestTime");
                User user = (User)sessions[i].getAttribute("webuiUser");
                String remoteHost = (String)sessions[i].getAttribute("webuiRemoteHost");
                
                // A session is skipped unless it has both a user and a last request time.
                if (sessions[i].getAttribute("webuiUser") != null)
                {
                    if (lastRequest != null)
                    {
                        //not expired
                        if (lastRequest.getTime() > System.currentTimeMillis() - TIMEOUT)
                        {
                            userStatusList.put(user.getName() + remoteHost, new UserStatus(sessions[i]));
                        }
                    }
                }
            }
            return userStatusList.values();
        }
        
        // A null or empty sessions array yields the immutable empty list.
        return Collections.EMPTY_LIST;
    }
    
    /**
     * A non-static inner class, so each instance holds a reference to its enclosing response. The
     * attributes are read once at construction and do not follow later changes to the session.
     */
    public class UserStatus
    {
    	private String remoteHost = null;
        private Date loginTime = null;
        private User user = null;
        
        public UserStatus(HttpSession session)
        {
        	this.user = (User)session.getAttribute("webuiUser");
            this.loginTime = (Date)session.getAttribute("loginTime");
            this.remoteHost = (String)session.getAttribute("webuiRemoteHost");
        }
        
        public String getRemoteHost()
        {
        	return remoteHost;
        }
        
        public Date getLoginTime()
        {
        	return loginTime;
        }
        
        public User getUser()
        {
        	return user;
        }
    }
}
