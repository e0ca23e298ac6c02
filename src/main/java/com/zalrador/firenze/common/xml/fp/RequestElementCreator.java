package com.zalrador.firenze.common.xml.fp;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.XmlElement;

import java.nio.CharBuffer;
import java.util.Date;

/**
 * Creates a request element. This is used on outbound messages to prepare the
 * outgoing content for transmission.
 */
public class RequestElementCreator {
    private String operation = "";
    private String client = "";
    private String timestamp = "";
    private String requestID = "";

    public RequestElementCreator() {
    }

    /**
     * Wraps the body with the request element.
     */
    public CharBufferList create(CharBufferList body) {
        //Add the start request element
        XmlElement elem = new XmlElement("Request");
        // Attributes are written in this order. Fields that were never set stay as empty strings.
        elem.addAttribute("Client", client);
        elem.addAttribute("Operation", operation);
        elem.addAttribute("RequestId", requestID);
        elem.addAttribute("Timestamp", timestamp);
        // Prepending the open tag and appending the close tag makes this element enclose
        // everything added before it.
        body.addToBeginning(CharBuffer.wrap(elem.printOpenElement()));

        //Add end request element
        body.addToEnd(CharBuffer.wrap(elem.printCloseElement()));
        return body;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String computer) {
        this.client = computer;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stored as already formatted text, so getTimestamp returns a string rather than a Date.
     */
    public void setTimestamp(Date date) {
        timestamp = DateTime.formatDate(date);
    }

}
