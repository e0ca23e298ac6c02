/*
 * Forwards each Clear button click to SocketTestGui.clearButton_actionPerformed, passing the event
 * on unchanged.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSocketGui_clearButton_actionAdapter implements ActionListener{
  SocketTestGui adaptee;

  TestSocketGui_clearButton_actionAdapter(SocketTestGui adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.clearButton_actionPerformed(e);
  }
}
