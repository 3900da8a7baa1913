/*
 * Keeps written memory as a list of contiguous chunks ordered by start address. Each write either
 * creates and inserts a new chunk or merges into the chunks it touches or adjoins, and the reader
 * hands out those chunks in list order. encode and decode turn the chunks into a gzip stream of
 * address, size and data entries that ends with a terminating address. decode feeds entries back
 * through writeMemory, so they merge with any chunks already present.
 */
package itec.util.mem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Memory made of separate contiguous chunks, kept in address order.
 **/
public class SparseMemory implements MemoryWriter
{
  private List<ContiguousMemory> parts = new LinkedList<ContiguousMemory>();

  public MemoryReader getMemoryReader()
    { return new SparseMemoryReader(getParts()); }

  private static class SparseMemoryReader implements MemoryReader
  {
    /**
     * nextChunk and the iterator share this one iterator, so they advance together and the chunks
     * can be walked only once per reader.
     */
    Iterator<ContiguousMemory> iter;

    SparseMemoryReader(List<ContiguousMemory> parts)
      { iter = parts.iterator(); }

    @Override
    public MemoryChunk nextChunk()
    {
      if (iter.hasNext())
        return iter.next();

      return null;
    }

    @Override
    public Iterator<MemoryChunk> iterator()
    {
      return new Iterator<MemoryChunk>() {

          @Override
          public boolean hasNext()
            { return iter.hasNext(); }

          @Override
          public MemoryChunk next()
            { return iter.next(); }

          @Override
          public void remove()
            { throw new Error("Not implemented."); }
        };
    }
  }

  public List<ContiguousMemory> getParts()
    { return parts; }

  public void reset()
    { parts.clear(); }

  @Override
  public void writeMemory(int address, byte[] data, int offset, int length)
  {
    int end = address + length;
    ContiguousMemory head = null, tail = null, body = null;

    for (ContiguousMemory cm : parts)
      {
        int addr_beg = cm.getAddress();
        // Using one past the last address lets a write that starts right after a chunk, or ends
        // right at its start, count as touching it. For example, a chunk covering 0x100 to 0x1FF
        // takes a write at 0x200 as head.
        int addr_end = cm.getLastAddress() + 1;

        // Is head within this chunk?
        if (addr_beg <= address && address <= addr_end)
          {
            head = cm;
            // A chunk that holds the write's start is not also tested as tail or body.
            continue;
          }

        // Is tail within this chunk?
        if (addr_beg <= end && end <= addr_end)
          {
            tail = cm;
            continue;
          }

        // Do we totally engulf this chunk?
        if (address < addr_beg && addr_end < end)
          {
            // Only one engulfed chunk can be handled; finding a second throws.
            if (body != null)
              throw new IllegalStateException("Need to engulf more then one chunk.  I do not know how to do this yet.");

            body = cm;
          }
      }

    if (head == null && body == null && tail == null)
      {
        // We do not intersect anything.  Create a new chunk
        ContiguousMemory current =
          new ContiguousMemory(address, length, (byte) 0);

        current.writeMemory(address, data, offset, length);

        // Place into the correct niche in the linked list
        for (ListIterator<ContiguousMemory> lit = parts.listIterator(); true; )
          {
            if (!lit.hasNext())
              {
                // End of list
                parts.add(current);
                break;
              }
            
            // next() has already moved past the chunk it returns, so previousIndex is that chunk's
            // index and the new chunk goes in front of it. With chunks at 0x100 and 0x300, a write
            // at 0x200 is inserted at index 1.
            if (address < lit.next().getAddress())
              {
                parts.add(lit.previousIndex(), current);
                break;
              }
          }

        return;
      }
    
    // We do intersect some chunks (at least one)
    if (head != null)
      {
        // Merge everything into the head chunk.
        if (body != null && body != head)
          parts.remove(body);

        if (tail != null && tail != head)
          {
            // Tail bytes are copied in before the new data is written, so the new data wins
            // wherever they overlap.
            Memory.copy(tail.getMemoryReader(), head);
            parts.remove(tail);
          }

        head.writeMemory(address, data, offset, length);
      }
    else if (tail != null)
      {
        // Here the write starts before tail, and the engulfed chunk is dropped because the new
        // data covers its whole range.
        tail.writeMemory(address, data, offset, length);

        if (body != null && body != tail)
          {
            // engulf
            parts.remove(body);
          }
      }
    else
      body.writeMemory(address, data, offset, length);
  }

  public void decode(byte[] image)
  {
    if (image != null && image.length > 0)
      {
        try
          {
            DataInputStream in =
              new DataInputStream(new BufferedInputStream
                                  (new GZIPInputStream
                                   (new ByteArrayInputStream(image))));

            while (true)
              {
                int addr = in.readInt();

                // Reads one byte ahead after each address. End of stream means the address was the
                // terminator; otherwise the stream is rewound so the size can be read.
                in.mark(2);

                if (in.read() < 0)
                  break; // End of stream.

                in.reset();

                int size = in.readInt();
                byte[] data = readChunkData(in, size);
                writeMemory(addr, data, 0, size);
              }
          }
        catch (Exception e)
          { throw new IllegalStateException("Failed to decode SparseMemory.", e); }
      }
  }

  private static byte[] readChunkData(DataInputStream in, int size)
    throws IOException
  {
    if (size < 0)
      throw new IOException("Invalid chunk size " + size);

    // Copies in 8192-byte blocks so the buffer grows only as bytes actually arrive, rather than
    // allocating the declared size up front; a stream that ends early raises EOFException.
    byte[] block = new byte[8192];
    ByteArrayOutputStream buf =
      new ByteArrayOutputStream(Math.min(size, block.length));
    int remaining = size;

    while (remaining > 0)
      {
        int n = in.read(block, 0, Math.min(block.length, remaining));

        if (n < 0)
          throw new EOFException();

        buf.write(block, 0, n);
        remaining -= n;
      }

    return buf.toByteArray();
  }

  public byte[] encode()
  {
    try
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out =
          new DataOutputStream(new GZIPOutputStream(baos));

        for (MemoryChunk mc : getMemoryReader())
          {
            out.writeInt(mc.getAddress());
            out.writeInt(mc.getSize());
            out.write(mc.getData(), 0, mc.getSize());
          }

        // Terminator read back as a final address by decode
        out.writeInt(-1);

        // Closing writes the gzip trailer, which must happen before the bytes are taken.
        out.close();
        return baos.toByteArray();
      }
    catch (Exception e)
      { throw new IllegalStateException("Failed to encode SparseMemory: " + e); }
  }

  public void clear()
  {
    parts.clear();
  }
}
