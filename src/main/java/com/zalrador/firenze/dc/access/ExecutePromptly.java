/*
 * Runs an IDataInput's getData on a separate thread and waits a bounded time, taken from
 * PortMon.getExecutionWaitMillis, for it to finish. The worker passes its result or exception back
 * through one-element arrays. After the wait, a stored exception is rethrown first; a missing
 * result becomes a timeout error with remedy text. The worker is interrupted in the finally block
 * on every exit path.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.IDataInput;

public class ExecutePromptly
{

    public DataEnvelope executePromptly(final IDataInput input, final String protocol, final String managedDeviceDns,
                                        final FirenzeProperties mdProps,
                                        final Parameters params, final StateParameters stateParams,
                                        final boolean thorough)
        throws FirenzeException
    {
        // One-element arrays let the anonymous thread write back values, since captured locals
        // must be effectively final.
        final DataEnvelope[] result = new DataEnvelope[1];
        final FirenzeException[] oneException = new FirenzeException[1];

        final Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    result[0] = input.getData(managedDeviceDns, mdProps, params, stateParams, thorough);
                }
                catch (FirenzeException e)
                {
                    oneException[0] = e;
                }
                catch (RuntimeException e)
                {
                    // Runtime exceptions are wrapped so callers only ever see FirenzeException.
                    oneException[0] = new FirenzeException(e);
                }
            }
        };

        t.start();
        try
        {
            try
            {
                long delay = PortMon.getExecutionWaitMillis();
                // A delay of 0 makes join wait without limit, and a negative delay makes join
                // throw IllegalArgumentException.
                t.join(delay);
            }
            catch (InterruptedException e)
            {
                throw new FirenzeException(e);
            }

            // The exception is checked before the result, so a failed call is reported as its own
            // error rather than as a timeout.
            if (oneException[0] != null)
                throw oneException[0];

            Thread.yield();
            // A null here covers both a worker still running after the wait and an input that
            // returned null.
            if (result[0] == null)
            {
                FirenzeException fe = new FirenzeException("Input " + protocol + "' is not returning promptly on device "
                                                           + managedDeviceDns);
                fe.getError().setRemedy("Retry the request or increase the value of OperationTimeoutSeconds");
                throw fe;
            }

            return result[0];
        }
        finally
        {
            // Interrupt only signals the worker thread, which may keep running if getData ignores
            // interruption.
            t.interrupt();
        }


    }
}
