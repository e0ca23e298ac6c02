/*
 * Forwards each Save button click to SocketTestGui.saveButton_actionPerformed, passing the event
 * on unchanged.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSocketGui_saveButton_actionAdapter implements ActionListener{
  SocketTestGui adaptee;

  TestSocketGui_saveButton_actionAdapter(SocketTestGui adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.saveButton_actionPerformed(e);
  }
}
