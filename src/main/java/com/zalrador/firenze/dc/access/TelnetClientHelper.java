package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * This class provides helper methods for access to the telnet client.  This class provides login capability and also helper methods to
 *  handle prompting and reading data.
 * 
 */
public class TelnetClientHelper {
    
	//The prompt that will be waiting for us when we log in as root.
	private static final char ROOT_PROMPT = '#';
	/**
	 * After login the helper waits for the prompt followed by a space, e.g. "$ ".
	 */
	private static final char NON_ROOT_PROMPT = '$'; //The prompt that will be waiting for us when we log in.

	/**
	 * Prompts are matched as a lower-case suffix, so "Login:" is recognised as soon as "login"
	 * arrives, before the colon.
	 */
	private static final String LOGIN_STRING = "login"; //The system will give us this string when it is time to enter our username.
	private static final String PASSWORD_STRING = "password"; //The system will give us this string when it is time to enter our password.

	private static final String NEWLINE = "\n";
	private static final String DENYING_NEW_CONNECTIONS = "Denying new connections";
	private static final char WINDOWS_PROMPT = '>'; //Windows output prompt
	private static final String WINDOWS_NEWLINE = "\r\n"; //WINDOWS line break

	private static final String IS_ALIVE = "Telnet connect succeeded"; //The phrase that will be returned when a connection is made.

	/**
	 * Used for the login and password prompts. The final shell prompt gets LOGIN_TIMEOUT_MS.
	 */
	private static final long READ_TIMEOUT_MS = 1000;
	private static final long LOGIN_TIMEOUT_MS = 5000;
	public static final long TELNET_AYT_COMMAND_TIMEOUT = 5000;
	/**
	 * Caps the characters consumed per wait, counting any banner text before the prompt.
	 */
	private static final long MAX_LOGIN_CHARACTERS = 50000;

	private BufferedReader is; // The input stream from the managed device.
	private PrintStream os; //The output stream
	private char prompt; // The prompt that we are looking for after login, waiting for a command, or waiting for input.
	private final String newline; // The appropriate line terminator for the processing environment
	private final TelnetClient telnetClient; // The client used to communicate with the managed device
	private final boolean isWindows; //true if this is for windows managed device.


	/**
	 * The constructor - sets up the data streams, prompt and newline values to be used.   Ensures that the telnetClient 
	 *  object is not null.
	 *
	 * @param telnetClient - The telnet client to use for connection
	 * @param platform - The type of Managed Device we are talking to
	 * 
	 * @throws PrerequisiteFailure - If the client is null. 
	 */
	public TelnetClientHelper(TelnetClient telnetClient, String platform) throws PrerequisiteFailure {
		this.telnetClient = telnetClient;
		// Compared ignoring case. Any other platform, including null, uses '$' and "\n".
		isWindows = "Windows".equalsIgnoreCase(platform);

		if (telnetClient != null) {
			is = new BufferedReader(new InputStreamReader(telnetClient.getInputStream()));
			os = new PrintStream(telnetClient.getOutputStream());

			if (!isWindows) {
				prompt = NON_ROOT_PROMPT;
				newline = NEWLINE;
			} 

			else {
				prompt = WINDOWS_PROMPT;
				newline = WINDOWS_NEWLINE;
			}
		} 

		else {
			throw new PrerequisiteFailure("Error instantiating class " + this.getClass().getName() + ", the passed-in client is null");
		}
	}

	/**
	 * The login method - uses the username and password to log into the system.
	 *
	 * @param usr - the user name needed to log in
	 * @param pwd - the password needed to log in
	 *
	 * @throws TransactionFailure
	 * @throws PrerequisiteFailure
	 */
	public void login (String usr, String pwd) throws TransactionFailure, PrerequisiteFailure{

		if (telnetClient == null)
			throw new PrerequisiteFailure("Can't login with a null client.");
		if (!telnetClient.isConnected()) 
			throw new PrerequisiteFailure("Can't login, the client is not connected.");

		// Set before the last readUntil, which waits for "# " for root and "$ " for other users.
		// Windows always waits for "> ".
		if(!isWindows)
			if (StringUtils.equalsNullSafe("root", usr))
				prompt = ROOT_PROMPT;  //unix machines have the fun of setting root prompt.

		try {
			readUntil(LOGIN_STRING, READ_TIMEOUT_MS, MAX_LOGIN_CHARACTERS);
		} 

		catch (FirenzeException fe) {
			throw new TransactionFailure("Error attempting to read until 'login'", fe);
		}

		write(usr + newline);

		try {
			readUntil(PASSWORD_STRING, READ_TIMEOUT_MS, MAX_LOGIN_CHARACTERS);
		} 

		catch (FirenzeException fe) {
			TransactionFailure f = new TransactionFailure("Error after entering the user '" + usr + "'.  This is probably a bad username.", fe);
			f.getError().setRemedy("Verify that user '" + usr + "' is correct.");
			throw f;
		}

		write(pwd + newline);

		try {
			readUntil(prompt + " ", LOGIN_TIMEOUT_MS, MAX_LOGIN_CHARACTERS);
		} 
		catch (Exception fe) {
			// Refused connections are rethrown without the bad-password remedy.
			if (fe.getMessage() != null && fe.getMessage().indexOf(DENYING_NEW_CONNECTIONS) >= 0) 
				throw new TransactionFailure(fe);
			else {
				TransactionFailure f = new TransactionFailure("Error after entering the password.  This is probably a bad password.", fe);
				f.getError().setRemedy("Verify that the password is correct.");
				throw f;
			}
		}
	}

	/**
	 * This method is used to read from the server until pattern has been found.
	 *
	 * @param pattern the string to find
	 * @param timeout max time to wait for pattern
	 * @param maxCharacters max number of characters to return before error
	 *
	 * @throws FirenzeException
	 */
	private void readUntil(String pattern, long timeout, final long maxCharacters) throws FirenzeException {
		final StringBuffer sb = new StringBuffer();
		// Cheap pre-check before endsWith scans the buffer. Input is lower-cased, so the pattern's
		// last character must be lower-case or a non-letter, or it is never found.
		final char lastChar = pattern.charAt(pattern.length() - 1);
		final String finalPattern = pattern.toLowerCase();
		final FirenzeException[] oneException = new FirenzeException[1];
		final boolean[] found = {false};

		// Reading runs on its own thread so the blocking read can be bounded by join(timeout).
		Thread t = new Thread() {
			public void run() {
				try {
					long count = 0;
					while (++count <= maxCharacters) {
						int lastRead = is.read();

						// End of stream still counts toward maxCharacters, so a closed stream ends
						// the loop at the limit instead of looping forever.
						if (lastRead == -1) {
							Thread.yield();
							continue;
						}

						char ch = Character.toLowerCase((char) lastRead);
						sb.append(ch);

						if (ch == lastChar && sb.toString().endsWith(finalPattern)) {
							found[0] = true;
							break;
						}
					}

					if (count > maxCharacters)
						oneException[0] = new FirenzeIoException("Maximum login character limit of " + maxCharacters + " has been exceeded.");

				} 

				catch (IOException ioe) {
					oneException[0] = new FirenzeIoException(ioe);
				}
			}
		};

		try {
			try {
				t.start();
				// join returns after the timeout even if the reader is still blocked. found[0]
				// then decides the outcome.
				t.join(timeout);
			} 

			catch (InterruptedException ie) {
				throw new FirenzeException("Timedout while reading to '" + pattern + "'.", ie);
			}

			if (oneException[0] != null)
				throw oneException[0];

			Thread.yield();

			if (! found[0])
				throw new FirenzeException("Did not finish reading to '" + pattern + "'. " + sb.toString());
		}

		finally {
			// On timeout, limit or I/O error the client is disconnected, which also unblocks the
			// reader thread's read. The helper is unusable afterwards.
			if (found[0] == false) {
				t.interrupt();

				try {
					telnetClient.disconnect();
				} 

				catch (IOException ex1) {
					StaticLogger.logError("Error disconnecting telnet client", ex1);
				}
				t.interrupt();
			}
		}
	}

	/**
	 * This method will write a String value to the host machine.
	 *
	 * @param value - String to write to the machine.
	 */
	private void write(String value) {
		os.print(value);
		os.flush();
	}

	/**
	 * This method is called by TelnetClientPool.validate and is
	 * used to send an echo command to the server to determine
	 * whether the previous connection is still active.  If the String
	 * we requested is not returned, or the command fails, we know our
	 * connection has been broken somehow.  Will return boolean indicating
	 * whether the connection is still established or not.
	 * 
	 * @return True if the connection is still alive
	 * 
	 * @throws FirenzeException
	 */
	public boolean sendAYT() throws FirenzeException {
		// Never returns false. A failure throws FirenzeException, and the client has already been
		// disconnected by readUntil.
		write("echo " + IS_ALIVE + newline);
		readUntil(IS_ALIVE, TELNET_AYT_COMMAND_TIMEOUT, 1000);
		return true;
	}
}
