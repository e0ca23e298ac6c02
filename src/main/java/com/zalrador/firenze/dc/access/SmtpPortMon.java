package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.net.smtp.SMTPClient;

/**
 * This class represents a heartbeat check for any SMTP-compatible device.
 * It connects to the standard SMTP port (25) in an attempt to find daemon 
 * listening to connects. If found, it sends it a NOOP command.
 *
 * This class requires the following property:
 *
 *	Port		must be an integer > 0			The port to which a connection will be attempted.
 */
public class SmtpPortMon extends PortMon {

	/**
	 * Standard constructor.
	 */
	public SmtpPortMon() throws ConfigException {
		super("Smtp", 25);
	}

	/**
	 * Creates the client pool used by this monitor.
	 *
	 * @return a newly instantiated SmtpClientPool
	 */
	public SmtpClientPool createNewPool(String md, Properties props) {
		return new SmtpClientPool(md, props);
	}

	/**
	 * Implementation of the abstract method declared in 
	 * {@link PortMon} and {@link AbstractInput}.<br><br>
	 *
	 * This method connects to the SMTP port of the configured managed device and 
	 * sends a NOOP command, retrying up to the configured number of tries.
	 */
	public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps, 
			Parameters params, StateParameters stateParams, boolean thorough) throws FirenzeException
	{
		// The result is discarded; the call is kept for any check it makes that Port is present
		// before the pool is built.
		mdProps.safeGetValue("Port");
		Properties props = new Properties();
		mdProps.copyProperties(props);
		
		long start = System.currentTimeMillis();
		
		int status;
		String message;
		SmtpClientPool clientPool = (SmtpClientPool) getClientPool(managedDeviceDns, props);
						
		boolean isValid = false;
		try {
			// Stops early on the first successful NOOP; otherwise tries up to getNumTries() times.
			for (int i=0; i<getNumTries() && !isValid; i++) {
				SMTPClient smtpClient = null;
				try {
					smtpClient = (SMTPClient) clientPool.checkOut();
			
					try { 
						isValid = smtpClient.sendNoOp();
					} catch (Exception ex){
						// Failures before the last try are swallowed so the loop retries; only the
						// last one is rethrown with its cause.
						if (i==getNumTries()-1) {
							throw new TransactionFailure(ex);
						}
					} // try catch
				} finally {
					if (smtpClient != null) {
						// A client that did not answer is disconnected before check-in so the pool
						// does not hand out the same dead connection again.
						if (!isValid) {
							//connection likely broken... disconnect before checking it back in.
							try {
								smtpClient.disconnect();
							} catch (IOException ex) {
							}
						}
							
						clientPool.checkIn(smtpClient);		
					} //if
				} // try, finally	
			} // for	
			
			// Reached when every try returned false without throwing, or getNumTries() is zero or
			// less, so no attempt was made.
			if (!isValid) {
				throw new TransactionFailure("");
			}
						
			status = 1;		
			message = "SMTP server responded.";		
		} catch (TransactionFailure e){
			// A failed check is reported as status 0 in a normal envelope rather than thrown to
			// the caller.
			status = 0;
			message = "SMTP server did not respond after " + getNumTries() +
				   " attempt(s). " + FirenzeUtils.allMessages(e);
		}
		
		// Elapsed time covers every retry and pool checkout, not just the last NOOP.
		return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis()-start);
	} //getData

	public static void main(String args[]) {
		// Manual test loop: runs until the process is killed, polling every 5 seconds and printing
		// any failure without stopping.
		while (true) {
			try {
				SmtpPortMon pmon = new SmtpPortMon();
				FirenzeProperties props = new FirenzeProperties();
				props.addProperty("Port", "25");
				DataEnvelope result = pmon.getData("smtp-host.example", props, new Parameters(), null, false);
				System.out.println(Arrays.asList(result.getFormattedData()[0]));
				Thread.sleep(5000);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}		
	} //main
} //SmtpPortMon
