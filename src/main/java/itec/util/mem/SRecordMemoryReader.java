/*
 * Parses S-record text one line at a time for the RecordMemoryReader base. It returns a chunk with
 * address, length and bytes for each S1, S2 or S3 data record, and null for every other line. S0
 * lines are collected into a newline-joined comment. S5 lines are checked against a running count
 * of data records. S7, S8 and S9 lines store the jump address and restart that count, so the count
 * covers only the records since the last terminator.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class SRecordMemoryReader extends RecordMemoryReader
{
  /**
   * Entry address from the most recent S7, S8 or S9 terminator; it stays 0 if none has been read.
   */
  private int jumpAddress;
  /**
   * Stays null until an S0 record has been read.
   */
  private String comment;
  private int recordCount;

  public SRecordMemoryReader(String recs)
    { this(new BufferedReader(new StringReader(recs))); }

  public SRecordMemoryReader(Reader records)
    { super(records); }

  public int getJumpAddress()
    { return jumpAddress; }

  public String getComment()
    { return comment; }

  @Override
  public MemoryChunk parseLine(String line)
  {
    line = line.trim();
    RecordMemoryChunk chunk = null;

    // Lines of three characters or fewer, or lines not starting with 'S' (such as blank lines),
    // fall through and yield null.
    if (line.length() > 3 && line.charAt(0) == 'S')
      {
        switch (line.charAt(1) - '0')
          {
          case 0:
            // STYPE_COMMENT
            chunk = new RecordMemoryChunk();
            SRecords.validateSRecord(line);
            // The count byte covers two address bytes, the data and one checksum byte, so an S0
            // with count 6 carries 3 message bytes.
            chunk.length = Hex.decode1(line, 2) - 3;
            chunk.address = Hex.decode2(line, 4);
            Hex.decodeBytes(line, 8, chunk.length, chunk.data);

            String newcomment;
            try
              { newcomment = new String(chunk.data, 0, chunk.length, "US-ASCII"); }
            catch (UnsupportedEncodingException use)
              { newcomment = new String(chunk.data, 0, chunk.length); }
            
            if (this.comment == null)
              this.comment = newcomment;
            else
              this.comment += '\n' + newcomment;
            
            // Header records add no memory, so null is returned for them.
            chunk = null;
            break;
          case 1:
            // STYPE_DATA_WORD
            chunk = new RecordMemoryChunk();
            SRecords.validateSRecord(line);
            // Data length is the count minus the address width minus the checksum byte, which
            // removes 3, 4 and 5 bytes for S1, S2 and S3. An S1 with count 0x13 therefore holds 16
            // data bytes, starting at character 8.
            chunk.length = Hex.decode1(line, 2) - 3;
            chunk.address = Hex.decode2(line, 4);
            Hex.decodeBytes(line, 8, chunk.length, chunk.data);
            recordCount++;
            break;
          case 2:
            // STYPE_DATA_TRIPLE
            chunk = new RecordMemoryChunk();
            SRecords.validateSRecord(line);
            chunk.length = Hex.decode1(line, 2) - 4;
            chunk.address = Hex.decode3(line, 4);
            Hex.decodeBytes(line, 10, chunk.length, chunk.data);
            recordCount++;
            break;
          case 3:
            // STYPE_DATA_LONG
            chunk = new RecordMemoryChunk();
            SRecords.validateSRecord(line);
            chunk.length = Hex.decode1(line, 2) - 5;
            chunk.address = Hex.decode4(line, 4);
            Hex.decodeBytes(line, 12, chunk.length, chunk.data);
            recordCount++;
            break;
          case 5:
            // STYPE_COUNT
            SRecords.validateSRecord(line);
            // The two-byte field is compared with the data records counted since the last
            // terminator, and a mismatch throws.
            if (Hex.decode2(line, 4) != recordCount)
              throw new IllegalArgumentException("Invalid S-Record count " + recordCount + " expecting " + Hex.decode2(line, 4) + ".");
            break;
          case 7:
            // STYPE_TERMINATOR_N4
            SRecords.validateSRecord(line);
            jumpAddress = Hex.decode4(line, 4);
            recordCount = 0;
            break;
          case 8:
            // STYPE_TERMINATOR_N3
            SRecords.validateSRecord(line);
            jumpAddress = Hex.decode3(line, 4);
            recordCount = 0;
            break;
          case 9:
            // STYPE_TERMINATOR_N2
            SRecords.validateSRecord(line);
            jumpAddress = Hex.decode2(line, 4);
            recordCount = 0;
            break;
          // Other record types are ignored
          }
      }
    
    return chunk;
  }
}
