package com.zalrador.firenze.studio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows an image file centred on the screen as soon as it is built; it hides itself after the
 * wait time or when clicked, whichever comes first.
 */
public class SplashWindow extends JWindow {
    public SplashWindow(String imageFile, Frame owner, final int waitMillis) {
        super(owner);
        JLabel label = new JLabel(new ImageIcon(imageFile));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = label.getPreferredSize();
        setLocation(screen.width / 2 - size.width / 2, screen.height / 2 - size.height / 2);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setVisible(false);
                dispose();
            }
        });
        Thread closer = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    // hide now
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setVisible(false);
                        dispose();
                    }
                });
            }
        }, "SplashWindow");
        closer.setDaemon(true);
        setVisible(true);
        closer.start();
    }
}
