package com.zalrador.firenze.common.xml.fp;

public class ResponseElementFilter {

    private ResponseElementFilter() {
    }

    /**
     * Returns the text between the end of the first Response open tag and the last closing tag.
     * For example, <Response A='1'>x</Response> gives x.
     */
    public static String filter(String input) throws MalformedProtocolException {

        //Find the start of the element
        int start = input.indexOf("<Response");
        if(start >= 0) {
            // start now points at '>', hence the start + 1 below. If no '>' follows, start becomes
            // -1 and the call fails.
            start = input.indexOf(">", start);
        }

        //Find the location of the end tag
        int end = input.lastIndexOf("</Response>");
        // Rejects input whose closing tag appears before the open tag ends.
        if(start >= 0 && end >= start) {
            return input.substring(start + 1, end);
        }

        //Fail if the element could not be found
        throw new MalformedProtocolException("Response filter did not find response element", (input != null ? input.toString() : null));
    }
}
