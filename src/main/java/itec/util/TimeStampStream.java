/*
 * Filters an output stream so that a timestamp and a space go before the first byte of every line;
 * a line starts at the beginning of the stream and after each newline byte. The timestamp pattern
 * comes from a localized message resource, and FilterOutputStream sends array writes through
 * write(int) byte by byte, so bulk writes are stamped too.
 */
package itec.util;

import com.torriza.vei.util.Resources;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class extends a FilterOutputStream to be able to output ascii files with
 * lines that are prefixed with a date time stamp.
 */
public class TimeStampStream extends FilterOutputStream 
{
	private static final Messages msg = Messages.getMessages(Resources.class);
	private static SimpleDateFormat format = 
	    new SimpleDateFormat(msg.msg("TimeStampStream.datestamp_format"));
	
	/** True if the next byte starts a new line **/
	private boolean next = true;
	
	/**
	 * Constructs a TimeStampStream that writes to the given OutputStream.
	 * @param out Wrapped OutputStream.
	 */
	public TimeStampStream(OutputStream out)
	{
	  super(out);
	}

	/*
	 * @see java.io.FilterOutputStream#write(int)
	 */
	public void write(int b)
			throws IOException
	{
		if (next)
		{
			out.write(format.format(new Date()).getBytes());
			out.write((byte)' ');
		}
		out.write(b);
		// The stamp is written on the byte after a newline, so a trailing newline never leaves a
		// stamp with no text.
		next = b == '\n';
	}
}
