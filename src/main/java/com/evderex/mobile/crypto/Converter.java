/*
 * Serializes values to and from a big-endian byte layout, with one class serving both directions:
 * the encoding flag decides whether each convert call writes its argument at position or reads and
 * returns the value stored there. Callers make the same sequence of convert calls in both
 * directions, so the order of fields in a Convertable defines the format. In encoding mode a null
 * buffer makes every call only advance position, which the static helpers use as a first pass to
 * measure the size before allocating and writing. Decoding checks each read against limit and
 * throws a data-format error when bytes run short.
 */
package com.evderex.mobile.crypto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * A class for encoding and decoding to/from binary objects.
 */
public class Converter {
	public boolean encoding;
	protected byte[] buffer;
	/**
	 * Offset of the next byte, shared by every convert call and advanced by each one.
	 */
	protected int position;
	/**
	 * Checked only when decoding; the encoding paths never compare against it.
	 */
	protected int limit;		
	
	public Converter(boolean encoding) {
		this.encoding = encoding;
		this.buffer = null;
		this.position = 0;
		this.limit = 0;
	}

    /**
     * Masks off sign extension so byte 0x80 becomes 128 rather than -128 before it is shifted and
     * ORed.
     */
    private static int toUnsignedInt(byte value) {
        return value & 0xff;
    }

    private static long toUnsignedLong(byte value) {
        return value & 0xffL;
    }
	
	/**
	 * Returns the number of bytes written; with a null buffer nothing is written and the result is
	 * only the encoded size of a.
	 */
	public static int convertBigInteger(byte[] buffer, BigInteger a) throws ErrorException {
		Converter cnv = new Converter(true);
		cnv.buffer = buffer;
		cnv.convert(a);
		return cnv.position;
	}

	/**
	 * Reads four bytes starting at i as a big-endian value, so 01 02 03 04 gives 0x01020304.
	 */
	public static int getBE4(byte[] buffer, int i) {
		return ( (Converter.toUnsignedInt(buffer[i+0]) << 24) |
	             (Converter.toUnsignedInt(buffer[i+1]) << 16) |
	             (Converter.toUnsignedInt(buffer[i+2]) <<  8) |
	             (Converter.toUnsignedInt(buffer[i+3])) );
	}

	public static long getBE8(byte[] buffer, int i) {
	    return ( (Converter.toUnsignedLong(buffer[i+0]) << 56) |
	             (Converter.toUnsignedLong(buffer[i+1]) << 48) |
	             (Converter.toUnsignedLong(buffer[i+2]) << 40) |
	             (Converter.toUnsignedLong(buffer[i+3]) << 32) | 
	             (Converter.toUnsignedLong(buffer[i+4]) << 24) | 
	             (Converter.toUnsignedLong(buffer[i+5]) << 16) | 
	             (Converter.toUnsignedLong(buffer[i+6]) << 8) |
	             (Converter.toUnsignedLong(buffer[i+7])) );
	}

	public static void setBE2(byte[] buffer, int i, short val) {
		buffer[i+0] = (byte)(val >> 8);
		buffer[i+1] = (byte)(val);
	}

	public static void setBE4(byte[] buffer, int i, int val) {
		buffer[i+0] = (byte)(val >> 24);
		buffer[i+1] = (byte)(val >> 16);
		buffer[i+2] = (byte)(val >> 8);
		buffer[i+3] = (byte)(val);
	}

	public static void setBE8(byte[] buffer, int i, long val) {
		buffer[i+0] = (byte)(val >> 56);
		buffer[i+1] = (byte)(val >> 48);
		buffer[i+2] = (byte)(val >> 40);
		buffer[i+3] = (byte)(val >> 32);
		
		buffer[i+4] = (byte)(val >> 24);
		buffer[i+5] = (byte)(val >> 16);
		buffer[i+6] = (byte)(val >> 8);
		buffer[i+7] = (byte)(val);
	}
	
	/**
	 * Reserves a two-byte length slot and returns its offset, which must be passed to endStruct
	 * after the struct's fields.
	 */
	public int beginStruct() throws ErrorException {
		int ret = position;
		advance(2);
		return ret;
	}
	
	public boolean convert(boolean val) throws ErrorException {
		return (convert( (byte)(val ? 1 : 0) ) != 0);
	}
	
	public void endStruct(int prevPos) throws ErrorException {
		// The body size leaves out the two-byte slot, so a struct begun at 10 and ended at 20 has
		// size 8.
		int size = position - prevPos - 2;
		if (encoding) {
			if (buffer != null)
				Converter.setBE2(buffer, prevPos, (short) size);
		} else {
			// The stored size may exceed what was read, and the rest is skipped: stored 12 and
			// read 8 advances by 4. A stored size smaller than what was read throws.
			short structSize = Converter.getBE2(buffer, prevPos);
			if (structSize < size)
				setError();
			advance(structSize - size);
		}
	}
	
	public static short getBE2(byte[] buffer, int i) {
	    return (short)( (Converter.toUnsignedShort(buffer[i+0]) << 8) |
	             (Converter.toUnsignedShort(buffer[i+1])) );
	}

	/**
	 * Throws rather than returning a flag, so every decode read stops at limit.
	 */
	public void ensureAvailable(int length) throws ErrorException {
		if (position + length > limit)
			setError();
	}
	
	public void advance(int delta) {
		position += delta;	
	}
	
	/**
	 * Encoding with a null buffer still advances, which keeps size-measuring passes accurate.
	 */
	public byte convert(byte val) throws ErrorException {
		if (encoding) {
			if (buffer != null)
				buffer[position] = val;
		} else {
			ensureAvailable(1);
			val = buffer[position];
		}
		advance(1);
		return val;
	}
	
	/**
	 * Measures with a null buffer first, then allocates exactly that size and encodes again.
	 */
	public static byte[] convertBigInteger(BigInteger a) throws ErrorException {
		int size = Converter.convertBigInteger(null, a);
		byte[] buffer = new byte[size];
		Converter.convertBigInteger(buffer, a);
		return buffer;
	}
	
	public short convert(short val) throws ErrorException {
		if (encoding) {
			if (buffer != null)
				Converter.setBE2(buffer, position, val);
		} else {
			ensureAvailable(2);
			val = Converter.getBE2(buffer, position);
		}
		advance(2);
		return val;
	}
	
	public static BigInteger convertBigInteger(byte[] buffer) throws ErrorException {
		Converter cnv = new Converter(false);
		cnv.buffer = buffer;
		cnv.limit = buffer.length;
		BigInteger a = cnv.convert( (BigInteger) null );
		return a;
	}

	public int convert(int val) throws ErrorException {
		if (encoding) {
			if (buffer != null)
				Converter.setBE4(buffer, position, val);
		} else {
			ensureAvailable(4);
			val = Converter.getBE4(buffer, position);
		}
		advance(4);
		return val;
	}
	
	public long convert(long val) throws ErrorException {
		if (encoding) {
			if (buffer != null)
				Converter.setBE8(buffer, position, val);
		} else {
			ensureAvailable(8);
			val = Converter.getBE8(buffer, position);
		}
		advance(8);
		return val;
	}
	
	public byte convertVersion(byte val) throws ErrorException {
		return convert(val);
	}
	
	/**
	 * Written as a two-byte big-endian count of UTF-8 bytes followed by those bytes; the count is
	 * in bytes, so a two-byte character adds 2.
	 */
	public String convert(String str) throws ErrorException {
		byte[] b = new byte[0];
		
		short len = 0;
		if (encoding) {
			try {
				b = str.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			len = (short) b.length;
		}
		// The same call writes len when encoding and replaces it with the stored length when
		// decoding.
		len = convert(len);
	
		if (encoding) {
			if (buffer != null)
				System.arraycopy(b, 0, buffer, position, len);
		} else {
			ensureAvailable(len);
			try {
				str = new String(buffer, position, len, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				str = "";
			}
		}
		advance(len);
		
		return str;
	}
	
	/**
	 * Uses the same two-byte length prefix as strings; when decoding, the argument is ignored and
	 * a fresh copy of the bytes is returned.
	 */
	public byte[] convert(byte[] aData) throws ErrorException {
		
		short dataSize = 0;
		if (encoding) {
			dataSize = (short) aData.length;
		}
		dataSize = convert(dataSize);
		
		if (encoding) {
			if (buffer != null)
				System.arraycopy(aData, 0, buffer, position, dataSize);
		} else {
			ensureAvailable(dataSize);
			aData = Arrays.copyOfRange(buffer, position, position + dataSize);
		}
		advance(dataSize);
		
		return aData;
	}
	
	/**
	 * Stored as a signum byte and then the magnitude as a length-prefixed byte array, so -5
	 * becomes FF 00 01 05.
	 */
	public BigInteger convert(BigInteger a) throws ErrorException {
		if (encoding) {
			byte signum = (byte) a.signum();
			convert(signum);
			BigInteger absA = signum < 0 ? a.negate() : a;
			byte[] b = absA.toByteArray();
			convert(b);
		} else {
			byte signum = convert((byte) 0);
			byte[] b = convert((byte[]) null);
			a = new BigInteger(signum, b);
		}
		return a;
	}

	/**
	 * Encodes into buffer, or only measures when buffer is null, and returns the number of bytes
	 * used.
	 */
	public static int convert(byte[] buffer, Convertable convertable) throws ErrorException {
		Converter cnv = new Converter(true);
		cnv.buffer = buffer;
		convertable.convert(cnv);
		return cnv.position;
	}
	
	public static byte[] convert(Convertable convertable) throws ErrorException {
		int sz = convert(null, convertable);
		byte[] buffer = new byte[sz];
		convert(buffer, convertable);
		return buffer;
	}
	
	/**
	 * Decodes into an existing object, reading no further than the end of buffer.
	 */
	public static void convert(Convertable convertable, byte[] buffer) throws ErrorException {
		Converter cnv = new Converter(false);
		cnv.buffer = buffer;
		cnv.limit = buffer.length;
		convertable.convert(cnv);
	}

	private static short toUnsignedShort(byte value) {
		return (short)( ((short)value) & 0xff );
	}

    /**
     * Always throws, so a call ends the current conversion.
     */
    public static void setError() throws ErrorException {
        throw new ErrorException(ErrorException.DATA_FORMAT_ERROR);
    }
}
