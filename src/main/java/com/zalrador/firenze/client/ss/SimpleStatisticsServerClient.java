/*
 * Wraps an XML operation request in two envelopes, sends it over a TcpSocketClient and filters the
 * reply. submitRequest first calls wrapRequest, which refreshes the requestCreator fields:
 * timestamp, request ID, operation name taken from the request's own element name, and local host
 * name. requestCreator and then contentCreator each act on a CharBufferList that starts with the
 * request. submitRequestImpl sends the joined text and rejects an empty reply. Both creators are
 * instance fields reused by every call, so calls on one instance share and overwrite the same
 * header state. Two private Reader classes scan a response stream and return only the text inside
 * a Content or Response wrapper.
 */
package com.zalrador.firenze.client.ss;

import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.security.HashGenerator;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.SecurityUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.fp.CharBufferList;
import com.zalrador.firenze.common.xml.fp.ContentElementCreator;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;
import com.zalrador.firenze.common.xml.fp.RequestElementCreator;
import com.zalrador.firenze.common.xml.fp.ResponseElementFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.nio.CharBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleStatisticsServerClient implements IStatisticsServerClient {
	/**
	 * Builds the content envelope; its encryption, keep-alive and licence settings persist across
	 * calls, and getLicence and setLicence read and write this object directly.
	 */
	private ContentElementCreator contentCreator = new ContentElementCreator();
    /**
     * Holds the request header fields; wrapRequest overwrites timestamp, request ID, operation and
     * client before each send, so the constructor's values last only until the first submit.
     */
    private RequestElementCreator requestCreator = new RequestElementCreator();
    
    private TcpSocketClient connector;
    
    /**
     * Stays null if the HashGenerator constructor throws NoSuchAlgorithmException, and in that
     * case the constructor sets no licence.
     */
    protected HashGenerator hashGen = null;
    
    /**
     * Set at the end of construction to the same object as hashGen, so it is null whenever hashGen
     * is.
     */
    protected Object authorObj;

	/**
	 * Only stores the connector; every network exchange goes through its sendRequest call in
	 * submitRequestImpl.
	 */
	public SimpleStatisticsServerClient(TcpSocketClient connector) {
		super();
		
		this.connector = connector;

        // wrapRequest turns keep-alive off again before each request, so a value set later through
        // contentCreator does not survive a submit.
        contentCreator.setEncryption("None");
        contentCreator.setKeepAlive(false);
        
        //
        // Hard-code the request fields.
        //
        requestCreator.setClient(TcpUtils.getLocalHostname());
        // Placeholder request ID and timestamp; wrapRequest replaces both on every call.
        requestCreator.setRequestID("");
        requestCreator.setTimestamp(new Date());
        
        try {
			hashGen = new HashGenerator();
			// The licence is a hash of the construction-time date text from DateTime.formatDate;
			// it is computed once and changes only through setLicence.
			contentCreator.setLicence(SecurityUtils.hash(hashGen,
					DateTime.formatDate(new Date())));
        } catch (NoSuchAlgorithmException ex) {
        }
        authorObj = hashGen;

	}
	
	/**
	 * Delegates entirely to the connector passed to the constructor.
	 */
	public boolean isSecure(){
		return connector.isSecure();
	}
    
    /**
     * This method sends an XML request to the Statistics Server.
     *
     * @param requestID	Request ID.  If responses come back out of order, this Request ID can be used for identification.
     * @param operationRequest The XML request.
     * @return The XML response from the server.
     * @throws IOException If a communications error occurs or if there is an internal XML parsing error.
     * @throws MalformedProtocolException if the XML protocol is malformed.
     */
    public String submitRequest(String requestID, String operationRequest)
        throws SocketTimeoutException, ClosedByInterruptException, IOException, MalformedProtocolException
    {
        // Wrapping mutates the shared creators before the send, so the last call's request ID and
        // timestamp stay in them afterwards.
        String request = wrapRequest(requestID, operationRequest);
        String response = submitRequestImpl(request);
        
        // The base submitRequestImpl dereferences the reply, so this null check only matters for a
        // subclass that overrides submitRequestImpl and returns null.
        if (response != null)
        {
            response = ResponseElementFilter.filter(response);
        }
        
        return response;
    }

    public String getLicence() {
        return contentCreator.getLicence();
    }

    public void setLicence(String licence) {
        contentCreator.setLicence(licence);
    }

    /**
     * Returns the client name last set, which wrapRequest refreshes from the local host name
     * before each request.
     */
    public String getClient() {
        return requestCreator.getClient();
    }

    /**
     * Send XML requests to the server.
     *
     * @param request  XML to send to the server.
     * @return The servers response as XML.
     * @throws IOException If no response is received or a communications error occurs.
     */
    protected String submitRequestImpl(String request) throws IOException
    {
        String retVal = connector.sendRequest(request);
        // An empty reply from the connector becomes an IOException, so callers of this method
        // never receive a zero-length string.
        if (retVal.length() == 0)
            throw new IOException("No response received.");
        
        return retVal;
    }

    private String wrapRequest(String requestID, String request) throws IOException 
    {
        // Update the dynamic request fields.
        Date d = new Date();
        // The timestamp is the time of this call, not of construction.
        requestCreator.setTimestamp(d);
        requestCreator.setRequestID(requestID);
        
        // Detect the request type.
        requestCreator.setOperation(detectOperation(request));
        // The host name is looked up again per request, so a change after construction is picked
        // up.
        requestCreator.setClient(TcpUtils.getLocalHostname());
        
        // Disable keep-alive for this request.
        contentCreator.setKeepAlive(false);
        
        // The list starts with only the raw request; requestCreator and then contentCreator act on
        // the same list in that order, and toBuffer joins the result into the string that is sent.
        CharBufferList list = new CharBufferList();
        
        // Add the XML request as content.
        list.addToBeginning(CharBuffer.wrap(request));
        
        // Wrap the message.
        requestCreator.create(list);
        contentCreator.create(list);
        
        return list.toBuffer().toString();
    }

    private String detectOperation(String request) {
        // The header's operation comes from the request's own element name, so callers never pass
        // it separately.
        return (ParserUtils.getElementName(request).toString());
    }
    
    /**
     * Memory & processor efficient Reader to strip out preamble and postamble
     */
    private class ResponseBodyReader extends Reader {

        /**
         * Scan states in order: skip text up to "<Content", skip to the next '>', copy body, hold
         * a possible "</Content>" match, then report end of stream.
         */
        private static final int BEFORE_BEGIN_TOKEN = 0;
        private static final int IN_BEGIN_TOKEN = 1;
        private static final int IN_BODY = 2;
        private static final int IN_END_TOKEN = 3;
        private static final int AFTER_END_TOKEN = 4;
        private static final String BEGIN_TOKEN_OPEN = "<Content";
        private static final String BEGIN_TOKEN_CLOSE = ">";
        private static final String END_TOKEN = "</Content>";
        /**
         * Number of characters of the current token matched so far; each state change back to
         * scanning resets it to 0.
         */
        int tokenIndex = 0;
        Reader responseReader;
        
        private int state = BEFORE_BEGIN_TOKEN;
        /**
         * Holds characters that began to match "</Content>" so they can be replayed as body text
         * if the match fails; the array is exactly the end token's length.
         */
        private char[] needsToBeWritten = new char[END_TOKEN.length()];
        private int needsToBeWrittenPointer = 0;
        private int needsToBeWrittenLength = 0;

        public ResponseBodyReader(Reader responseReader) {
            // Reads are done one character at a time, so the source is buffered.
            this.responseReader = new BufferedReader(responseReader);
        }

        @Override
        public void close() throws IOException {
            responseReader.close();
        }
        
        @Override
        public int read(char cbuf[], int off, int len) throws IOException {
            int rtn = 0;
            int readCount = -1;
            // readCount stays -1 while only the skip states run, so the loop keeps stepping
            // without touching cbuf. Once a body or end-token step reports a count, the loop ends
            // when len characters are copied or a step returns -1.
            while (readCount < len && rtn >= 0) { // do we still need to read and data still there
                switch (state) {
                    case BEFORE_BEGIN_TOKEN:
                        rtn = doBeforeBegin(cbuf, off, len);
                        break;
                    case IN_BEGIN_TOKEN:
                        rtn = doInBegin(cbuf, off, len);
                        break;
                    case IN_BODY:
                        rtn = doInBody(cbuf, off, len, rtn);
                        readCount = rtn;
                        break;
                    case IN_END_TOKEN:
                        rtn = doInEnd(cbuf, off, len, rtn);
                        readCount = rtn;
                        break;
                    case AFTER_END_TOKEN:
                        rtn = doAfterEnd(cbuf, off, len);
                        break;
                    default:
                        rtn = -1;
                }
            }
            // If no body step ran, the loop can only exit on a negative rtn, which becomes the
            // end-of-stream result.
            if(readCount >= 0) {
                return readCount;
            }
            return rtn;
        }

        /**
         * Discards input until the whole open token has matched, writes nothing to cbuf and
         * returns 0 so read moves on.
         */
        private int doBeforeBegin(char cbuf[], int off, int len) throws IOException {
            int readCount = 0;
            do {
                char ch = (char) responseReader.read();
                if (ch == -1) {
                    readCount = -1;
                    return readCount;
                }
                if (ch == BEGIN_TOKEN_OPEN.charAt(tokenIndex)) {
                    tokenIndex++;
                } else {
                    tokenIndex = 0;
                }
            } while (tokenIndex != BEGIN_TOKEN_OPEN.length());
            tokenIndex = 0;
            state = IN_BEGIN_TOKEN;
            return readCount;
        }

        /**
         * Skips the attributes of the Content start tag up to the first '>'; readCount stays 0
         * unless the stream ends, so the loop runs until the '>' is found.
         */
        private int doInBegin(char cbuf[], int off, int len) throws IOException {
            state = IN_BEGIN_TOKEN;
            int readCount = 0;
            while (readCount >= 0 && readCount < len) {
                char ch = (char) responseReader.read();
                if (ch == -1) {
                    readCount = -1;
                    break;
                }
                if (ch == BEGIN_TOKEN_CLOSE.charAt(tokenIndex)) {
                    tokenIndex++;
                } else {
                    tokenIndex = 0;
                }
                if (tokenIndex == BEGIN_TOKEN_CLOSE.length()) {
                    state = IN_BODY;
                    tokenIndex = 0;
                    break;
                }
            }
            return readCount;
        }

        /**
         * readCount is the number already placed in cbuf earlier in the same read call. Held
         * end-token characters are emitted first, so a failed end-token match loses no text.
         */
        private int doInBody(char cbuf[], int off, int len, int readCount) throws IOException {
            state = IN_BODY;
            
            while (readCount < len) {
                if (needsToBeWrittenPointer < needsToBeWrittenLength) {
                    cbuf[off + readCount] = needsToBeWritten[needsToBeWrittenPointer++];
                    readCount++;
                } else {
                    char ch = (char) responseReader.read();
                    if (ch == -1) {
                        readCount = -1;
                        break;
                    }

                    // Have we found the start of the end token?
                    if (ch == END_TOKEN.charAt(tokenIndex)) {
                        // Possibly the end token. Collect it just in case its not the END token.
                        needsToBeWritten[tokenIndex] = ch;
                        // Restarts the held buffer with just this character; the branch above has
                        // already emitted every earlier held character.
                        needsToBeWrittenLength = 1;
                        needsToBeWrittenPointer = 0;

                        tokenIndex++;
                        state = IN_END_TOKEN;
                        break;
                    } else {
                        cbuf[off + readCount] = ch;
                        readCount++;
                        tokenIndex = 0;
                    // No endtoken found, write the data and keep going
                    }
                }
            }
            return readCount;
        }

        /**
         * Each character is appended to the held buffer before it is checked, so on a mismatch the
         * partial token and the breaking character are all replayed. Example: after body "a", the
         * input "</Cx" holds '<', '/', 'C' and 'x', returns to IN_BODY, and doInBody emits them as
         * ordinary text; at most ten characters are held, matching the array.
         */
        private int doInEnd(char cbuf[], int off, int len, int readCount) throws IOException {

            state = IN_END_TOKEN;
            while (readCount < len) {
                char ch = (char) responseReader.read();
                needsToBeWritten[needsToBeWrittenLength++] = ch;
                if (ch == -1) {
                    readCount = -1;
                    break;
                }
                // Have we found the end token?
                if (ch != END_TOKEN.charAt(tokenIndex)) {
                    tokenIndex = 0;
                    // this was just like the end token so put the bufferedToken back where it came from.
                    // The outer loop above will do this.
                    state = IN_BODY;
                    break;
                }
                tokenIndex++;
                if (tokenIndex == END_TOKEN.length()) {
                    tokenIndex = 0;
                    // A full match is never emitted; read returns the count already copied, and
                    // the next call returns -1.
                    state = AFTER_END_TOKEN;
                    break;
                }

            }
            return readCount;
        }

        /**
         * Terminal state: input after "</Content>" is left unread and every call reports end of
         * stream.
         */
        private int doAfterEnd(char cbuf[], int off, int len) throws IOException {
            state = AFTER_END_TOKEN;
            return -1;
        }
    }
    
    
    /**
     * Older Reader that strips the Response element wrapper from a response.
     */
    private class OldResponseBodyReader extends Reader {
        
        /**
         * Used only for its length: that many trailing characters are kept back so a "</Response>"
         * split across two reads is not handed out before it is recognised.
         */
        private static final String END_TOKEN = "</Response>";
        private final Pattern END_TOKEN_PATTERN = Pattern.compile("<\\/Response>");
        private final Pattern BEGIN_TOKEN_PATTERN_OPEN = Pattern.compile("<Response");
        private final Pattern BEGIN_TOKEN_PATTERN_CLOSE = Pattern.compile(">");
        private Reader responseReader;
        private boolean finished = false;
        private boolean delimiterFound = false;
        private boolean firstRead = true;
        /**
         * Real end of data in buf, kept separately because buf's limit is lowered to hide the end
         * token or the held-back tail.
         */
        private int actualLimit = 0;
        private int lastReadCount;
        private CharBuffer buf = CharBuffer.allocate(1024);
        
        
        public OldResponseBodyReader(Reader responseReader) {
            this.responseReader = responseReader;
            // Position equals limit, so buf reads as empty and the first compact keeps nothing.
            buf.position(buf.limit());
            actualLimit = buf.limit();
        }
        
        @Override
        public int read(char[] bufParam, int off, int len) throws IOException {
            if (finished) {
                return -1;
            }
            
            if(firstRead) {
                consumeToEndOfResponse();
            }
            
            boolean lastDecode = false;
            
            // When buf is drained it is refilled, or finished is set once the delimiter has been
            // seen; the call that sets finished still returns 0, and -1 comes on the next call.
            if(buf.remaining() == 0) {
                if(delimiterFound == false) {
                    readFromChannel();
                } else {
                    finished = true;
                }
            }
            
            int read = Math.min(len, buf.remaining());
            buf.get(bufParam, off, read);
            return read;
        }
        
        @Override
        public void close() throws IOException {
            responseReader.close();
        }
        
        private void consumeToEndOfResponse()throws IOException {
            boolean startFound = false;
            boolean endFound = false;
            lastReadCount = 0;
            // Repeats while neither "<Response" nor '>' has been found and the stream has not
            // ended.
            while((startFound == false && endFound == false) && lastReadCount >= 0) {
                buf.compact();
                // After compact, length() is the free space from position to capacity, so new
                // input is appended after any kept characters.
                lastReadCount = responseReader.read(buf.array(), buf.arrayOffset() + buf.position(), buf.length());
                if(lastReadCount > -1) {
                    buf.position(buf.position() + lastReadCount);
                }
                buf.flip();
                actualLimit = buf.limit();
                if(lastReadCount > -1) {
                    if(startFound == false) {
                        Matcher m = BEGIN_TOKEN_PATTERN_OPEN.matcher(buf);
                        if(m.find()) {
                            startFound = true;
                            // Matcher indices count from buf's current position, so the position
                            // is added to turn m.end() into an absolute index.
                            buf.position(m.end() + buf.position());
                        }
                    }
                    
                    if(endFound == false) {
                        Matcher m = BEGIN_TOKEN_PATTERN_CLOSE.matcher(buf);
                        if(m.find()) {
                            endFound = true;
                            buf.position(m.end() + buf.position());
                        }
                    }
                }
            }
            // Ends with a refill so the first data handed out has already had the end-token checks
            // applied.
            readFromChannel();
        }
        
        private void readFromChannel()throws IOException {
            // The full limit is restored before compact so held-back tail characters are kept
            // rather than discarded.
            buf.limit(actualLimit);
            buf.compact();
            lastReadCount = responseReader.read(buf.array(), buf.arrayOffset() + buf.position(), buf.length());
            buf.flip();
            actualLimit = buf.limit();
            int delimPos = findDelimiter();
            // With "</Response>" present the limit is cut at its start. Otherwise the last eleven
            // characters are withheld, so 30 buffered characters leave 19 readable. At end of
            // stream everything is released.
            if( delimPos > -1) {
                delimiterFound = true;
                buf.limit(delimPos);
            } else if(lastReadCount >= 0) {
                if(actualLimit - END_TOKEN.length() >= 0) {
                    buf.limit(actualLimit-END_TOKEN.length());
                } else {
                    buf.limit(0);
                }
            } else {
                delimiterFound = true;
            }
        }
        
        private int findDelimiter() {
            Matcher m = END_TOKEN_PATTERN.matcher(buf);
            if(m.find()) {
                // Converts the match start, which counts from the current position, into an
                // absolute buffer index; -1 means no end token is buffered.
                return m.start() + buf.position();
            } else {
                return -1;
            }
        }
    }

    /**
     * Sends the same status request twice, once with each value of the connector's final boolean
     * argument, and prints the filtered replies.
     */
    public static void main(String[] args) throws Throwable {
        SimpleStatisticsServerClient client = new SimpleStatisticsServerClient(new TcpSocketClient("statsserver.example", 7220, 10000, true));

        System.out.println(client.submitRequest("123", "<getStatus/>"));
        
        client = new SimpleStatisticsServerClient(new TcpSocketClient("statsserver.example", 7220,10000, false));

        System.out.println(client.submitRequest("123", "<getStatus/>"));

    }
}
