package com.zalrador.firenze.common.rd;

/**
 * Maps an operation name to the handler that executes it.
 */
public interface IRequestHandlerProvider {

    /**
     * Looks up the handler for an operation.
     *
     * @param operationName the name of the requested operation
     * @return a handler instance if available, else null.
     */
    public IRequestHandler getRequestHandler(String operationName);
}
