/*
 * Writes memory as S-record text through the wrapped Writer, one record per line, each ending in
 * '\n'. The record type given to the constructor picks both the data record and its matching
 * terminator: 2 gives S2/S8, 3 gives S3/S7, and any other value gives S1/S9. writeMemory splits
 * each block into records of at most maxlinesize bytes. recordCount tracks data records since the
 * last terminator, for S5 and for close, which ends an unterminated block with jump address 0.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class SRecordWriter extends FilterWriter implements MemoryWriter
{
  private int stype;
  private int maxlinesize;
  private int recordCount;

  /**
   * Defaults to S2 records with 32 data bytes each.
   */
  public SRecordWriter(Writer out)
    { this(out, 2, 32); }

  /**
   * maxlinesize must stay within the record limits of 252 data bytes for S1, 251 for S2 and 250
   * for S3, or the data writes throw IllegalArgumentException.
   */
  public SRecordWriter(Writer out, int stype, int maxlinesize)
  {
    super(out);
    this.stype = stype;
    this.maxlinesize = maxlinesize;
  }

  public void S0(String message) throws IOException
  {
    int mlen = message.length();
    
    if (mlen == 0)
      throw new IllegalArgumentException("S0 message must have at least one character");

    // The count is the message bytes plus the two zero address bytes and the checksum, and the
    // zero address adds nothing to the sum. For "HDR" the sum is 6 + 0x48 + 0x44 + 0x52 = 0xE4,
    // giving checksum 0x1B.
    int chk = message.length() + 3;

    if (chk > 255)
      throw new IllegalArgumentException("Invalid length for S0 S-Record message " + chk);

    write("S0");
    Hex.encode1ToWriter(chk, this);
    write("0000");

    for (int i = 0; i < mlen; i++)
      {
        // Only the low byte of each character is written.
        int c = 0xff & message.charAt(i);
        chk += c;
        Hex.encode1ToWriter(c, this);
      }

    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
  }

  public void S1(int addr, byte[] bs, int offset, int length) throws IOException
  {
    // The checksum starts from the count byte, then adds each address byte and the data bytes, and
    // keeps the one's complement of the low byte of the total.
    int chk = length + 3;

    if (chk > 255)
      throw new IllegalArgumentException("Invalid S-Record length " + chk);

    write("S1");
    Hex.encode1ToWriter(chk, this);
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    Hex.encode2ToWriter(addr, this);
    // The value returned by the data encoder is added into the running checksum.
    chk += Hex.encodeToWriter(bs, offset, length, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    recordCount++;
  }

  public void S1(int addr, byte[] bs) throws IOException
    { S1(addr, bs, 0, bs.length); }

  public void S2(int addr, byte[] bs, int offset, int length) throws IOException
  {
    int chk = length + 4;

    if (chk > 255)
      throw new IllegalArgumentException("Invalid S-Record length " + chk);

    write("S2");
    Hex.encode1ToWriter(chk, this);
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    chk += (addr >>> 16) & 0xff;
    Hex.encode3ToWriter(addr, this);
    chk += Hex.encodeToWriter(bs, offset, length, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    recordCount++;
  }

  public void S2(int addr, byte[] bs) throws IOException
    { S2(addr, bs, 0, bs.length); }

  public void S3(int addr, byte[] bs, int offset, int length) throws IOException
  {
    int chk = length + 5;

    if (chk > 255)
      throw new IllegalArgumentException("Invalid S-Record length " + chk);

    write("S3");
    Hex.encode1ToWriter(chk, this);
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    chk += (addr >>> 16) & 0xff;
    chk += (addr >>> 24) & 0xff;
    Hex.encode4ToWriter(addr, this);
    chk += Hex.encodeToWriter(bs, offset, length, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    recordCount++;
  }

  public void S3(int addr, byte[] bs) throws IOException
    { S3(addr, bs, 0, bs.length); }

  public void S5(int len) throws IOException
  {
    if (len > 0xffff)
      throw new IllegalArgumentException("Record count out of range " + len);

    // The count field is fixed at 3: two count bytes plus the checksum.
    int chk = 3;
    write("S503");
    chk += len & 0xff;
    chk += (len >>> 8) & 0xff;
    Hex.encode2ToWriter(len, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
  }

  public void S5() throws IOException
    { S5(recordCount); }

  public void S7(int addr) throws IOException
  {
    int chk = 5;

    write("S705");
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    chk += (addr >>> 16) & 0xff;
    chk += (addr >>> 24) & 0xff;
    Hex.encode4ToWriter(addr, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    // Restarting the count makes the next S5 and close see only records written after this
    // terminator.
    recordCount = 0;
  }

  public void S8(int addr) throws IOException
  {
    int chk = 4;

    write("S804");
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    chk += (addr >>> 16) & 0xff;
    Hex.encode3ToWriter(addr, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    recordCount = 0;
  }

  public void S9(int addr) throws IOException
  {
    int chk = 3;

    write("S903");
    chk += addr & 0xff;
    chk += (addr >>> 8) & 0xff;
    Hex.encode2ToWriter(addr, this);
    Hex.encode1ToWriter((~chk) & 0xff, this);
    write('\n');
    recordCount = 0;
  }

  private void doWriteMemory(int address, byte[] data, int offset, int len)
    throws IOException
  {
    // Splits the block into records of maxlinesize bytes, with a shorter last record. For example,
    // 70 bytes at 0x1000 with 32 per line give records at 0x1000, 0x1020 and 0x1040 holding 32, 32
    // and 6 bytes.
    for (int i = 0; i < len; i += maxlinesize)
      {
        int bytes;

        if (i + maxlinesize > len)
          bytes = len - i;
        else
          bytes = maxlinesize;

        switch (stype)
          {
          case 2:
            S2(address + i, data, i + offset, bytes);
            break;
          case 3:
            S3(address + i, data, i + offset, bytes);
            break;
          default:
            // Default S1 srecords
            S1(address + i, data, i + offset, bytes);
          }
      }
  }

  @Override
  public void writeMemory(int address, byte[] data, int offset, int len)
  {
    // The override declares no checked exceptions, so write failures surface as RuntimeException.
    try
      { doWriteMemory(address, data, offset, len); }
    catch (IOException ioe)
      { throw new RuntimeException("Failed to convert to SRecords.", ioe); }
  }

  public void endBlock(int jump_addr) throws IOException
  {
    switch (stype)
      {
      case 2:
        S8(jump_addr);
        break;
      case 3:
        S7(jump_addr);
        break;
      default:
        S9(jump_addr);
      }

    // Flushing pushes the completed block through to the wrapped Writer.
    flush();
  }

  @Override
  public void close() throws IOException
  {
    // Only a block with data records after the last terminator receives the closing terminator.
    if (recordCount > 0)
      endBlock(0);

    super.close();
  }

  public void encode(int start_addr, byte[] bs, int jump_addr) throws IOException
  {
    doWriteMemory(start_addr, bs, 0, bs.length);
    endBlock(jump_addr);
  }

}
