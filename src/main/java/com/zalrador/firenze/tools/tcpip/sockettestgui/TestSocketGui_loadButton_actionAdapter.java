/*
 * Forwards each Load button click to SocketTestGui.loadButton_actionPerformed, passing the event
 * on unchanged.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSocketGui_loadButton_actionAdapter implements ActionListener{
  SocketTestGui adaptee;

  TestSocketGui_loadButton_actionAdapter(SocketTestGui adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.loadButton_actionPerformed(e);
  }
}
