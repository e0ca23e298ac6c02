/*
 * Handles a password change for the user stored in the current session and answers with a JSON
 * object holding "success" and "message". The new password must match its confirmation. The
 * current password is then checked by hashing it with getHashedPassword and comparing the result
 * to the stored value. Only when both checks pass is PrivilegeManager asked to store the new
 * password. Each outcome, including a FirenzeException from that store call, ends in a single JSON
 * reply.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.utils.CryptUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class ChangeUserPasswordServlet extends HttpServlet {

	public ChangeUserPasswordServlet() {
	}

	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {

		PrintWriter pw = null;
		pw = httpServletResponse.getWriter();
		
		String currentPwd = httpServletRequest.getParameter("old");
		String newPwd = httpServletRequest.getParameter("new1");
		String confirmPwd = httpServletRequest.getParameter("new2");
		
		JSONObject jsobj = new JSONObject();
		
		// Check the password and confirmation match
		if (newPwd.compareTo(confirmPwd) != 0) {
			
			jsobj.put("success", false);
			jsobj.put("message", "The password confirmation does not match");
			
		} else {

			// Check the given password is the user's current login password
			User user = (User) httpServletRequest.getSession().getAttribute("webuiUser");
			String encryptedPwd = getHashedPassword(user, currentPwd);
			// The stored password is compared as the hashed string, so it must be in the format
			// produced by getHashedPassword.
			if (user.getPassword().compareTo(encryptedPwd) != 0) {
				
				jsobj.put("success", false);
				jsobj.put("message", "The current password is incorrect");
			
			} else {
		
				// Set the new password
				try {
					// The hint is always reset to empty when the password changes.
					PrivilegeManager.setPasswordAndHint(user.getName(), newPwd, "");
					jsobj.put("success", true);
					jsobj.put("message", "Your password has been changed");
				} catch (FirenzeException e) {
					jsobj.put("success", false);
					jsobj.put("message", "Error changing your password");
				}
			}
		}
		
		pw.print(jsobj.toString());
	}
	
	/**
	 * Builds the input from fixed strings around the user name and the password, in that order,
	 * and encrypts it. The same password therefore hashes differently for different user names.
	 */
	public static String getHashedPassword(User user, String password) {
		
	    return CryptUtils.encrypt("woienovoiwje" + user.getName() + "20305973m" + password + "AWPEVIOEWMJWEIOFLlkjiosdf");
		
	}
	
}
