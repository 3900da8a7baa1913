/*
 * Changes only the framing of Keyword 2000 messages. encodeMessage adds the checksum after the
 * base encoding, and decodeMessage drops the last byte before the base decoding, so the base class
 * never sees a checksum.
 */
package itec.util.adapter;

/**
 * Keyword Protocol 2000 for an adapter whose driver passes the ISO 14230 frame as it is on the
 * line: the application appends the checksum (the sum of the frame's bytes, modulo 256) to what it
 * sends, and what it reads ends with the checksum, which is taken off. Everything else is as in
 * {@link Keyword2000Protocol}.
 */
public class NexiqKeyword2000Protocol extends Keyword2000Protocol
{
  public static final NexiqKeyword2000Protocol PROTOCOL = new NexiqKeyword2000Protocol();

  private NexiqKeyword2000Protocol()
  {
  }

  @Override
  public boolean implementsProtocol(Protocol p)
  {
    // Also satisfies a request for the plain Keyword 2000 protocol.
    return p == this || Keyword2000Protocol.PROTOCOL.implementsProtocol(p);
  }

  @Override
  public byte[] encodeMessage(Packet p) throws BusException
  {
    byte[] frame = super.encodeMessage(p);
    byte[] m = new byte[frame.length + 1];
    System.arraycopy(frame, 0, m, 0, frame.length);
    int sum = 0;
    // byte 0 is the init flag, not part of the frame
    for (int i = 1; i < frame.length; i++)
      sum += frame[i];
    // The bytes are signed, but the low byte of the sum, the only part kept, is the same as it
    // would be for unsigned bytes.
    m[frame.length] = (byte) sum;
    return m;
  }

  @Override
  public Packet decodeMessage(byte[] m, int offset, int len) throws BusException
  {
    return super.decodeMessage(m, offset, len - 1);
  }
}
