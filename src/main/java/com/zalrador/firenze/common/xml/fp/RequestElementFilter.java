/*
 * Strips the Request element from an inbound message, keeps its attributes for later lookup and
 * returns the enclosed body. The element is found with a shared pattern from ParserUtils. A
 * successful filter call overwrites all four stored values, so the getters reflect the latest
 * match, while a failed call throws and leaves them unchanged.
 */
package com.zalrador.firenze.common.xml.fp;

import com.zalrador.firenze.common.xml.ParserUtils;

import java.nio.CharBuffer;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestElementFilter {

    private static Pattern PATTERN = ParserUtils.getElementPattern("Request");

    private String client = "";
    private String timestamp = "";
    private String requestID = "";
    private String operation = null;

    public RequestElementFilter() {
    }

    /**
     * Extracts the initial request element out of an inbound message.
     * @return remaining inbound message
     */
    public CharBuffer filter(String input) throws MalformedProtocolException {
        Matcher matcher = PATTERN.matcher(input);
        if(matcher.find()) {

            //Analyze the request content
            CharSequence attrs = ParserUtils.getMatchingGroup(matcher, 2, input);
            // A missing attribute group or body group is treated as empty rather than null, so
            // attribute parsing and wrapping still go ahead.
            if(attrs == null) {
                attrs = "";
            }
            CharSequence body = ParserUtils.getMatchingGroup(matcher, 3, input);
            if(body == null){
                body = "";
            }

            //Parse the attributes
            Properties props = ParserUtils.getAttributes(attrs);
            client = props.getProperty("Client", "");
            timestamp = props.getProperty("Timestamp", "");
            requestID = props.getProperty("RequestId", "");
            // Unlike the other attributes, Operation falls back to null, so a caller can tell an
            // absent operation from an empty one.
            operation = props.getProperty("Operation", null);

            return CharBuffer.wrap(body);
        }
        throw new MalformedProtocolException("Request filter did not find request element", (input != null ? input.toString() : null));
    }

    public String getClient() {
        return client;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getOperation() {
        return operation;
    }
}
