/*
 * Answers an XML lookup for the hosts in the managedDevice request parameter, split on commas or
 * spaces, and writes a StatusResponse document straight to the response. Each non-blank host gets
 * an XmlComputer element. A name without '*' also gets its canonical host name from TcpUtils and
 * its registered name from ConsolidatorManager, while a wildcard pattern is echoed as its own
 * canonical name. A bare '*' is listed only when no literal host is present.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckCannonicalMdNameLiteAction extends Action {
	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws IOException {
		XmlElement response = new XmlElement("StatusResponse");
		
		// A first pass checks whether any literal host (non-blank, no '*') exists; that result
		// decides the bare '*' case below.
		boolean atLeastOneNonwildcardExists = false;
		String hostString = req.getParameter("managedDevice");
		String hosts[] = StringUtils.splitCommaOrSpaceDelimiter(hostString);
		for (int i=0; i<hosts.length; i++) {
			String host = hosts[i];
			if (!StringUtils.isWhiteSpace(host) && (host.indexOf("*") == -1)) {
				atLeastOneNonwildcardExists = true;
				break;
			}
		}
		
		for (int i=0; i<hosts.length; i++) {
			String host = hosts[i];
			if (StringUtils.isWhiteSpace(host)) {
				continue;
			}
			
			XmlElement computerElem = new XmlElement("XmlComputer");
			
			XmlElement nameElem = new XmlElement("Name");
			XmlElement cannonicalNameElem = new XmlElement("CannonicalName");
			XmlElement registeredNameElem = new XmlElement("RegisteredName");
			nameElem.setValue(host);
			
			if (host.indexOf("*") == -1) {
				registeredNameElem.setValue(ConsolidatorManager.getRegisteredName(host));
				cannonicalNameElem.setValue(TcpUtils.getCannonicalHostName(host));
				computerElem.addChild(nameElem);
				computerElem.addChild(cannonicalNameElem);
				computerElem.addChild(registeredNameElem);
				response.addChild(computerElem);
			} else if ("*".equals(host)) {
				if (!atLeastOneNonwildcardExists) {
					cannonicalNameElem.setValue(host);
					computerElem.addChild(nameElem);
					computerElem.addChild(cannonicalNameElem);
					response.addChild(computerElem);
				}
			} else {
				// Other patterns such as 'web*' are echoed without lookup and carry no
				// RegisteredName.
				cannonicalNameElem.setValue(host);
				computerElem.addChild(nameElem);
				computerElem.addChild(cannonicalNameElem);
				response.addChild(computerElem);
			}
		}
		
		String responseStr = XmlPrint.printXml(response);		
		res.setContentType("text/xml");
		PrintWriter out = res.getWriter();
		out.println(responseStr);
		// A null forward tells Struts that the response has already been written.
		return (null);
	}
}
