/*
 * Runs an HTMLParser's document parse on its own thread and prints parse or token errors instead
 * of letting them end the thread.
 */
package com.zalrador.firenze.tools.helpindex.html;

import java.io.IOException;

class ParserThread extends Thread {
	
	HTMLParser parser;
	
	ParserThread(HTMLParser p)
	{
		parser = p;
	}


	@Override
	public void run() 
	{		
		try {
			try {
				parser.HTMLDocument();
			} catch (ParseException e) {	
				System.out.println("Parse Aborted: " + e.getMessage());
			} catch (TokenMgrError e) {
				System.out.println("Parse Aborted: " + e.getMessage());
			} finally {
				// always release the reader side and wake up threads waiting for the title
				parser.pipeOut.close();
				synchronized (parser) {
					// setLength cuts or pads the summary to SUMMARY_LENGTH before titleComplete is
					// set under the parser's lock.
					parser.summary.setLength(HTMLParser.SUMMARY_LENGTH);
					parser.titleComplete = true;
					parser.notifyAll();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
