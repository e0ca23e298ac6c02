/*
 * Each result, up or down, is cached per device key for 15 seconds in an LRU map of at most 2000
 * entries that all instances share. An interned key string serializes callers for the same device,
 * so callers that wait for the lock reuse the result just stored and do not connect again. Unlike
 * other inputs, the thorough flag does not bypass this cache.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Test to see if an agent can make a connection to a UNIX server. This attempts to run "echo Hello" on
 * the remote server; a failed connection is reported as a down status rather than thrown.
 */
public class UnixConnectInput extends AbstractInput {
    public static final String TRANSACTION = "Transaction";
    public static final String UNIX_CONNECT = "UnixConnect";
    public static final String TRUE = "true";

    /**
     * Built once per instance with the fixed echo command; the Input given to the constructor does
     * not set the command.
     */
    private final CommandInput cmdInput;

    private static final long CACHE_EXPIRATION_SEC = 15;
    private static final int MAX_CACHED_ENTRIES = 2000;
    /**
     * An access-order LinkedHashMap; once a put pushes the size past 2000, the least recently used
     * entry is dropped.
     */
    private static Map cache = new LinkedHashMap(MAX_CACHED_ENTRIES+1, .75F, true) {
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > MAX_CACHED_ENTRIES;
        }
    };

    public UnixConnectInput(Input input) {
        super(input);
        Input altInput = new Input();
        altInput.setCommand("echo Hello");
        this.cmdInput = new CommandInput(altInput);
    }

    public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters
            stateParams, boolean thorough) throws FirenzeException {
        // Throws an unchecked exception, so callers must use getFormattedData.
        throw new UnsupportedOperationException("Only getFormattedData() is supported.");
    }

    public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters
            stateParams, boolean thorough) throws FirenzeException {

        Properties props = new Properties();
        mdProps.copyProperties(props);
        // Lock per device so concurrent requests wait for one connection attempt and then reuse the cached result.
        String mutex = makeKey(managedDeviceDns, props, "", "").intern();
        CachedObject oldObject;
        String key = makeKey(managedDeviceDns, props, "", "");
        synchronized (mutex) {
            // start is taken after the lock is acquired, so the time spent waiting for another
            // caller is not counted in the response time.
            long start = System.currentTimeMillis();
            synchronized (cache) {
                // Removing the entry and putting it back on a hit moves it to the most recently
                // used end.
                oldObject = (CachedObject)cache.remove(key);
            }
            Date oldDate = oldObject == null ? null : oldObject.getDate();
            try {
                long currentTime = System.currentTimeMillis();
                // A hit returns the stored envelope unchanged, including its original response
                // time. For example, an entry stored at t is returned at t+10000, and at t+15000
                // the device is contacted again.
                if ((oldDate != null) && (currentTime - oldDate.getTime() < CACHE_EXPIRATION_SEC*1000)) {
                    synchronized (cache) {
                        cache.put(key, oldObject);
                    }
                    return oldObject.getDataEnvelope();
                }
                // The command output is ignored; only whether it throws decides the status.
                cmdInput.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);
                int status = 1;
                String message = "Connected to a remote shell";
                DataEnvelope returnEnvelope = DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
                synchronized (cache) {
                    cache.put(key, new CachedObject(new Date(), returnEnvelope));
                }
                return returnEnvelope;
            } catch (FirenzeException e) {
                int status = 0;
                String message = "Remote shell connection failed. " + FirenzeUtils.allMessages(e);
                DataEnvelope returnEnvelope = DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
                synchronized (cache) {
                    cache.put(key, new CachedObject(new Date(), returnEnvelope));
                }
                return returnEnvelope;
            }
        }
    }

    /**
     * Pairs the time a result was stored with its response envelope.
     */
    private class CachedObject {
        private Date date = null;
        private DataEnvelope dataEnvelope = null;

        CachedObject(Date date, DataEnvelope dataEnvelope) {
            this.date = date;
            this.dataEnvelope = dataEnvelope;
        }

        Date getDate() {
            return date;
        }
        
        DataEnvelope getDataEnvelope() {
            return dataEnvelope;
        }
    }




}
