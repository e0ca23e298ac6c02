/*
 * Command action that is built empty or parsed from an XML string.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.engine.impl.CommandActionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class CommandAction extends CommandActionImpl {
	public CommandAction() {
	}
	public CommandAction(String xml) throws XmlUtilException {
		super(xml);
	}
	
	 /**
	  * Round-trips a command containing double quotes through toXml and the XML constructor,
	  * printing both XML forms and the parsed command so they can be compared with the command
	  * that was set.
	  */
	 public static void main(String[] args) throws XmlUtilException{
		 CommandAction a = new CommandAction();
		 a.setCommand("asdfa\"INQUOTES\"dsf");
		 a.setProperties(new FirenzeProperties());
		 System.out.println(a.toXml());
		 System.out.println(new CommandAction(a.toXml()).toXml());
		 System.out.println(new CommandAction(a.toXml()).getCommand());
	 }
}
