/*
 * Builds a tree of help topics by walking directories down from a root, guided by an order.txt
 * file in each directory. Each subdirectory listed there becomes a HelpTopic, with its title taken
 * from the file and a topic path relative to the root, and is then searched the same way. The root
 * node is a placeholder whose children are exposed through getChildren.
 */
package com.zalrador.firenze.webui.model.help;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;

public class HelpTree {

    public static final String ORDER_FILE_NAME = "order.txt";
    private HelpTopic rootTopic;

    public HelpTree(File dir) {
        rootTopic = new HelpTopic("none", "none");
        HelpTopic parent = rootTopic;
        File current = dir;
        makeTopics(dir, parent, current);

    }

    /**
     * Recurses with dir fixed at the root while current moves down, so every topic path is
     * measured from the root. A directory without order.txt adds no children, and a read error is
     * printed and ends that level.
     */
    private void makeTopics(File dir, HelpTopic parent, File current) {
        File orderFile = new File(current, ORDER_FILE_NAME);
        if (orderFile.exists()) {
            try {
                BufferedReader r = new BufferedReader(new FileReader(orderFile));
                String line;
                while ((line = r.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#"))
                        continue;
                    int pound = line.indexOf('#');
                    if (pound >= 0)
                        line = line.substring(0, pound);
                    // Lines without '=' are ignored; after the trailing comment is stripped,
                    // "intro=Getting started # note" gives folder intro and title "Getting started
                    // " with its trailing space kept.
                    int equals = line.indexOf('=');
                    if (equals >= 0) {
                        String fileName = line.substring(0, equals);
                        String title = line.substring(equals+1);
                        File file = new File(current, fileName);
                        if (file.exists() && file.isDirectory()) {
                            HelpTopic topic = new HelpTopic(title, makeTopic(dir, file));
                            parent.addChild(topic);
                            makeTopics(dir, topic, file);
                        }
                    }
                }
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String makeTopic(File rootFile, File currentDir) {
        String root;
        String current;

        try {
            root = rootFile.getCanonicalPath();
            current = currentDir.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        // For root /help and current /help/intro/setup this leaves /intro/setup, the root itself
        // gives "/", and null is returned if a canonical path cannot be resolved.
        String path = current.substring(root.length());
        path = path.replace(File.separatorChar, '/');
        if (path.length() == 0)
            return "/";
        if (!path.startsWith("/"))
            path = "/" + path;
        if (path.endsWith("/") && (path.length() > 1))
            path = path.substring(0, path.length()-1);
        return path;
    }

	public Collection getChildren() {
		return rootTopic.getChildren();
	}

    public static void main(String[] args) {
        new HelpTree(new File("C:/java/Firenze/webui/help/other"));
    }

}
