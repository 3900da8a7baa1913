package itec.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Read a line of input, and parse the line and then yield the individual
 * tokens. Quotation marks are needed so that commas can be included in the
 * fields
 */
public class CSVReader
{
    private BufferedReader reader;
    /**
     * Length of the last physical line read. For a quoted field that spans lines, this is the
     * length of the final line.
     */
    private int len;
    /**
     * @param reader the source from which I am to retrieve my data
     */
    public CSVReader(Reader reader)
    {
        if(reader instanceof BufferedReader)
            this.reader = (BufferedReader)reader;
        else
            this.reader=new BufferedReader(reader);
    }
    /**
     * How long the last line was
     * @return for measuring
     */
    public int getLineLength()
    {
        return len;
    }

    /**
     * Returns a list of tokens separated by commas in the file.  Handles
     * special quoting of field values to allow the delimiters.
     * @throws IOException if anything goes wrong
     * @return the line of data as a list of tokens, unless the reader has reached
     * EOF
     * in which case returns <code>null</code>.
     */
    public List<String> readLine() throws IOException
    {
        String line=reader.readLine();
        if(line==null)
            return null;
        int start=0;
        len=line.length();
        char[] ch=line.toCharArray();
        List<String> data=new ArrayList<String>();
        // Collects the current field, including text carried across lines inside quotes.
        StringBuffer field=new StringBuffer(len);
        boolean quote=false;
        do
        {
            // A quote left open at the end of a line continues on the next line, and the newline
            // is kept in the field.
            if(quote)
            {
                line=reader.readLine();
                // End of input inside a quote ends the record with what was collected so far.
                if(line==null)
                    break;
                field.append('\n');
                start=0;
                len=line.length();
                ch=line.toCharArray();
            }
            while(start<len)
            {
                // For example, "a,b",c gives [a,b] and [c], and "x""y" gives x"y.
                if(ch[start]=='\"')
                {
                    start++;
                    if(start>=len||ch[start]!='\"')
                    {  //a single quote toggles quoting
                        quote=!quote;
                        continue;
                    }
                       //a doubled quote keeps one literal quote
                }
                if(!quote&&ch[start]==',')
                {
                    data.add(field.toString());
                    field.setLength(0);
                    start++;
                    // Returns to the outer loop, which goes on while characters remain on the
                    // line.
                    break;
                }
                field.append(ch[start++]);
            }
        }
        while(quote||start<len); //quote is here in case a new line starts in the middle of a quotation
        // The last field is always added, so an empty line gives one empty field and "a," gives
        // [a, ""].
        data.add(field.toString());
        return data;
    }

}
