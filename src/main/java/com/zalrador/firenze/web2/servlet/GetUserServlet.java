/*
 * Returns the profile of the logged-in user, the license package type, the build version and
 * number, and the session timeout as one JSON object. The user comes from the "webuiUser" session
 * attribute set at login, and build data comes from build.properties.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.LicenseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class GetUserServlet extends HttpServlet {

	public GetUserServlet() {
	}
	
	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {

		PrintWriter pw = null;
		pw = httpServletResponse.getWriter();
		
		// Without a logged-in session this is null and the next line throws NullPointerException.
		User user = (User) httpServletRequest.getSession().getAttribute("webuiUser");
		
		String userName = user.getFullName();
		// The domain defaults to an empty string so the JSON never holds null for it.
		String dmn = "";
		if (user.getAuthenticateViaComputers() != null)
			dmn = user.getAuthenticateViaComputers();
		String userId = user.getName();
		String email = user.getEmailAddress();
		String packageType = LicenseManager.getPackageType();
		String version = "";
		String build = "";
		
		Properties props = new Properties();
		File propFile = new File(FirenzeUtils.getUrl("/common/config/build.properties").getFile());
		// If the file is missing or cannot be read, version and build stay empty strings.
		if (propFile.exists()) {
			try {
				FileInputStream fin = new FileInputStream(propFile);
				props.load(fin);
				fin.close();
				// For example, version "4.1" and patchNumber "2" give "4.1.2"; a missing key adds
				// the text "null" in its place.
				version = props.getProperty("buildman.build.version") + "." + props.getProperty("buildman.build.patchNumber");
				build = props.getProperty("buildman.build.buildNumber");
			} catch (java.io.IOException e) {
			}
		}

		// The value is in seconds, as the servlet API defines it.
		int timeout = httpServletRequest.getSession().getMaxInactiveInterval();
		
		JSONObject jsobj = new JSONObject();
		jsobj.put("success", true);
		jsobj.put("user", userName);
		jsobj.put("userID", userId);
		jsobj.put("domain", dmn);
		jsobj.put("email", email);
		jsobj.put("packageType", packageType);
		jsobj.put("version", version);
		jsobj.put("build", build);
		jsobj.put("timeout", timeout);
		
		pw.print(jsobj.toString());
		
	}
	
}
