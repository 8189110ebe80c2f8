package com.evderex.mobile.crypto.hmacsha1;

import java.util.Arrays;

/**
 * SHA-1 whose chaining state can be exported and restored, so a hash can be resumed from a shared
 * intermediate state.
 */
final class SharedSHA1
{
	private int hashA=0X67452301; 
	private int hashB=0XEFCDAB89;
	private int hashC=0X98BADCFE;
	private int hashD=0X10325476;
	private int hashE=0XC3D2E1F0;
	private final int[] schedule=new int[80];
	int wordIndex=0;
	int byteIndex=0;
	int totalBytes=0;
	private int workA;
	private int workB;
	private int workC;
	private int workD;
	private int workE;

	public SharedSHA1()
	{
		Arrays.fill(schedule,0,16,0);
	}

	private final int rotateLeft(int v, int n)
	{
		return ((v << n) | (v >>> (32-n)));
	}

	public static void writeInt(byte a[], int i, int v)
	{
		a[i + 0] = (byte) (v >> 24);
		a[i + 1] = (byte) (v >> 16);
		a[i + 2] = (byte) (v >> 8);
		a[i + 3] = (byte) v;
	}

	private final void writeState(byte a[], int i)
	{
		writeInt(a,i+0,hashA);
		writeInt(a,i+4,hashB);
		writeInt(a,i+8,hashC);
		writeInt(a,i+12,hashD);
		writeInt(a,i+16,hashE);
	}

	public byte[] finish()
	{
		byte[] b=new byte[20];
		finishInto(b,0);
		return b;
	}

	public final void processBlock()
	{
		// Expands the 16 message words to 80 in place; the word buffer must hold a full block when
		// this runs.
		for (int r=16;r<=79;r++) schedule[r]=rotateLeft(schedule[r-3]^schedule[r-8]^schedule[r-14]^schedule[r-16],1);
		workA=hashA; workB=hashB; workC=hashC; workD=hashD; workE=hashE;
		int r=0; for (;r<20;r++) round(r,((workB&workC)|(~workB&workD))+0X5A827999);
		for (;r<40;r++) round(r,(workB^workC^workD)+0X6ED9EBA1);
		for (;r<60;r++) round(r,(workB&workC|workB&workD|workC&workD)+0X8F1BBCDC);
		for (;r<80;r++) round(r,(workB^workC^workD)+0XCA62C1D6);
		hashA+=workA; hashB+=workB; hashC+=workC; hashD+=workD; hashE+=workE;
		// Clears the message words, because updateByte ORs bytes into them and depends on zeroed
		// slots.
		byteIndex=0; wordIndex=0; Arrays.fill(schedule,0,16,0);
	}

	public final byte[] getState()
	{
		byte[] a=new byte[20];
		writeState(a,0);
		return a;
	}

	/**
	 * Resumes from a 20-byte state. The length must count the bytes already hashed, so the final
	 * length field covers them.
	 */
	public final void restore(byte[] state, int length)
	{
		Arrays.fill(schedule, 0,16,0);
		hashA=readInt(state,0);
		hashB=readInt(state,4);
		hashC=readInt(state,8);
		hashD=readInt(state,12);
		hashE=readInt(state,16);
		byteIndex=0;
		wordIndex=0;
		totalBytes=length;
	}

	private void updateByte(byte b)
	{
		int n=(3-byteIndex)*8;
		// Bytes are packed big-endian; byteIndex 0 goes to bits 24 to 31.
		schedule[wordIndex]|=((b<<n)&(0XFF<<n));
		byteIndex++;
		if (byteIndex==4) { byteIndex=0; wordIndex++; }
		if (wordIndex<16) return;
		processBlock();
	}

	private final void round(int t, int k)
	{
		int tmp=rotateLeft(workA,5)+workE+schedule[t]+k; workE=workD; workD=workC;
		workC=rotateLeft(workB,30); workB=workA; workA=tmp;
	}

	public void update(byte[] message, int offset, int length)
	{
		totalBytes+=length;
		while (length>0) { updateByte(message[offset]); length--; offset++; }
	}

	public void finishInto(byte[] out, int offset)
	{
	    // Add padding bits
		updateByte((byte) 128);
	    // Is there too little space in the last word for the length?
		if (wordIndex*4+byteIndex>56)
		{
	        // Yes. Fill up this block with zeros, and construct one
	        // more. The only exception is if byteIndex==0 and
	        // wordIndex==0 (meaning that the next bit position is 0
	        // of word 0 of the block), in which case we can skip this
			while (wordIndex>0) updateByte((byte) 0);
	    }
	    // Pad-out the rest of the block with zeros.
		while (wordIndex<14) { updateByte((byte) 0); }
	    // Write two words for the block length high and low bits
		schedule[14]=0;
		// Only the low 32 bits of the bit length are written, and the upper word is zero, so
		// totalBytes*8 wraps for inputs of 512 MiB or more.
		schedule[15]=totalBytes*8;
	    // And do the final processing on the block
		wordIndex=16;
		byteIndex=0;
		processBlock();
	    // Write the state (five-words/20-bytes) of the block using the input parameters.
	    writeState(out,offset);
	}

	public static int readInt(byte a[], int i)
	{
		// Big-endian; only the top byte keeps its sign, and that sign moves into bit 31.
		return (((a[i+0]<<24)|((a[i+1]&0XFF)<<16)|((a[i+2]&0XFF)<<8))|(a[i+3]&0XFF));
	}
}
