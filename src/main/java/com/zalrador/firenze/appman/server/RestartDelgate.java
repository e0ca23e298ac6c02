/*
 * Answers the "restart" operation by asking the bootstrap control to restart and then writing a
 * fixed success reply; the request text itself is not read.
 */
package com.zalrador.firenze.appman.server;

import com.zalrador.firenze.appman.bootstrap.IBootstrapControl;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;

public class RestartDelgate implements IDelegate
{
 private static final OperationInfo[] operations = {
  new OperationInfo("restart",   "1.0.0"),
 };
 private IBootstrapControl control;

 public RestartDelgate(IBootstrapControl control)
 {
  this.control = control;
 }

 public void execute(String request, ResponseWriter out)
 {
  // The restart is requested before the reply is written, so if restart() throws, no reply is
  // sent.
  control.restart();
  out.write("<restartResponse Result=\"Success\"/>");
 }

 public OperationInfo[] getOperations()
 {
  return operations;
 }

 public void shutdown()
 {
 }
}
