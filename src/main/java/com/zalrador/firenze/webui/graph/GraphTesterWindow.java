/*
 * Opens a Swing frame with one Java2dPlayPane filling the center of a BorderLayout, at 400 by 300
 * pixels, and ends the process when the window is closed.
 */
package com.zalrador.firenze.webui.graph;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class GraphTesterWindow extends JFrame {

	GraphTesterWindow() {
		Java2dPlayPane pane = new Java2dPlayPane();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pane, BorderLayout.CENTER);
	}
	
	public static void main(String[] args) {
		GraphTesterWindow win = new GraphTesterWindow();
		win.addWindowListener(new WindowAd());
		win.setTitle("Graph Tester");
		win.setBounds(100, 100, 400, 300);
		win.show();
	}

	private static class WindowAd extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Without this exit the JVM would keep running after the frame is closed.
			System.exit(0);
		}
	}
}
