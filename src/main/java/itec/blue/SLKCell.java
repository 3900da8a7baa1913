/*
 * Holds one parsed SLK record as an immutable value. SLKIterator fills in the column, row, parsed
 * value, raw line and comment text as it reads, and a record is a comment exactly when its comment
 * text is non-null.
 */
package itec.blue;

/**
 * One record of an SLK file as SLKIterator reads it: a cell (C record), a format (F record) or a
 * comment line. Coordinates that a record leaves out are carried over from the records before it.
 */
public class SLKCell {
    /** The column (X), counted from 1. */
    final int a;
    /** The row (Y), counted from 1. */
    final int b;
    /** The value of a C record: a String for quoted text, a Double for a number, else null. */
    final Object c;
    /** The record as written in the file. */
    final String e;
    /** The text of a comment record, without its leading ";;"; null for other records. */
    final String f;

    SLKCell(int column, int row, Object value, String record, String comment) {
        a = column;
        b = row;
        c = value;
        e = record;
        f = comment;
    }

    public boolean isComment() {
        return f != null;
    }

    @Override
    public String toString() {
        // Returns the record text as it was read, without the line ending.
        return e;
    }
}
