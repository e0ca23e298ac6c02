package com.zalrador.firenze.common.rd;

import com.zalrador.firenze.common.tcpip.ResponseWriter;

/**
 * All operations must implement this interface.
 */
public interface IRequestHandler {

    /**
     * This method is invoked to execute a request.  Don't make assumptions about what thread it is
     * running in or how long it takes.
     * <br><br>
     * When this method is complete, it should send any exception information through the responseWriter.
     * If an unexpected exception occurs and is not handled here, the RequestDispatcher will catch it and
     * write some trouble shooting information to the responseWriter.
     *
     * @param request Should have the full operation request
     * @param responseWriter  This should be used to return the response.
     */
    public void execute(String request, ResponseWriter responseWriter);
}
