/*
 * Walks a CharBuffer line by line, using absolute reads so the buffer's own position never moves,
 * and turns C, F and comment lines into SLKCell objects while skipping every other line. hasNext()
 * reads ahead into a single pending cell, next() hands that cell out and records where its line
 * began, and move() drops the look-ahead and restarts from wherever the buffer now stands. The
 * column and row persist across lines, so a record without X or Y takes them from the last record
 * that set them.
 */
package itec.blue;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads the records of an SLK file (as SLKStream writes it) from a character buffer, one
 * SLKCell at a time. The iterator starts at the buffer's position: move() re-reads the position
 * after the buffer was moved, and getNextCellFilePosition() gives the position of the record
 * last returned, so that moving there and calling next() returns that record again.
 */
public class SLKIterator implements Iterator<Object> {
    private static final String COMMENT_PREFIX = ";;";

    private final CharBuffer buffer;
    private int position;
    private int lastPosition;
    private int x = SLKStream.INITIAL_INDEX;
    private int y = SLKStream.INITIAL_INDEX;
    private SLKCell pending;
    private int pendingPosition;

    public SLKIterator(CharBuffer buffer) {
        this.buffer = buffer;
        this.position = buffer.position();
    }

    /**
     * Continues from the buffer's current position.
     *
     * @return true when there is a record to read there
     */
    public boolean move() {
        position = buffer.position();
        // A look-ahead cell belongs to the old position, so it is dropped; the carried column and
        // row are kept.
        pending = null;
        return position < buffer.limit();
    }

    /**
     * @return the position in the buffer where the record last returned by next() starts
     */
    public long getNextCellFilePosition() {
        return lastPosition;
    }

    @Override
    public boolean hasNext() {
        return fetch() != null;
    }

    @Override
    public Object next() {
        SLKCell cell = fetch();
        if (cell == null) {
            throw new NoSuchElementException();
        }
        // Clearing pending lets the next fetch() read on; hasNext() alone never advances.
        pending = null;
        lastPosition = pendingPosition;
        return cell;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    private SLKCell fetch() {
        // Lines that parse() rejects, such as blank lines and records other than C, F or comments,
        // leave pending null. The loop then reads on until a cell turns up or the limit is
        // reached, returning null at the end.
        while (pending == null && position < buffer.limit()) {
            int start = position;
            String line = readLine();
            pending = parse(line);
            pendingPosition = start;
        }
        return pending;
    }

    private String readLine() {
        StringBuilder sb = new StringBuilder();
        int limit = buffer.limit();
        while (position < limit) {
            // A '\r' is dropped wherever it appears, so CRLF and LF files give the same text; the
            // last line may end at the limit without a '\n'.
            char ch = buffer.get(position++);
            if (ch == '\n') {
                break;
            }
            if (ch != '\r') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * @return the cell of a C, F or comment record; null for records that hold no cell
     */
    private SLKCell parse(String line) {
        if (line.startsWith(COMMENT_PREFIX)) {
            return new SLKCell(x, y, null, line, line.substring(COMMENT_PREFIX.length()));
        }
        if (!line.startsWith("C") && !line.startsWith("F")) {
            return null;
        }
        Object value = null;
        for (String field : fields(line)) {
            if (field.isEmpty()) {
                continue;
            }
            char type = field.charAt(0);
            String arg = field.substring(1);
            // An X or Y that is empty or not all digits is ignored and the previous coordinate
            // stays; one too long for an int makes parseInt throw NumberFormatException out of
            // hasNext() or next().
            if (type == 'X' && isNumber(arg)) {
                x = Integer.parseInt(arg);
            } else if (type == 'Y' && isNumber(arg)) {
                y = Integer.parseInt(arg);
            } else if (type == 'K' && line.startsWith("C")) {
                value = value(arg);
            }
        }
        return new SLKCell(x, y, value, line, null);
    }

    /**
     * Splits a record at single semicolons; a doubled semicolon stands for one in the content.
     */
    private static List<String> fields(String line) {
        // Starts after the record letter, so the separator right after it yields an empty first
        // field. For C;X2;Y3;K"a;;b" the fields are "", X2, Y3 and K"a;b".
        List<String> fields = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == ';') {
                if (i + 1 < line.length() && line.charAt(i + 1) == ';') {
                    sb.append(';');
                    i++;
                } else {
                    fields.add(sb.toString());
                    sb.setLength(0);
                }
            } else {
                sb.append(ch);
            }
        }
        fields.add(sb.toString());
        return fields;
    }

    private static Object value(String arg) {
        // Quoted text loses its quotes ("a;b" gives a;b), an unquoted number gives a Double (1.5
        // gives 1.5), and anything else, such as TRUE, comes back as its raw text.
        if (arg.length() >= 2 && arg.startsWith("\"") && arg.endsWith("\"")) {
            return arg.substring(1, arg.length() - 1);
        }
        try {
            return Double.valueOf(arg);
        } catch (NumberFormatException e) {
            return arg;
        }
    }

    private static boolean isNumber(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
