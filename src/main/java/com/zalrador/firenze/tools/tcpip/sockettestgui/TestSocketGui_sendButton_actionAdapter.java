/*
 * Forwards each Send button click to SocketTestGui.sendButton_actionPerformed, passing the event
 * on unchanged.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSocketGui_sendButton_actionAdapter implements ActionListener{
  SocketTestGui adaptee;

  TestSocketGui_sendButton_actionAdapter(SocketTestGui adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.sendButton_actionPerformed(e);
  }
}
