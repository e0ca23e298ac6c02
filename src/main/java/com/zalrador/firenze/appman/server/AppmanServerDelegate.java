package com.zalrador.firenze.appman.server;

import com.zalrador.firenze.appman.ApplicationManagerMain;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.ParserUtils;

/**
 * A delegate for the application manager that currently supports no operations.
 */
public class AppmanServerDelegate extends AbstractDelegate
{
 /**
  * The array is empty, so callers that enumerate operations see nothing routed to this delegate.
  */
 private static OperationInfo[] operations = new OperationInfo[0];
 private ApplicationManagerMain main;


 public AppmanServerDelegate(ApplicationManagerMain main)
 {
  this.main = main;
 }

 /**
  * Returns a list of the operations this delegate supports.
  */
 public OperationInfo[] getOperations()
 {
  return operations;
 }

 public void shutdown()
 {
 }

 public void execute(String request, ResponseWriter out)
 {
  // Only parses the element name and discards it, so no response is written; a request without a
  // parsable root element may still throw here.
  ParserUtils.getElementName(request).toString();
 }
}
