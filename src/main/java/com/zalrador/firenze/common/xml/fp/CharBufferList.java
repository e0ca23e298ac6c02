package com.zalrador.firenze.common.xml.fp;

import java.nio.CharBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
* Messages can be split up into packets with several layers of headers. The body of the
* original message is kept in this list as it passes through to be unwrapped and rewrapped
* with new headers.
 */
public class CharBufferList {
    /**
     * Entries are kept in send order. The list is raw, so anything added through getBuffers must
     * be a CharBuffer or the casts in toBuffer fail.
     */
    LinkedList buffers = new LinkedList();

    public void addToBeginning(CharBuffer buf) {
        // Wrappers are prepended, so the wrapper applied last ends up first and outermost.
        buffers.add(0, buf);
    }

    public void addToEnd(CharBuffer buf) {
        buffers.add(buf);
    }

    public List getBuffers() {
        // Returns the live list, so changes made through it show up in toArray and toBuffer.
        return buffers;
    }

    public CharBuffer[] toArray() {
        CharBuffer[] arr = new CharBuffer[buffers.size()];
        buffers.toArray(arr);
        return arr;
    }

    /**
     * Merges all the char buffers into a single buffer. The
     * buffer is created with allocate and so has an accessable array.
     */
    public CharBuffer toBuffer() {
        //Size of list
        int size = 0;
        for (Iterator i = buffers.iterator(); i.hasNext();) {
            CharBuffer item = (CharBuffer) i.next();
            // length() counts only the chars between position and limit.
            size += item.length();
        }

        //Copy content in
        CharBuffer buf = CharBuffer.allocate(size);
        for (Iterator i = buffers.iterator(); i.hasNext();) {
            CharBuffer item = (CharBuffer) i.next();
            // put drains each source buffer to its limit, so a second toBuffer call sees empty
            // items unless the sources are rewound.
            buf.put(item);
        }
        // Resets position to 0 and limit to the copied length so the result reads from the start.
        buf.flip();

        return buf;
    }

    /**
     * Condense the list of buffers into a single buffer.
     */
    public static CharBuffer condense(CharBuffer[] response) {
        //Size of list
        int size = 0;
        for(int i = 0; i < response.length; i++) {
            size += response[i].length();
        }

        //Copy content in
        CharBuffer buf = CharBuffer.allocate(size);
        for(int i = 0; i < response.length; i++) {
            buf.put(response[i]);
        }
        buf.flip();        

        return buf;
    }
}
