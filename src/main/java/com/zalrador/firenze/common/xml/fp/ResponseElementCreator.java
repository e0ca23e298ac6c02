/*
 * Wraps an outgoing body in a Response element that carries Computer, Timestamp and RequestId
 * attributes. getHead builds a new opening tag from the current fields each time, so the setters
 * must be called before create or getHead. The closing tag comes from a static element that all
 * instances share.
 */
package com.zalrador.firenze.common.xml.fp;

import com.zalrador.firenze.common.xml.XmlElement;

import java.nio.CharBuffer;

/**
 * Create a Response element. This is used to wrap a message just before transmission.
 */
public class ResponseElementCreator {
    private static XmlElement defaultElement = new XmlElement("Response");
    private String computer = "";
    private String timestamp = "";
    private String requestID = "";

    public CharBufferList create(CharBufferList body) {
        //Add the start element
        CharBuffer beginElement = CharBuffer.wrap(getHead());
        // The opening tag is prepended and the closing tag appended to the same list, which is
        // changed in place and returned.
        body.addToBeginning(beginElement);

        //Add end element
        body.addToEnd(CharBuffer.wrap(defaultElement.printCloseElement()));
        return body;
    }

    public CharSequence getHead() {
        XmlElement ele = new XmlElement("Response");
        ele.addAttribute("Computer", computer);
        ele.addAttribute("Timestamp", timestamp);
        ele.addAttribute("RequestId", requestID);
        return ele.printOpenElement();
    }

    public CharSequence getTail() {
        return defaultElement.printCloseElement();
    }

    public String getComputer() {
        return computer;
    }

    public void setComputer(String computer) {
        this.computer = computer;
    }

    /**
     * The timestamp is stored exactly as given, with no formatting.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
