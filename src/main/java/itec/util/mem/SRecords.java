/*
 * Holds S-record text and offers parsing of it into memory, plus static checksum and line
 * validation helpers used by the reader. The main method loads each named file into contiguous
 * memory and prints its jump address and address range.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.BufferedReader;
import java.io.FileReader;

public class SRecords
{
  private String srecords;

  public SRecords()
    {  }

  public SRecords(String srecords)
    { this.srecords = srecords; }

  public void copyTo(MemoryWriter dest)
    { Memory.copy(getMemoryReader(), dest); }

  public MemoryReader getMemoryReader()
    { return new SRecordMemoryReader(srecords); }

  public String getRecords()
    { return srecords; }

  public static int checksum(String line)
    { return checksum(line, 0, line.length()); }

  private static int checksum(String line, int start, int end)
  {
    int sum = 0;

    // Sums the hex byte pairs from start up to end and returns the one's complement of the low
    // byte.
    for (; start < end; start += 2)
      sum += Hex.decode1(line, start);

    return ~sum & 0xff;
  }

  public static void validateSRecord(String line)
  {
    int l = line.length();

    if (l >= 3 && line.charAt(0) == 'S')
      {
        // Offset of the checksum byte, derived from the record's byte count
        l = (Hex.decode1(line, 2) + 1) * 2;

        // For S00600004844521B the count 6 gives offset 14, so bytes 06 00 00 48 44 52 are summed
        // and compared with 1B.
        if (checksum(line, 2, l) != Hex.decode1(line, l))
          throw new IllegalArgumentException("Bad checksum in S-Record " + line);
      }
    else
      throw new IllegalArgumentException("Invalid S-Record " + line);
  }

  public static void main(String[] args) throws Exception
  {
    ContiguousMemory cm = new ContiguousMemory();

    for (int i = 0; i < args.length; i++)
      {
        SRecordMemoryReader rdr =
          new SRecordMemoryReader(new BufferedReader(new FileReader(args[i])));

        // Cleared for each file so each report reflects that file alone.
        cm.reset();
        Memory.copy(rdr, cm);
        System.out.println("Read " + args[i] + " execution at " +
                           rdr.getJumpAddress() + " first address "
                           + cm.getAddress() + " end address " +
                           cm.getLastAddress());
      }
  }
}
