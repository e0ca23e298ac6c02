/*
 * Node of a help tree: holds a display title, a topic path string and an ordered list of child
 * nodes, and a node with no children counts as a leaf.
 */
package com.zalrador.firenze.webui.model.help;

import java.util.ArrayList;
import java.util.Collection;

public class HelpTopic {

    private String title;
    private String topic;
    private Collection children = new ArrayList();


    public HelpTopic(String title, String topic) {
        this.title = title;
        this.topic = topic;
    }

    public void addChild(HelpTopic topic) {
        children.add(topic);
    }

    public Collection getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

}
