package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.dc.access.WinPerfCounterInput;

import java.util.Arrays;

/**
 * Class for handling Microsoft Internet Information Server
 */
public class IISEnvironment extends ApplicationEnvironment {
    public static final String IIS_GROUP = "Internet Information Services Global";

    /**
     * Null constructor.<br/> Create a new IISEnvironment object.
     */
    public IISEnvironment() {
        // IIS needs no discovered or instance properties, which is why both name arrays are empty.
        super("IIS", new String[0], EMPTY_STR_ARR);
    }

    @Override
	public void discoverProperties(FirenzeProperties mdProps, String md) {
        // nothing, we have all the props we need already
    }

    @Override
	public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
        try {
            // Only success matters here; the counter list is discarded, and any FirenzeException
            // is treated as meaning IIS is absent rather than as an error.
            WinPerfCounterInput.listPerfCounters(md, IIS_GROUP, mdProps, true);
            //just went through without errors, that means that IIS exists.
            //return a single instance, of no properties.
            return new FirenzeProperties[] {new FirenzeProperties()};
        } catch (FirenzeException e) {
            // Failure yields zero instances, so the caller sees no IIS rather than an error.
            return new FirenzeProperties[0];
        }
    }

    /**
     * Test harness<br>
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Result is " + Arrays.asList(new IISEnvironment().discoverInstances(new FirenzeProperties(), "iis-host-one.example")));
        System.out.println("Result is " + Arrays.asList(new IISEnvironment().discoverInstances(new FirenzeProperties(), "iis-host-two.example")));
    }
    
}
