/*
 * Serves the About page and, when requested, sends the local certificate as a file download.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AboutAction extends Action {
	public ActionForward execute(ActionMapping m, ActionForm form, 
    		HttpServletRequest req, HttpServletResponse res) 
    		throws Exception {
		
		// If a certificate parameter is present with any value, the certificate file is streamed
		// straight into the response as an attachment named after the local host, with a .pkcs7
		// extension.
		if (req.getParameter("certificate") != null) {
		    res.setContentType("text/plain");
		    res.setHeader("Content-Disposition", 
		        "attachment; filename=" + TcpUtils.getLocalHostname() + ".pkcs7");
		    
		    URL url = FirenzeUtils.getUrl("/common/config/certificates/localCertificate.pkcs7");
		    File file = new File(url.getFile());
		    FileInputStream fin = new FileInputStream(file);
		    FirenzeFileIO.copyStream(fin, res.getOutputStream());
		    fin.close();
		    
		    // Returning null tells Struts that the response is already written, so no view is
		    // forwarded to.
		    return null;
		} else {
			
			return m.findForward("default");
		}
	}
}
