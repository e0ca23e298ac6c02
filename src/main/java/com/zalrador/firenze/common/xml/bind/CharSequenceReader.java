package com.zalrador.firenze.common.xml.bind;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads from Character Sequence
 */
class CharSequenceReader extends Reader
{
	private CharSequence seq;
	private int readCount = 0;
	private boolean readFromBody = false;
	
	
	public CharSequenceReader(CharSequence head)
	{
		this.seq = head;
	}

	public void close()
	{
	}
	
	/**
	 * Reads characters into a portion of an array.
	 * @param buf buffer to read to
	 * @param start offset of buffer to start filling in
	 * @param len maximum number of chars to read
	 */
	public int read(char[] buf, int start, int len)
		throws IOException
	{		
		// Returns -1 once every character has been read. The position is never reset, so the
		// reader can be used only once.
		if (readCount >= seq.length())
			return -1;

		int oldReadCount = readCount;
		for (int i = start; i < (start + len) && readCount < seq.length(); ++i, ++readCount)
		{
			buf[i] = seq.charAt(readCount);
		}
		// The number of characters copied, at most len, and fewer near the end of the sequence.
		return readCount - oldReadCount;
	}
}
