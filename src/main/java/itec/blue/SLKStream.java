/*
 * Writes spreadsheet cells and cell formats to an output stream as SLK text records, one line per
 * call, as soon as each method runs. The constructor writes the "ID;P" header and two default font
 * definitions. print writes C (cell) records, format writes F (format) records, and close writes
 * "E" and closes the stream. Two pieces of state are shared across calls: the lastX/lastY cursor
 * lets a record drop a coordinate that hasn't changed, and the formats list holds every font
 * definition written so far, whose position is the index an F record cites with ";SDM". SLKFormat
 * builds the option text of one F record.
 */
package itec.blue;

import com.google.common.base.Charsets;

import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Use the methods {@link #print} and {@link #format} to add data to the stream.
 * Then call {@link #close} when finished to write out the SLK file format.
 */
public class SLKStream {
    /**
     * printComment puts this in front of the comment text, so printComment("x") writes ";;x".
     */
    private static final String COMMENT_PREFIX = ";;";
    private final Logger log = Logger.getLogger(SLKStream.class);
    /**
     * Smallest coordinate a record can carry; both cursors start here, and x and y always write it
     * out (see x).
     */
    public static final int INITIAL_INDEX = 1;
    /**
     * Each code letter goes into the ";F" option that SLKFormat.set builds, just after the ";F".
     */
    enum NumberFormat {
        DEFAULT('D'), CURRENCY('C'), EXPONENT('E'), FIXED('F'), GENERAL('G'), DOLLAR('$'), GRAPH('*'),  PERCENT('%');
        private char code;
        /**
         * Returns a copy so callers can't change the shared values array; fromName throws
         * IllegalArgumentException for a name that matches no constant. Alignment and PaletteColor
         * use the same pattern.
         */
        public static NumberFormat[] getValues() { return values().clone(); }
        public static NumberFormat fromName(String name) {
            return Enum.valueOf(NumberFormat.class, name);
        }
        NumberFormat(char symbol) { code=symbol; }
    }
    enum PaletteColor {
        /**
         * The palette index comes from declaration position (ordinal plus 9), so BLACK is 9 and
         * WHITE is 10; inserting or reordering constants shifts every index that SLKFormat.color
         * writes.
         */
        BLACK(Color.black), WHITE(Color.white), RED(Color.red), GREEN(Color.green), BLUE(Color.blue), YELLOW(Color.yellow), MAGENTA(Color.magenta), CYAN(Color.cyan), C9(0x800000), C10(0x008000), C11(0x000080), C12(0x808000),		C13(0x800080), C14(0x008080), LIGHT_GRAY(Color.lightGray), GRAY(Color.gray), C17(0x9999ff),	C18(0x993366), 
        C19(0xffffcc), C20(0xccffff), C21(0x660066), C22(0xff8080), C23(0xff8080), C24(0xccccff), C25(0x000080), C26(0xff00ff), C27(0xffff00), C28(0x00ffff), C29(0x800080),	C30(0x800000), C31(0x008080), C32(0x0000ff), C33(0x00ccff), C34(0xccffff), C35(0xccffcc), C36(0xffff99),	C37(0x99ccff), C38(0xff99cc), C39(0xcc99ff), C40(0xffcc99), C41(0x3366ff), C42(0x33cccc), C43(0x99cc00), C44(0xffcc00), 
        C45(0xff9900), C46(0xff6600), C47(0x666699), C48(0x969696), C49(0x003366), C50(0x339966), C51(0x003300), C52(0x333300), C53(0x993300), C54(0x993366), C55(0x333399),	C56(0x333333);
        
        final Color color;
        public static PaletteColor[] getValues() { return values().clone(); }
        public static PaletteColor fromName(String name) {
            return Enum.valueOf(PaletteColor.class, name);
        }
        /**
         * The int is read as RGB in its low 24 bits, with full opacity.
         */
        PaletteColor(int rgb) { color=new Color(rgb); }
        PaletteColor(Color c) { color=c; }
        // index used in the ";L" style entry
        int getPaletteIndex() { return ordinal()+9; }
    }
    /**
     * The code letter is the last character of the ";F" option that set appends.
     */
    enum Alignment {
        DEFAULT('D'), CENTER('C'), STANDARD('G'), LEFT('L'), RIGHT('R'),
        IGNORED('-'), FILL('X');
        private char code;
        public static Alignment[] getValues() { return values().clone(); }
        public static Alignment fromName(String name) {
            return Enum.valueOf(Alignment.class, name);
        }
        Alignment(char symbol) { code=symbol; }
    }
/*
Basic line set:
x	Any character	Content of each cell slot
E			Indicates end of file
X	###:	X coordinate for any slots that follow
K	<text entry in quotes>	Input text entry into slot
Y	###:	Y coordinate for any slots that follow
E 	Any numerical expression	Input numeric value directly into slot
F			Format line
 */
    private  List<String> formats = new ArrayList<String>();
    /**
     * Opened with autoflush on, so each println reaches the wrapped stream right away.
     */
    private PrintStream out;
    /**
     * Cursor holding the last coordinate written in a C or F record; x and y use it to skip a
     * repeated coordinate.
     */
    private int lastX;
    private int lastY;
    
    /**
     * Returns the definition's position in formats. The first time a definition is seen it is
     * appended and its line is written immediately; a repeat returns the existing index and writes
     * nothing. With the two defaults at 0 and 1, the first new definition gets index 2.
     */
    private int defineFormat(String definition) {
		int index = formats.indexOf(definition);
		if (index<0) {
			index = formats.size();
			formats.add(definition);
			out.println(definition);
		}
		return index;
	}

	/**
	 * sheetSpec collects options written straight into the F record, and styleSpec collects font
	 * style parts that need a separate definition. Each builder method appends and returns this,
	 * so calling one twice appends its option twice.
	 */
	public static class SLKFormat {
		private String sheetSpec = "";
		private String styleSpec = "";
	    private String fontName = "Calibri";
	    private int fontSize = 11;

	    public SLKFormat() {}
	    public SLKFormat(String spec) { sheetSpec=spec;	}
	
	    public SLKFormat bold() { styleSpec+=";SB"; return this; }
	    public SLKFormat size(int size) { fontSize=size; return this;}

		public SLKFormat color(PaletteColor color) {
			styleSpec+=";L"+color.getPaletteIndex();
			return this;
		}

	    public SLKFormat setFont(String font, int size) {
	    	fontName=font;
	    	fontSize=size;
	    	return this;
	    }
	
		public SLKFormat set(NumberFormat numberFormat, int decimals, Alignment alignment) {
			// set(FIXED, 2, RIGHT) appends ";FF2R".
			sheetSpec+=";F"+numberFormat.code+decimals+alignment.code;
			return this;
		}
	
		public SLKFormat width(int colStart, int colEnd, int width) {
			// width(1, 3, 10) appends ";W1 3 10".
			sheetSpec+=";W"+colStart+" "+colEnd+" "+width;
			return this;
		}
		
		public String asString(SLKStream stream) {
			// With no style part, no font definition is written, so a fontName or fontSize set
			// through size or setFont alone has no effect on the output.
			if ("".equals(styleSpec)) {
				return sheetSpec;
			} else {
				// defineFormat may print the definition line here, before the caller prints the F
				// line that cites it.
				return sheetSpec+";SDM"+stream.defineFormat(getFormatDefinition());
			}
		}
		private String getFormatDefinition() {
			// The size is multiplied by 20, so the default 11 gives M220; for example, bold()
			// alone yields "P;ECalibri;SB;M220".
			return "P;E"+fontName+styleSpec+";M"+fontSize*20;
		}
	
		public SLKFormat shaded() { sheetSpec+=";SSM0"; return this; }
	
		public SLKFormat commas() { sheetSpec+=";K"; return this; }
	}

	public SLKStream(OutputStream out) throws UnsupportedEncodingException {
	    // The defaults take indices 0 and 1 before anything is written, so defineFormat never
	    // hands out those positions to new definitions.
	    formats.add("P;FCalibri;M220;L9");
	    formats.add("P;FCalibri;M250;SB;L9");
		lastX = INITIAL_INDEX;
		lastY = INITIAL_INDEX;
		this.out = new PrintStream(out, true, Charsets.UTF_8.displayName());
		// The header goes first, then the default definitions, all ahead of any cell record.
		this.out.println("ID;P");
		for (String line: formats) {
	        this.out.println(line);
	    }
	}

	public void close() {
		out.println("E");
		out.close();
	}

	public void printComment(String comment) {
		if (comment!=null)
			out.println(COMMENT_PREFIX+comment);
	}
	
	public void print(int x, int y, Object o) {
		// A Number is written unquoted through toString, null writes nothing, and anything else is
		// written as quoted toString text.
		if (o instanceof Number) {
			printNumber(x, y, (Number) o);
		} else if (o!=null) {
			printString(x, y, o.toString());
		}
	}
	
	private void printNumber(int x, int y, Number value) {
		printRaw(x, y, value.toString());
	}
	
	private void printString(int x, int y, String str) {
		printRaw(x, y, "\""+str+"\"");
	}
	
	private String x(int x) {
		checkVal(x);
		String str="";
		// A coordinate equal to the previous one is left out, but 1 is always written, because the
		// cursor starts at 1 and a first record in column 1 would otherwise carry no X. For
		// example, print(3,5,a) then print(3,6,b) writes "C;X3;Y5;K..." and then "C;Y6;K...".
		if (lastX!=x || x==INITIAL_INDEX) {
			str=";X"+x;
			lastX=x;
		}
		return str;
	}
	private String y(int y) {
		checkVal(y);
		String str="";
		if (lastY!=y || y==INITIAL_INDEX) {
			str=";Y"+y;
			lastY=y;
		}
		return str;
	}

	private void printRaw(int x, int y, String string) {
		// x(x) and y(y) run first and update the cursors. Semicolons in the value are doubled, so
		// the string a;b is written as ;K"a;;b".
		out.println("C"+x(x)+y(y)+";K"+string.replace(";", ";;"));
	}
	
	public void format(int x, int y, SLKFormat format) {
        // Left-to-right evaluation moves the cursor and writes any new font definition before this
        // F line is printed.
        out.println("F"+x(x)+y(y)+format.asString(this));
    }

	/**
	 * Row of the most recent C or F record, which starts at 1.
	 */
	public int getLastY() {
		return lastY;
	}

	public int getLastX() {
		return lastX;
	}

	// only warns; the value is still written
	private void checkVal(int z) {
		if (z<INITIAL_INDEX) log.warn("Value will not be seen in SLK format.  SLK line arguments cannot be <"+INITIAL_INDEX);
	}
}
