package itec.util.io;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Write tokens separated by comma
 */
public class CSVWriter
{
    private Writer writer;
    /**
     * True once a field is on the current line, so the next field is preceded by a separator.
     */
    private boolean inline;
    private boolean crlf=false;
    private char separator;

    /**
     * Am I  using carriage return and line feed characters
     * @return if they're affecting (in the sense that they're included)
     */
    public boolean isCrlf()
    {
        return crlf;
    }

    /**
     * Should I use carriage and line feed characters
     * @param crlf whether or not I should use carriage returns
     */
    public void setCrlf(boolean crlf)
    {
        this.crlf=crlf;
    }


    /**
     * write to a defaulted System locale dp csv
     * @param writer ...
     */
    public CSVWriter(Writer writer)
    {
        this(writer,null);
    }
    /**
     * Country codes whose default locale still gets a comma separator.
     */
    static final String MEXICO="MX";
    static final String SOUTH_AFRICA="ZA";
    /**
     * The separator is a comma for the US, Mexico and South Africa, or when
     * <code>l</code> is Locale.US; otherwise the pattern separator of the default locale.
     * @param writer your writer
     * @param l Locale.US to force a comma separator, or null
     */
    public CSVWriter(Writer writer,Locale l)
    {
        Locale def=Locale.getDefault();
        // The comma is used for a default locale of US, Mexico or South Africa, or when l is
        // Locale.US. Any other l falls back to the default locale's pattern separator.
        if(!(Locale.US.equals(def)||MEXICO.equals(def.getCountry())||SOUTH_AFRICA.equals(def.getCountry()))&&(l==null||!Locale.US.equals(l)))
            separator=DecimalFormatSymbols.getInstance(def).getPatternSeparator();
        else
            separator=',';
        this.writer=writer;
    }
    /**
	 * Writes a field, quoting it if it contains the separator.
	 * @param s the word which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(String s) throws IOException
    {
        if(inline)
        {
            writer.write(separator);
        }
        // A null field writes nothing beyond the separator, which leaves an empty column.
        if(s!=null)
        {
            // The separator or a line break triggers quoting. A field with quotes but neither
            // is written unquoted, with its quotes still doubled.
            boolean quoted=s.indexOf(separator)>=0||s.indexOf('\n')>=0||s.indexOf('\r')>=0;
            if(quoted)
                writer.write('\"');
            int start=0;
            int len=s.length();
            int index;
            // Each quote is written twice. For example, with a comma separator, a,"b becomes
            // "a,""b".
            while(start<len&&(index=s.indexOf('\"',start))>=0)
            {
                writer.write(s.substring(start,index+1));
                writer.write('\"');
                start=index+1;
            }
            // A start of 0 means no quote was found, so the field is written unchanged.
            if(start==0)
               writer.write(s);
            else
               if(start<len)
                   writer.write(s.substring(start));
            if(quoted)
               writer.write('\"');
        }
        inline=true;
     }

    /**
     * skips a column
     * @throws IOException thrown when the stream fails
     */
    public void print() throws IOException
    {
        // Writes only the separator, so the column stays empty.
        if(inline)
        {
            writer.write(separator);
        }
        inline=true;

    }
    /**
     * writes a string and terminates the line
     * @param s the phrase which i must write down
     * @throws IOException thrown if there was an error writing to the output
     */
    public void  println(String s) throws IOException
    {
        print(s);
        println();
    }

    /**
     * terminates the line without a start to a new one
     * @throws IOException from the stream
     */
    public void println() throws IOException
	{
	   // Writes "\n" by default and "\r\n" once setCrlf(true) is called.
	   inline=false;
	   if(crlf)
           writer.write("\r\n");
        else
           writer.write("\n");
	   
	}

    /**
	 * Writes a field.
	 * @param d the double which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(double d) throws IOException
    {
        // String.valueOf does not depend on the locale, so it gives text such as 1.5 or 1.0E10.
        print(String.valueOf(d));
    }

    /**
     * writes a field and terminates the line
     * @param d the double
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(double d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }

    /**
	 * Writes a field.
	 * first converts the object to string form. if the object is null,
	 * an empty field is written
	 * @param o the word which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(Object o) throws IOException
    {
        // A null object becomes an empty field rather than the text "null".
        print(o==null?null:o.toString());
    }

    /**
     * writes a field and terminates the line
     * @param o the object
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(Object o) throws IOException
    {
        print(o);
        println();
    }


    /**
	 * Writes a field.
	 * @param d the int which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(int d) throws IOException
    {
        print(String.valueOf(d));
    }

    /**
     * writes a field and terminates the line
     * @param d the int
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(int d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }


    /**
	 * Writes a field.
	 * @param d the long which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(long d) throws IOException
    {
        print(String.valueOf(d));
    }
    /**
     * writes a field and terminates the line
     * @param d the long
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(long d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }

/**
	 * Writes a field.
	 * @param d the float which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(float d) throws IOException
    {
        print(String.valueOf(d));
    }
    /**
     * writes a field and terminates the line
     * @param d the float
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(float d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }


/**
	 * Writes a field.
	 * @param d the short which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(short d) throws IOException
    {
        print(String.valueOf(d));
    }
    /**
     * writes a field and terminates the line
     * @param d the short
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(short d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }
    /**
	 * Writes a field.
	 * @param d the byte which I wrote down
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void print(byte d) throws IOException
    {
        print(String.valueOf(d));
    }
    /**
     * writes a field and terminates the line
     * @param d the byte
     * @throws IOException thrown if there was an error writing to the output
     */
    public void println(byte d) throws IOException
    {
        print(String.valueOf(d));
        println();
    }

    /**
	 * Print all elements and terminate line
	 * @param list the list of strings
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void println(List <String> list) throws IOException
    {
        // Each element becomes one field. A null element gives an empty column.
        for (String s : list)
        {
            print(s);
        }
        println();
    }

    /** Print all strings and terminate line */
    public void println(String...strings) throws IOException
    {
        // With no arguments this writes an empty line.
        for (String s : strings)
        {
            print(s);
        }
        println();
    }
    /**
	 * Terminates the current line if any text has been added since the
	 * last new line, then flushes the output.
	 * @throws IOException thrown if there was an error writing to the output
	 */
    public void flush() throws IOException
    {
        // A partial line is ended first, so any printing after flush() starts a new line.
        if(inline)
            println();
        writer.flush();
	}
    /**
     * Closes the line and then closes the writer
     * @throws java.io.IOException thrown if there was an error writing to the output
     */
    public void close() throws IOException
    {
        // Ends any pending line and flushes it before closing the writer.
        flush();
        writer.close();
    }
}
