/*
 * Wraps an outgoing body in a Content element by putting an opening tag before it and a closing
 * tag after it in a CharBufferList. The opening tag is rebuilt on each call from the current
 * KeepAlive, Encryption and Licence settings, so the setters must run before create. The closing
 * tag comes from one static element that every instance shares.
 */
package com.zalrador.firenze.common.xml.fp;

import com.zalrador.firenze.common.xml.XmlElement;

import java.nio.CharBuffer;

/**
 * Create a content element to wrap on outgoing content.
 */
public class ContentElementCreator {
    private static XmlElement defaultElement = new XmlElement("Content");
    private boolean keepAlive = false;
    private String encryption = "";
    private String licence = "";

    /**
     * Wraps the body with the content element
     */
    public CharBufferList create(CharBufferList body) {
        //Add the start content element
        CharBuffer beginElement = CharBuffer.wrap(getHead());
        // The opening tag is prepended before the closing tag is appended, so the body ends up
        // between them; the list is changed in place and also returned.
        body.addToBeginning(beginElement);

        //Add end content element
        body.addToEnd(CharBuffer.wrap(defaultElement.printCloseElement()));
        return body;
    }

    public CharSequence getHead() {
        XmlElement defaultElement = new XmlElement("Content");
        // KeepAlive is written as the literal yes or no, never as true or false.
        String keepAliveStr = (keepAlive ? "yes" : "no");
        defaultElement.addAttribute("KeepAlive", keepAliveStr);
        defaultElement.addAttribute("Encryption", encryption);
        defaultElement.addAttribute("Licence", licence);
        return defaultElement.printOpenElement();
    }

    public CharSequence getTail() {
        return defaultElement.printCloseElement();
    }

    public String getEncryption() {
        return encryption;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public String getLicence() {
        return licence;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }
}
