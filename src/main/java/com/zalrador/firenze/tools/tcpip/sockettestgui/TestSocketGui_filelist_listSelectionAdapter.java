/*
 * Forwards each file list selection change to SocketTestGui.filelist_valueChanged, which decides
 * whether the selection has settled enough to load.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TestSocketGui_filelist_listSelectionAdapter implements ListSelectionListener{
  SocketTestGui adaptee;

  TestSocketGui_filelist_listSelectionAdapter(SocketTestGui adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.filelist_valueChanged(e);
  }
}
