/*
 * Wraps a native library of big-number, elliptic-curve and symmetric-cipher routines in small Java
 * classes, each instance holding one native handle as a long. Loading the class loads the shared
 * library, checks its init call, and builds the three named curves, which is why the per-thread
 * arithmetic context has to exist first. BigNum, ECPoint, ECKey and Cipher methods pass their
 * handles, together with the owning objects and, where needed, the calling thread's context,
 * through public one-line wrappers to private native functions. Most operations return a fresh
 * object owning a new handle, and finalizers release the handles. BigNum and ECPoint also have a
 * length-prefixed serialization driven by Converter.
 */
package com.evderex.mobile.crypto;

import com.evderex.mobile.crypto.dycrypto.DYCrypto;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.EllipticCurve;
import java.util.Arrays;

public final class NativeCrypto {
	/**
	 * Command codes for Cipher.ctrl. The CCM and GCM entries share the numbers 9, 16 and 17 for IV
	 * length, get-tag and set-tag, so what a code means depends on the cipher mode the context was
	 * initialized with.
	 */
	public static final int EVP_CTRL_CCM_GET_TAG = 16;
	public static final int EVP_CTRL_CCM_SET_IVLEN = 9;
	public static final int EVP_CTRL_CCM_SET_L = 20;
	public static final int EVP_CTRL_CCM_SET_MSGLEN = 21;
	public static final int EVP_CTRL_CCM_SET_TAG = 17;
	public static final int EVP_CTRL_COPY = 8;
	public static final int EVP_CTRL_GCM_GET_TAG = 16;
	public static final int EVP_CTRL_GCM_IV_GEN = 19;
	public static final int EVP_CTRL_GCM_SET_IVLEN = 9;
	public static final int EVP_CTRL_GCM_SET_IV_FIXED = 18;
	public static final int EVP_CTRL_GCM_SET_TAG = 17;
	public static final int EVP_CTRL_GET_RC2_KEY_BITS = 2;
	public static final int EVP_CTRL_GET_RC5_ROUNDS = 4;
	public static final int EVP_CTRL_INIT = 0;
	public static final int EVP_CTRL_PBE_PRF_NID = 7;
	public static final int EVP_CTRL_RAND_KEY = 6;
	public static final int EVP_CTRL_SET_KEY_LENGTH = 1;
	public static final int EVP_CTRL_SET_RC2_KEY_BITS = 3;
	public static final int EVP_CTRL_SET_RC5_ROUNDS = 5;

	// per-thread BN_CTX, must be initialized before the curves below are built
	private static final ThreadLocal<Long> threadContext = new ThreadLocal<Long>() {
		// Each thread gets its own arithmetic context the first time currentContext is called on
		// it, so concurrent callers never share one. The curve constructors in the static block
		// below call currentContext on the loading thread.
		@Override public Long initialValue() { return newBnContext(); }
		// The native context is freed only through this override, so a thread's context is
		// released when remove() is called on it.
		@Override public void remove() { freeBnContext(get()); super.remove(); }
	};

	static {
		// The library must be loaded before init() or any other native method can run. If init
		// reports failure, class initialization fails, and every later use of NativeCrypto fails
		// with it.
		System.loadLibrary("dymobilesdk");
		
		if (!init())
			throw new RuntimeException("Can't load boringssl library");

		// Each curve is stored both in the lookup array and in its named field. The byte argument
		// becomes dyadicId, which findByDyadicID matches. The last argument is the nid that builds
		// the native group and that find matches.
		ECCurve.curves[0] = ECCurve.P256 = new ECCurve(256, (byte) 0, 415); // #define NID_X9_62_prime256v1            415
		ECCurve.curves[1] = ECCurve.P384 = new ECCurve(384, (byte) 1, 715); // #define NID_secp384r1                   715
		ECCurve.curves[2] = ECCurve.P521 = new ECCurve(521, (byte) 2, 716); // #define NID_secp521r1                   716
	}
	
	// Big Number
   public static final class BigNum {
   	/**
   	 * Native handle owned by this object and freed in finalize; zero means no handle was ever set.
   	 */
   	private long pointer;
   	
   	/**
   	 * Static accessor through which the outer class and the other nested classes read the handle.
   	 */
   	public static long getPointer(BigNum bn) {
   		return bn.pointer;
   	}
   	
   	public static BigNum fromBin(byte[] bin) {
   		return fromBin(bin, 0, bin.length);
   	}
   	
   	/**
   	 * Reads bin[off..off+len) as an unsigned big-endian magnitude, as BN_bin2bn does, so the
   	 * result is never negative. For example, {0x01, 0x2C} gives 300.
   	 */
   	public static BigNum fromBin(byte[] bin, int off, int len) {
   		return new BigNum( NativeCrypto.fromBytes(bin,off,len) );
   	}
   	
   	public static BigNum gcd(BigNum n1, BigNum n2) {
   		return new BigNum( NativeCrypto.gcd2( n1, n1.pointer, n2, n2.pointer, NativeCrypto.currentContext() ) );
   	}
   	
   	public static BigNum generatePrime(int numBits, boolean prime) {
   		return new BigNum( NativeCrypto.generatePrime2(numBits, prime) );
   	}
   	
   	/**
   	 * BN_rand_range picks a value r with 0 <= r < range, so the result can be zero but never
   	 * reaches range.
   	 */
   	public static BigNum randRange(BigNum range) {
   		return new BigNum( NativeCrypto.randRange2(range,range.pointer) );
   	}
   	
		/**
		 * Takes ownership of an existing handle that finalize will free, so the same handle must
		 * not be wrapped by two objects.
		 */
		public BigNum(long pointer) { this.pointer = pointer; }
   	
   	public BigNum() { this.pointer = NativeCrypto.newBn(); }
		
		public BigNum(int x) { this.pointer = NativeCrypto.fromInt(x); }

		public BigNum add(BigNum n) { return new BigNum( NativeCrypto.add2(this, pointer, n, n.pointer) ); }
		
		/**
		 * The int overloads wrap the int in a temporary BigNum and delegate, which costs one extra
		 * native allocation that is freed when the temporary is finalized.
		 */
		public BigNum add(int x) { return add( new BigNum(x) ); }
		
		public BigNum addMod(BigNum n, BigNum m) {
			return new BigNum( NativeCrypto.addMod2( this, pointer, n, n.pointer, m, m.pointer, NativeCrypto.currentContext() ) );
		}
   	
		public BigNum addMod(int x, BigNum m) { return addMod( new BigNum(x), m ); }
		
		/**
		 * Passes through the native comparison result: negative, zero or positive as this is less
		 * than, equal to or greater than n.
		 */
		public int compareTo(BigNum n) { return NativeCrypto.compare( this, pointer, n, n.pointer ); }
		
		public int compareTo(int x) { return compareTo( new BigNum(x) ); }
		
		/**
		 * Yields a separate native handle, so finalizing either object leaves the other usable.
		 */
		public BigNum copy() { return new BigNum(NativeCrypto.duplicate( this, pointer )); }
		
		public BigNum div(BigNum n) {
			return new BigNum( NativeCrypto.divide( this, pointer, n, n.pointer, NativeCrypto.currentContext() ) );
		}
   	
		/**
		 * Uses a clearing free, so the digits are wiped before the memory is released. The zero
		 * check skips objects that never received a handle.
		 */
		@Override
		public void finalize() { if (pointer!=0) NativeCrypto.freeBigNum(pointer); }
   	
		public BigNum invMod(BigNum m) {
			return new BigNum( NativeCrypto.invMod2(this, pointer, m, m.pointer, NativeCrypto.currentContext()) );
		}
   	
		public boolean isOdd() { return NativeCrypto.isOdd2(this,pointer); }
		
		public boolean isZero() { return NativeCrypto.isZero2(this, pointer); }
   	
		/**
		 * Shifts by n bits into a new number; for example, 5.lshift(3) gives 40 and 40.rshift(3)
		 * gives 5.
		 */
		public BigNum lshift(int n) { return new BigNum(NativeCrypto.shiftLeft( this, pointer, n )); }
   	
		public BigNum mod(BigNum m) { return new BigNum( NativeCrypto.modulo( this, pointer, m, m.pointer, NativeCrypto.currentContext() ) ); }
   	
		public BigNum mul(BigNum n) { return new BigNum(NativeCrypto.multiply( this, pointer, n, n.pointer, NativeCrypto.currentContext() )); }
		
		public BigNum mul(int x) { return mul( new BigNum(x) ); }
   	
		public BigNum mulMod(BigNum n, BigNum m) {
			return new BigNum( NativeCrypto.mulMod2( this, pointer, n, n.pointer, m, m.pointer, NativeCrypto.currentContext() ) );
		}
		
		public BigNum mulMod(int x, BigNum m) { return mulMod( new BigNum(x), m ); }
		
		public BigNum negate() { return new BigNum( NativeCrypto.negate2( this, pointer ) ); }
   	
		/**
		 * Counts significant bits; for example, 255 gives 8 and 256 gives 9.
		 */
		public int numBits() { return NativeCrypto.numBits2( this, pointer ); }
   	
		public BigNum pow(BigNum n) { return new BigNum( NativeCrypto.power( this, pointer, n, n.pointer, NativeCrypto.currentContext() ) ); }
		
		public BigNum pow(int x) { return pow( new BigNum(x) ); }
   	
		public BigNum powMod(BigNum n, BigNum m) {
			return new BigNum( NativeCrypto.powMod( this, pointer, n, n.pointer, m, m.pointer, NativeCrypto.currentContext() ) );
		}
		
		public BigNum powMod(int x, BigNum m) { return powMod( new BigNum(x), m ); }
   	
		public BigNum rshift(int n) { return new BigNum( NativeCrypto.shiftRight(this, pointer, n) ); }
   	
		public int sign() { return NativeCrypto.sign(this, pointer); }
   	
		public BigNum sqr() { return new BigNum( NativeCrypto.square( this, pointer, NativeCrypto.currentContext() ) ); }
		
		public BigNum sub(BigNum n) { return new BigNum( NativeCrypto.subtract( this, pointer, n, n.pointer ) ); }
		
		public BigNum sub(int x) { return sub( new BigNum(x) ); }
   	
		public BigNum subMod(BigNum n, BigNum m) {
			return new BigNum( NativeCrypto.subMod2( this, pointer, n, n.pointer, m, m.pointer, NativeCrypto.currentContext() ) );
		}
   	
		public BigNum subMod(int x, BigNum m) { return subMod( new BigNum(x), m ); }
   	
		/**
		 * Makes two passes: the first, with a null array, only returns the byte count, and the
		 * second fills an array of exactly that size. For example, 0x1234 gives {0x12, 0x34}.
		 */
		public byte[] toBin() {
			byte[] bin = new byte[ toBin(null, 0) ];
			toBin(bin, 0);
			return bin;
		}
		
		/**
		 * Callers in this class pass null to get the magnitude's byte count, and an array to write
		 * it starting at off.
		 */
		public int toBin(byte[] bin, int off) { return NativeCrypto.toBytes( this, pointer, bin, off ); }
		
		/**
		 * Left-pads to a fixed width. A value needing 30 bytes with len 32 is written at offset 2
		 * of a new zeroed array, leaving two leading zero bytes. It requires len >= size, which
		 * only the assert checks.
		 */
		public byte[] toBin(int len) {
			int size = toBin(null, 0);
         assert len >= size;
			byte[] bytes = new byte[len];
			toBin(bytes, len-size);
			return bytes;
		}
   	
		/**
		 * Does the same padding in the caller's array. The first len-size bytes from off are
		 * zeroed, then the magnitude is written right after them and ends at off+len. Inside the
		 * fill call, off is read as the start index before off+=i updates it, so after that call
		 * it points where the magnitude begins.
		 */
		public void toBin(byte[] bin, int off, int len) {
			int i = len - toBin(null, 0);
         assert i >= 0;
			Arrays.fill(bin, off, off+=i, (byte) 0);
			NativeCrypto.toBytes( this, pointer, bin, off );
		}
		
   	// conversion
		
		public static byte[] convert(BigNum n) throws ErrorException {
			byte[] bin = new byte[ convert(null, n) ];
			convert(bin,n);
			return bin;
		}
		
		/**
		 * Decodes one value from the start of bin; the array length bounds how far the Converter
		 * may read.
		 */
		public static BigNum convert(byte[] bin) throws ErrorException {
			Converter conv = new Converter(false);
			conv.buffer = bin;
			conv.length = bin.length;
			return convertBigNum(conv,null);
		}
		
		/**
		 * Encodes n into bin and returns conv.offset as the number of bytes produced. With bin
		 * null nothing is written, but skip still advances the offset, so the return value is the
		 * encoded size that convert(BigNum) uses to size its array.
		 */
		public static int convert(byte[] bin, BigNum n) throws ErrorException {
			Converter conv = new Converter(true);
			conv.buffer = bin;
			convertBigNum(conv,n);
			return conv.offset;
		}
		
		/**
		 * Layout: one sign byte, a short magnitude length, then the magnitude bytes from toBin.
		 * For example, 300 encodes a non-negative sign byte, length 2, then 0x01 0x2C.
		 * Converter.convert receives the real value when encoding and 0 when decoding, and its
		 * result is the field value in both modes, so bn may be null when decoding.
		 */
		public static BigNum convertBigNum(Converter conv, BigNum bn) throws ErrorException {
			byte sign = conv.convert( conv.encoding ? (byte) bn.sign() : 0 );
			short  len = conv.convert( conv.encoding ? (short) bn.toBin(null,0) : 0 );
			
			// When decoding, checkAvailable(len) is called before fromBin reads len bytes at the
			// current offset. A negative sign byte then negates the magnitude, which fromBin
			// always reads as non-negative.
			if (conv.encoding) {
				if (conv.buffer!=null) bn.toBin(conv.buffer, conv.offset);
			} else {
				conv.checkAvailable(len);
				bn = BigNum.fromBin(conv.buffer,conv.offset,len);
				if (sign < 0) bn = bn.negate();
			}
			// Advances the offset in both modes, including size-only encoding with a null buffer,
			// so the offset always equals the bytes consumed or produced.
			conv.skip(len);
         return bn;
		}
		
		/**
		 * Layout: a short element count followed by each element in the convertBigNum format.
		 * Decoding ignores bns and allocates a new array of the read length. Encoding a null array
		 * writes a count of 0, and the array length is cast to short.
		 */
		public static BigNum[] convertBigNums(Converter c, BigNum[] bns) throws ErrorException {
			short len = c.convert( bns==null ? 0 : (short) bns.length );
			if (!c.encoding) bns = new BigNum[ len ];
			for (short i=0; i<len; i++) bns[i] = convertBigNum(c, bns[i]);
			return bns;
		}
	}

	// Elliptic Curve
   public static final class ECCurve {
   	/**
   	 * Three-slot table filled by the NativeCrypto static block. find and findByDyadicID scan it in
   	 * order and return null when no slot matches.
   	 */
   	protected static ECCurve[] curves = new ECCurve[3];
   	public static ECCurve P256, P384, P521;
   	
   	// Runs the NativeCrypto static initializer, which fills the slots above.
   	static { NativeCrypto.getP256(); }
   			
   	/**
   	 * Numeric curve id, used to build native groups and keys and written first by convertECPoint.
   	 */
   	public int nid;
   	/**
   	 * Bytes per coordinate, which sets the octet sizes below and the ECDH output length.
   	 */
   	public int byteLength;
   	public byte dyadicId; // vendor-specific curve id
   	
   	/**
   	 * Finds a curve by its nid; for example, find(715) returns P384, and an unknown nid gives
   	 * null.
   	 */
   	public static ECCurve find(int nid) {
   		for (int i=0; i<curves.length; i++) 
   			if (curves[i].nid == nid) return curves[i];
   		return null;
   	}
   	
   	/**
   	 * Finds a curve by its dyadicId; for example, findByDyadicID(2) returns P521.
   	 */
   	public static ECCurve findByDyadicID(int id) {
   		for (int i=0; i<curves.length; i++)
   			if (curves[i].dyadicId == id) return curves[i];
   		return null;
   	}
   	
   	/**
   	 * Group handle that every point and key operation on this curve needs; points keep only their
   	 * curve and reach the handle through getGroupPointer.
   	 */
   	private long groupPointer;
   	public BigNum order;
   	public ECPoint generator; 
   	
   	public BigNum prime, curveA, curveB;
   	
   	public static long getGroupPointer(ECCurve curve) { return curve.groupPointer; } 
   	
   	/**
   	 * Builds the native group from nid first, because every later call here needs it. It then
   	 * precomputes generator multiples to speed up later scalar multiplication, and copies the
   	 * order, generator and field parameters p, a and b into Java-owned objects. byteLength rounds
   	 * bits up to whole bytes: 256 gives 32, 384 gives 48 and 521 gives 66.
   	 */
   	public ECCurve(int bitLength, byte dyadicId, int nid) {
   		this.dyadicId = dyadicId;
   		this.nid = nid;
   		this.byteLength=(bitLength + 7) / 8;
   		this.groupPointer = NativeCrypto.newGroupByCurve(nid);
   		NativeCrypto.precomputeMult(this, this.groupPointer, NativeCrypto.currentContext());
   		order = new BigNum( NativeCrypto.getOrder(this, this.groupPointer, NativeCrypto.currentContext()) );
      	generator = new ECPoint(this, NativeCrypto.getGenerator(this, groupPointer));
      	
      	prime = new BigNum( NativeCrypto.getCurveP(this, groupPointer, NativeCrypto.currentContext()) );
      	curveA = new BigNum( NativeCrypto.getCurveA(this, groupPointer, NativeCrypto.currentContext()) );
      	curveB = new BigNum( NativeCrypto.getCurveB(this, groupPointer, NativeCrypto.currentContext()) );
   	}
   	
   	/**
   	 * Random scalar in [0, order) from BigNum.randRange; it can be zero.
   	 */
   	public BigNum rand() { return BigNum.randRange(order); }
   	
   	/**
   	 * Uncompressed point size: a prefix byte plus two coordinates, so 65 bytes for P256, 97 for
   	 * P384 and 133 for P521.
   	 */
   	public int getPointOctSize() { return 1 + 2*byteLength; }
   	
   	/**
   	 * Serializes each parameter with BigNum.convert and passes those bytes to
   	 * DYCrypto.BigIntConverter to get a BigInteger. It then builds the prime-field curve y^2 = x^3
   	 * + ax + b over p. Errors from the conversion propagate as ErrorException.
   	 */
   	public EllipticCurve toJAVACurve() throws ErrorException {
			DYCrypto.BigIntConverter b2i = new DYCrypto.BigIntConverter();

			BigInteger a = b2i.convert( BigNum.convert(this.curveA ) );
			BigInteger b = b2i.convert( BigNum.convert(this.curveB ) );
			BigInteger p = b2i.convert( BigNum.convert(this.prime) );
			ECFieldFp  f = new ECFieldFp(p);
			
			return new EllipticCurve(f, a, b);
   	}
	   	
   	/**
   	 * Compressed point size: a prefix byte plus x only, so 33 bytes for P256 and 67 for P521.
   	 */
   	public int getCompressedPointOctSize() { return 1 + byteLength; }
  	}
	
	// Elliptic Curve Point
   public static final class ECPoint {
   	/**
   	 * Native point handle owned by this object and freed in finalize.
   	 */
   	private long pointer;
   	
   	/**
   	 * Supplies the group handle for every native call on this point, so points passed to add, sub
   	 * or equ must use the same curve.
   	 */
   	public ECCurve curve;
	   
	   /**
	    * Allocates a new point in the curve's group; nothing here gives it coordinates.
	    */
	   public ECPoint(ECCurve curve) {
	   	this.curve = curve;
	   	this.pointer = NativeCrypto.newPoint(ECCurve.getGroupPointer(curve));
	   }

	   /**
	    * Takes ownership of a handle that a native call has just returned.
	    */
	   public ECPoint(ECCurve curve, long pointer) {
	   	this.curve = curve;
	   	this.pointer = pointer;	   	
	   }
	   
	   public static long getPointer(ECPoint point) { return point.pointer; }
	   
		/**
		 * Returns the sum this + p as a new point.
		 */
		public ECPoint add(ECPoint p) { 
		   return new ECPoint(curve, 
		   		NativeCrypto.addPoints( ECCurve.getGroupPointer(curve), this, pointer, p, p.pointer, NativeCrypto.currentContext() ) );
		}
	   
		public ECPoint copy() { 
		   return new ECPoint(curve, 
		   		NativeCrypto.duplicatePoint( ECCurve.getGroupPointer(curve), this, pointer ) );
		}
		
		/**
		 * EC_POINT_cmp returns 0 for equal points, so any other result, including an error code,
		 * gives false.
		 */
		public boolean equ(ECPoint p) { 
			return NativeCrypto.comparePoints( ECCurve.getGroupPointer(curve), this, pointer, p, p.pointer, NativeCrypto.currentContext() ) == 0; }
		
		@Override
		public void finalize() { if (pointer!=0) NativeCrypto.freePoint(pointer); }
		
		public BigNum getX() { 
			return new BigNum( NativeCrypto.getAffineX( ECCurve.getGroupPointer(curve), this, pointer, NativeCrypto.currentContext() ) ); 
		}
		
		public BigNum getY() { 
			return new BigNum( NativeCrypto.getAffineY( ECCurve.getGroupPointer(curve), this, pointer, NativeCrypto.currentContext() ) ); 
		}
		
		/**
		 * Negates this point in place and returns nothing, unlike most methods here; sub depends
		 * on that.
		 */
		public void invert() { NativeCrypto.invertPoint( ECCurve.getGroupPointer(curve), this, pointer, NativeCrypto.currentContext() ); }
		
		/**
		 * True only for a positive native result, so an error result reads as not at infinity.
		 */
		public boolean isInfinity() { return NativeCrypto.isAtInfinity( ECCurve.getGroupPointer(curve), this, pointer)>0; }
		
		public boolean isOnCurve() { return NativeCrypto.isOnCurve2( ECCurve.getGroupPointer(curve), this, pointer, NativeCrypto.currentContext() )>0; }
		
		/**
		 * Scalar multiplication n·P, returned as a new point; ECKey.getPublicKey uses it with the
		 * generator.
		 */
		public ECPoint mul(BigNum n) { 
		   return new ECPoint(curve, 
		   		NativeCrypto.multiplyPoint( ECCurve.getGroupPointer(curve), this, pointer, n, n.pointer, NativeCrypto.currentContext() ) );
		}
		
		/**
		 * Copies p first because invert changes the point it is called on; this keeps the caller's
		 * p unchanged. It then computes this + (-p).
		 */
		public ECPoint sub(ECPoint p) {
			p = p.copy();
			p.invert(); // -point
         return new ECPoint(curve, 
        		NativeCrypto.addPoints( ECCurve.getGroupPointer(curve), this, pointer, p, p.pointer, NativeCrypto.currentContext() ) );
		}

		/**
		 * Sets this point from x and the parity bit of y. It returns true only when the native
		 * call returns a positive value.
		 */
		public boolean setCompressedCoordinates(BigNum x, int y_bit) { 
			return 0 < NativeCrypto.setCompressedCoordinates2( ECCurve.getGroupPointer(curve), this, pointer, x, x.pointer, y_bit,  NativeCrypto.currentContext() ); 
		}
		
		/**
		 * Wraps the uncompressed octets in a DER OCTET STRING: tag 0x04, then a length byte, or
		 * 0x81 plus the length when it exceeds 127. P256 gives 04 41 plus 65 bytes, 67 in total.
		 * P521 gives 04 81 85 plus 133 bytes, 136 in total. With buf null it only returns that
		 * size.
		 */
		public int toDer(byte[] buf, int off) {
			int bcl=curve.getPointOctSize();
         if (buf!=null) {
         	buf[off++] = (byte)4;
         	
         	if (bcl>127) buf[off++] = (byte)0x81;
     				
         	buf[off++] = (byte)bcl;   			
     				
     			NativeCrypto.pointToOctets( ECCurve.getGroupPointer(curve), this, pointer, buf, off, NativeCrypto.currentContext() );
         }
         return bcl + (bcl > 127 ? 3 : 2);		
		}
		
		public byte[] toDer() {
			byte[] bin = new byte[ toDer(null,0) ];
			toDer(bin,0);
			return bin;
		}
		
		/**
		 * With buf null it returns the compressed size, which toOctCompressed() uses to size its
		 * array before the second call writes it.
		 */
		public int toOctCompressed(byte[] buf, int off) { 
		return NativeCrypto.pointToOctetsCompressed( ECCurve.getGroupPointer(curve), this, pointer, buf, off, NativeCrypto.currentContext() );
		}
		
		public byte[] toOctCompressed() {
			byte[] bin = new byte[ toOctCompressed(null,0) ];
			toOctCompressed(bin,0);
			return bin;
		}
		
		
		/**
		 * Serializes the affine x and y with BigNum.convert, then converts each to a BigInteger
		 * through DYCrypto.BigIntConverter.
		 */
		public java.security.spec.ECPoint toJAVAECpoint() throws ErrorException {
			DYCrypto.BigIntConverter b2i = new DYCrypto.BigIntConverter();
			
			BigInteger x = b2i.convert( BigNum.convert(getX()) );
			BigInteger y = b2i.convert( BigNum.convert(getY()) );
		
			
			return new java.security.spec.ECPoint(x,y);
		}
		
   	// Conversion
		
		public static byte[] convert(ECPoint ep) throws ErrorException {
			byte[] bin = new byte[ convert(null, ep) ];
			convert(bin, ep);
			return bin;
		}
		
		/**
		 * Decodes one point from the start of bin; it returns null when the encoded nid is 0.
		 */
		public static ECPoint convert(byte[] bin) throws ErrorException {
			Converter conv = new Converter(false);
			conv.buffer = bin;
			conv.length = bin.length;
			return convertECPoint(conv,null);
		}
		
		/**
		 * Returns conv.offset as the number of bytes produced. With bin null only the offset
		 * advances, giving the size that convert(ECPoint) allocates.
		 */
		public static int convert(byte[] bin,ECPoint ep) throws ErrorException {
			Converter conv = new Converter(true);
			conv.buffer = bin;
			convertECPoint(conv, ep);
			return conv.offset;
		}
		
		/**
		 * Layout: an int nid, a short length, then the compressed octets. A null point, or one
		 * without a curve, encodes as nid 0 alone. Decoding a 0 returns null before anything else
		 * is read. On decode the curve is looked up by nid, and Converter.setError is called when
		 * no curve matches.
		 */
		public static ECPoint convertECPoint(Converter c, ECPoint p) throws ErrorException {
			int nid = c.convert(c.encoding && p!=null && p.curve!=null ? p.curve.nid : 0);
			
			if (nid == 0) return null;
			
			ECCurve curve = null;
			if (!c.encoding) {
				curve = ECCurve.find(nid);
				if (curve == null) Converter.setError();
			}
			
			// Uses the compressed size, cast to short, as the length field; on decode the read
			// length bounds fromOct.
			short  len = c.convert( c.encoding ? (short) p.toOctCompressed(null, 0) : (short) 0 );
			if (c.encoding) { if (c.buffer!=null) p.toOctCompressed(c.buffer, c.offset); }
			else { c.checkAvailable(len); p = fromOct(curve, c.buffer, c.offset, len); }
			c.skip(len);
			return p;
		}
		
		public static ECPoint fromDer(ECCurve curve, byte[] buf) { return fromDer(curve, buf, 0, buf.length); }
		
		/**
		 * Returns null on any mismatch. It expects tag 4, then a short-form length or 0x8N
		 * followed by N big-endian length bytes. The length must equal getPointOctSize and exactly
		 * the bytes remaining, and the first payload byte must be 4, so only uncompressed points
		 * are accepted.
		 */
		public static ECPoint fromDer(ECCurve curve, byte[] buf, int off, int len) {
			if ( len <= 0 ) return null;
			
			if ( buf[off++] != (byte)4 ) return null; len--;
			
			if ( len <= 0 ) return null;
			
			// b is a signed byte, so a long-form byte such as 0x81 arrives as -127. Masking with
			// 0x80 and 0x7F still yields the flag and the count; for P521, 04 81 85 gives l = 1
			// and b = 133.
			int b = buf[off++]; len--;
			if ( (b & 0x80) != 0x00 ) {
				int l = b & 0x7F;
				if ( len < l ) return null;
				
				b = 0; len-=l;
				for ( ; l > 0; l--) b =  b << 8 | (buf[off++] & 0xFF);
			}
			
			if ( b != curve.getPointOctSize() ) return null;
			
			if ( len != b ) return null;
			
			if ( buf[off] != 4 ) return null;
			
			return fromOct(curve, buf, off, b);
		}
		
		/**
		 * Returns null when the native parse gives a zero handle, for example when the bytes are
		 * not a valid encoding of a point on this curve.
		 */
		public static ECPoint fromOct(ECCurve curve, byte[] buf, int off, int len) {
			long pointer = NativeCrypto.octetsToPoint( ECCurve.getGroupPointer(curve), buf, off, len, NativeCrypto.currentContext() );
			if (pointer == 0) return null;
			else return new ECPoint(curve, pointer);
		}
   }
	
	public static final class ECKey {
		/**
		 * Zero until generate, setPrivateKey or setPublicKey creates a native key; finalize frees
		 * it and resets it to zero.
		 */
		private long nativeKey = 0;
		public ECCurve curve = null;
		
		@Override
		public void finalize() { if (nativeKey !=0) NativeCrypto.freeEcKey(nativeKey); nativeKey=0; }
		
		/**
		 * Output is sized to curve.byteLength, 32 bytes for P256. This needs a key holding a
		 * private value and a peer point on the same curve.
		 */
		public byte[] ecdh(ECPoint p) {
			byte[] out = new byte[ curve.byteLength ];
			NativeCrypto.computeEcdhKey(out, out.length, p, ECPoint.getPointer(p), this, nativeKey);
			return out;
		}
		
		/**
		 * Creates a native key for the curve's nid, generates a key pair in it, and only then
		 * stores the handle.
		 */
		public void generate(ECCurve curve) {
			this.curve = curve;
			long nk = NativeCrypto.newKeyByCurve(curve.nid);
			NativeCrypto.generateKey(this,nk);
			this.nativeKey = nk;
		} 
		
		/**
		 * The native accessor returns a value still owned by the key, so it is duplicated before
		 * wrapping. The returned BigNum's finalizer then frees only its own copy. It returns null
		 * when the key has no private value.
		 */
		public BigNum getPrivateKey() {
			long bn = NativeCrypto.getPrivateKeyPointer(this, nativeKey);
			
			if (bn == 0) return null;
			
			return new BigNum( NativeCrypto.duplicate(this, bn) );
		}
		
		/**
		 * Recomputed on every call as generator × private key, so it needs a private key to be
		 * present.
		 */
		public ECPoint getPublicKey() {
			return curve.generator.mul(getPrivateKey());
		}
		
		/**
		 * Creates a new native key for the curve and passes it only the private value;
		 * getPublicKey derives the public point from it.
		 */
		public void setPrivateKey(ECCurve curve, BigNum n) {
			this.curve = curve;	
			nativeKey = NativeCrypto.newKeyByCurve(curve.nid);
			NativeCrypto.setPrivateKey2(this, nativeKey, n, BigNum.getPointer(n));
		}
         
		/**
		 * Duplicates ep so the native key gets its own point handle, separate from ep's, which
		 * ep's finalizer frees. The owner argument is null because the duplicate has no Java
		 * wrapper.
		 */
		public void setPublicKey(ECCurve curve, ECPoint ep) {
			this.curve = curve;
			nativeKey = NativeCrypto.newKeyByCurve(curve.nid);
			long point = NativeCrypto.duplicatePoint(ECCurve.getGroupPointer(curve), ep, ECPoint.getPointer(ep) );
         NativeCrypto.setPublicKey2(this, nativeKey, null, point);
      }
		
		/**
		 * True only when the native verification returns exactly 1; any other result gives false.
		 */
		public boolean verifyECDSA(byte[] hash, BigNum r, BigNum s) { 
			return 1 == NativeCrypto.verifyEcdsa(this, nativeKey, hash, r, BigNum.getPointer(r), s, BigNum.getPointer(s));
		}
	}
	
	// Cipher context
	public static final class Cipher {
		/**
		 * Native cipher context created per instance and freed in finalize.
		 */
		private long context;		
		public Cipher() { context = NativeCrypto.newCipherContext(); }
		
		public int cipherFinal(byte[] out, int outOffset) {
			return NativeCrypto.cipherFinal2(this, context, out, outOffset);
		}
		
		/**
		 * Use order: cipherInit with a type handle from one of the getXType methods, key, IV and
		 * opmode, then cipherUpdate for each chunk, then cipherFinal. ctrl can be called between
		 * them with the EVP_CTRL codes, for example for GCM tags. Each return value is passed
		 * through unchanged.
		 */
		public int cipherInit(long cipher, byte[] key, byte[] iv, int opmode) {
			return NativeCrypto.cipherInit2(this, context, cipher, key, iv, opmode);
		}
		
		public int cipherUpdate(byte[] inBuffer, int inOffset, byte[] outBuffer, int outOffset, int len) {
			return NativeCrypto.cipherUpdate2(this, context, inBuffer, inOffset, outBuffer, outOffset, len);
		}		
		
		public int ctrl(int cmd, int len, byte[] param, int paramOffset) {
			return NativeCrypto.cipherCtrl(this, context, cmd, len, param, paramOffset);
		}
		
		@Override
		public void finalize() { if (context!=0) NativeCrypto.freeCipherContext(context); }
		
		/**
		 * Each type getter returns a native AES cipher handle for the given key length in bits, to
		 * be passed as the cipher argument of cipherInit.
		 */
		public static long getCBCType(int aesKeyLengthInBits) { return NativeCrypto.getCbcCipherType(aesKeyLengthInBits); }
		public static long getCTRType(int aesKeyLengthInBits) { return NativeCrypto.getCtrCipherType(aesKeyLengthInBits); }
		public static long getECBType(int aesKeyLengthInBits) { return NativeCrypto.getEcbCipherType(aesKeyLengthInBits); }
		public static long getXTSType(int aesKeyLengthInBits) { return NativeCrypto.getXtsCipherType(aesKeyLengthInBits); }
		
		public static long getCCMType(int aesKeyLengthInBits) { return NativeCrypto.getCcmCipherType(aesKeyLengthInBits); }
		public static long getGCMType(int aesKeyLengthInBits) { return NativeCrypto.getGcmCipherType(aesKeyLengthInBits); }
		
		/**
		 * Forwards n to the context's padding setting; in the EVP interface, 0 turns off block
		 * padding.
		 */
		public int setPadding(int n) { return NativeCrypto.setPadding2( this , context, n ); }
	}
	
	// BigNum native functions
   private static native long BN_new();
	/**
	 * Each native handle argument is paired with the Java object that owns it, which keeps that
	 * object referenced for the length of the call. The ctx arguments are the calling thread's
	 * arithmetic context.
	 */
	private static native long BN_dup(Object obj, long n);
	private static native long BN_from_int(int i);
	private static native void BN_clear_free(long n);
	private static native long BN_bin2bn(byte[] in, int off, int len);
	private static native long BN_add(Object obj, long n1, Object obj2, long n2);
	private static native long BN_sub(Object obj, long n1, Object obj2, long n2);
	private static native long BN_mul(Object obj, long n1, Object obj2, long n2, long ctx);	
	private static native long BN_lshift(Object obj, long n, int shift);
	private static native int BN_bn2bin(Object obj, long bn, byte[] out, int off);
	private static native long BN_gcd(Object obj, long r, Object obj2, long a, long ctx);
	private static native long BN_generate_prime(int numBits, boolean prime);
	private static native boolean BN_is_zero(Object obj, long n);
	private static native int BN_cmp(Object obj, long n1, Object obj2, long n2);
	private static native long BN_rshift(Object obj, long n, int shift);
	private static native boolean BN_is_odd(Object obj, long n);
	private static native int BN_num_bits(Object obj, long n);
	private static native long BN_sqr(Object obj, long n, long ctx);
	private static native long BN_div(Object obj, long q, Object obj2, long m, long ctx);
	private static native long BN_mod(Object obj, long rem, Object obj2, long m, long ctx);
	private static native long BN_neg(Object obj, long a);
	private static native int BN_sign(Object obj, long a);
	private static native long BN_rand_range(Object obj, long range);
	
	// ECC native functions
   private static native void EC_POINT_invert(long group, Object obj, long p, long ctx);
   
   private static native int EC_KEY_generate_key(Object obj, long key);
   
   private static native long EC_POINT_new(long group);
   
   private static native long EC_POINT_dup(long group, Object obj, long p);   
   
   private static native long EC_POINT_mul(long group, Object obj, long p, Object obj2, long n, long ctx);	
   
   private static native long EC_POINT_add(long group, Object obj, long a, Object obj2, long b, long ctx);
	
   private static native long EC_KEY_get0_private_key(Object obj, long key);	
	
	private static native long BN_sub_mod(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx);
	
	private static native long BN_add_mod(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx);
	
	private static native long BN_mul_mod(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx);
	
	private static native long BN_exp(Object obj, long ret, Object obj2, long a, long ctx);
	
	private static native long BN_pow_mod(Object obj, long ret, Object obj2, long a, Object obj3, long p, long ctx);
	
	private static native long EC_GROUP_get_curve_GFp_a(Object obj, long group, long ctx);
	
	private static native long EC_GROUP_get_curve_GFp_b(Object obj, long group, long ctx);
	
	private static native int EC_KEY_set_private_key(Object obj, long key, Object obj2, long n);
	
	private static native int EC_KEY_set_public_key(Object obj, long kay, Object obj2, long p2);
	
	private static native int EC_POINT_is_at_infinity(long group, Object obj, long p);
	
	private static native void EC_POINT_clear_free(long point);
	
	private static native int ECDSA_do_verify(Object obj, long digest, byte[] md, Object obj2, long sig, Object obj3, long key);
	
	private static native long BN_CTX_new();
	
	private static native void BN_CTX_free(long ctx);
	
	private static native long BN_inv_mod(Object obj, long ret, Object obj2, long a, long ctx); 
	
	private static native int EC_POINT_cmp(long group, Object obj, long a, Object obj2, long b, long ctx);
	
	private static native int ECDH_compute_key(byte[] out, int outLen, Object obj, long pub_key, Object obj2, long eckey);
	
	private static native int EC_POINT_point2oct_compressed(long group, Object obj, long point, byte out[], int outOffset, long ctx);
	
	private static native int EC_POINT_point2oct(long group, Object obj, long point, byte out[], int outOffset, long ctx);
	
	private static native long EC_POINT_oct2point(long group, byte [] inbuffer, int inOffset, int len, long ctx);
	
	private static native void EC_KEY_free(long key);
	
	private static native long EC_POINT_get_affine_coordinates_GFp_x(long group, Object obj, long p, long ctx);
	
	private static native long EC_POINT_get_affine_coordinates_GFp_y(long group, Object obj, long p, long ctx);
	
	private static native int EC_POINT_set_compressed_coordinates_GFp(long group, Object obj, long p, Object obj2, long x, int y_bit, long ctx);
	
	private static native long EC_KEY_new_by_curve_name(int nid);
	
	/**
	 * Called once from the static block; a false result stops class initialization.
	 */
	private static native boolean init();
	
	private static native long EC_GROUP_get_order(Object obj, long group, long ctx);
	
	private static native long EC_GROUP_get_curve_GFp_p(Object obj, long group, long ctx);
	
	private static native int EC_POINT_is_on_curve(long group, Object obj, long point, long ctx);
	
	private static native long EVP_CIPHER_get_ecb_type(int aesKeyLengthInBits);
	private static native long EVP_CIPHER_get_xts_type(int aesKeyLengthInBits);
	private static native long EVP_CIPHER_get_cbc_type(int aesKeyLengthInBits);
	private static native long EVP_CIPHER_get_ctr_type(int aesKeyLengthInBits);
	
	private static native long EVP_CIPHER_get_ccm_type(int aesKeyLengthInBits);
	private static native long EVP_CIPHER_get_gcm_type(int aesKeyLengthInBits);
	
	private static native long EC_GROUP_new_by_curve_name(int nid);
	
	private static native int EC_GROUP_precompute_mult(Object obj, long group, long ctx);

	private static native long EVP_CIPHER_CTX_new();
	
   private static native void EVP_CIPHER_CTX_free(long ctx);
	
	private static native long EC_GROUP_get_generator(Object obj, long group);
	
	private static native int EVP_CipherFinal(Object obj, long ctx, byte[] out, int outOffset);
	
	private static native int EVP_CipherInit(Object obj, long ctx, long cipher, byte[] key, byte[] iv, int opmode);
	
	private static native int EVP_CipherUpdate(Object obj, long ctx, byte[] in, int inOffset, byte[] out, int outOffset, int len);
	
	private static native int EVP_CIPHER_CTX_ctrl(Object obj, long ctx, int cmd, int len, byte[] param, int paramOffset);
	private static native int EVP_CIPHER_CTX_set_padding(Object obj, long ctx, int n);
	
	// Universal wrappers
	
	private static long currentThreadContext() { return threadContext.get(); }
	
	/**
	 * The thread-local uses these two to create and free each thread's arithmetic context.
	 */
	public static long newBnContext() { return BN_CTX_new(); }
	public static void freeBnContext(long n) { BN_CTX_free(n); }
	/**
	 * Returns the calling thread's context, created on first use. Since each thread has its own,
	 * the handle must not be handed to another thread.
	 */
	public static long currentContext() { return currentThreadContext(); }
	public static long newBn() { return BN_new(); }
	public static long fromInt(int x) { return BN_from_int(x); }
	/**
	 * The public wrappers from here on forward to the private natives one-to-one, with the same
	 * arguments in the same order and nothing added.
	 */
	public static long duplicate(Object obj, long n) { return BN_dup(obj,n); }
	public static long negate2(Object obj, long n) { return BN_neg(obj, n); }
	public static void freeBigNum(long n) { BN_clear_free(n); }	
	public static long fromBytes(byte[] in, int off, int len) { return BN_bin2bn(in, off, len); }
	public static long add2(Object obj, long n1, Object obj2, long n2) { return BN_add(obj,n1,obj2,n2); }
	public static long subtract(Object obj, long n1, Object obj2, long n2) { return BN_sub(obj, n1, obj2, n2); }
	public static long multiply(Object obj, long n1, Object obj2, long n2, long ctx) { return BN_mul(obj, n1, obj2, n2, ctx); }
	public static long shiftLeft(Object obj, long n, int shift) { return BN_lshift( obj, n, shift); }
	public static int toBytes(Object obj, long bn, byte[] out, int off) { return BN_bn2bin( obj , bn, out, off ); }
	public static long gcd2(Object obj, long r, Object obj2, long a, long ctx) { return BN_gcd(obj,r,obj2,a,ctx); }
	public static long generatePrime2(int numBits, boolean prime) { return BN_generate_prime(numBits,prime); }
	public static boolean isZero2(Object obj, long n) { return BN_is_zero(obj,n); }
	public static int compare(Object obj, long n1, Object obj2, long n2) { return BN_cmp(obj,n1,obj2,n2); }
	public static long shiftRight(Object obj, long n, int shift) { return BN_rshift(obj, n, shift); }
	public static boolean isOdd2(Object obj, long n) { return BN_is_odd(obj,n); }
	public static int numBits2(Object obj, long n) { return BN_num_bits(obj,n); }
	public static long addMod2(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx) {
		return BN_add_mod(obj, ret, obj2, a, obj3, b, ctx);
	}
	public static long square(Object obj, long n, long ctx) { return BN_sqr(obj,n,ctx); } 
	public static long subMod2(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx) {
		return BN_sub_mod(obj, ret, obj2, a, obj3, b, ctx);
	}
	public static long mulMod2(Object obj, long ret, Object obj2, long a, Object obj3, long b, long ctx) {
		return BN_mul_mod(obj, ret, obj2, a, obj3, b, ctx);
	}
	public static long power(Object obj, long ret, Object obj2, long a, long ctx) {
		return BN_exp(obj, ret, obj2, a, ctx);
	}
	public static long powMod(Object obj, long ret, Object obj2, long a, Object obj3, long p, long ctx) {
		return BN_pow_mod(obj, ret, obj2, a, obj3, p, ctx);
	}
	public static long divide(Object obj, long q, Object obj2, long m, long ctx) {
		return BN_div(obj, q, obj2, m, ctx);
	}
	public static long modulo(Object obj, long rem, Object obj2, long m, long ctx) {
		return BN_mod(obj, rem, obj2, m, ctx);
	}
	public static long invMod2(Object obj, long ret, Object obj2, long a, long ctx) {
		return BN_inv_mod(obj, ret, obj2, a, ctx);
	}
	public static long randRange2(Object obj, long range) { return BN_rand_range(obj, range); }
	public static int sign(Object obj, long n) { return BN_sign(obj, n); }

	/**
	 * The ECCurve constructor uses these to build the group and precompute its multiples.
	 */
	public static long newGroupByCurve(int nid) { return EC_GROUP_new_by_curve_name(nid); }
	public static int precomputeMult(Object obj, long group, long ctx) { return EC_GROUP_precompute_mult( obj , group, ctx ); }

	public static long getCurveA(Object obj, long group, long ctx) { return EC_GROUP_get_curve_GFp_a(obj,group,ctx); }
	public static long getCurveB(Object obj, long group, long ctx) { return EC_GROUP_get_curve_GFp_b(obj,group,ctx); }
	public static long getCurveP(Object obj, long group, long ctx) { return EC_GROUP_get_curve_GFp_p(obj,group,ctx); }
	
	/**
	 * ECPoint.copy and ECKey.setPublicKey use this to give a point a separate native handle.
	 */
	public static long duplicatePoint(long group, Object obj, long p) { return EC_POINT_dup( group, obj, p); }
	public static long newPoint(long groupPointer) { return EC_POINT_new(groupPointer); }
	public static void freePoint(long point) { EC_POINT_clear_free(point); }
	public static int setPrivateKey2(Object obj, long key, Object obj2, long n) 
		{ return EC_KEY_set_private_key(obj, key, obj2, n); }
	public static int setPublicKey2(Object obj, long a, Object obj2, long b) 
		{ return EC_KEY_set_public_key(obj, a, obj2, b); }
	 
	public static long multiplyPoint(long group, Object obj, long p, Object obj2, long n, long ctx) 
		{ return EC_POINT_mul( group, obj, p, obj2, n, ctx); }
	public static long addPoints(long group, Object obj, long a, Object obj2, long b, long ctx) 
		{ return EC_POINT_add( group, obj, a, obj2, b, ctx); }
	public static int isAtInfinity( long group , Object obj, long n) { return EC_POINT_is_at_infinity(group, obj, n); }
	public static void invertPoint(long group, Object obj, long p, long ctx) { EC_POINT_invert(group,obj,p,ctx); }
	public static int comparePoints(long group, Object obj, long a, Object obj2, long b, long ctx) {
		return EC_POINT_cmp(group, obj, a, obj2, b, ctx); 
	}
	/**
	 * The returned handle stays owned by the key; ECKey.getPrivateKey duplicates it before
	 * wrapping it.
	 */
	public static long getPrivateKeyPointer(Object obj, long key) { return EC_KEY_get0_private_key(obj,key); }
	public static int verifyEcdsa(Object obj, long digest, byte[] md, Object obj2, long sig, Object obj3, long key) {
		return ECDSA_do_verify(obj, digest, md, obj2, sig, obj3, key);
	}
	public static int computeEcdhKey(byte[] out, int outLen, Object obj, long pub_key, Object obj2, long eckey) {
		return ECDH_compute_key(out, outLen, obj , pub_key, obj2, eckey);
	}
	public static int pointToOctetsCompressed(long group, Object obj, long point, byte[] out, int outOffset, long ctx) {
		return EC_POINT_point2oct_compressed(group, obj, point, out, outOffset, ctx);
	}
	public static int pointToOctets(long group, Object obj, long point, byte[] out, int outOffset, long ctx) {
		return EC_POINT_point2oct(group, obj, point, out, outOffset, ctx);
	}
	public static long octetsToPoint(long group, byte[] inbuffer, int inOffset, int len, long ctx) {
		return EC_POINT_oct2point(group, inbuffer, inOffset, len, ctx);
	}

	/**
	 * These frees are called from the Cipher and ECKey finalizers.
	 */
	public static void freeCipherContext(long n) { EVP_CIPHER_CTX_free(n); }
	public static void freeEcKey(long key) { EC_KEY_free(key); }
	public static long getXtsCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_xts_type(aesKeyLengthInBits); }
	public static long getCcmCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_ccm_type(aesKeyLengthInBits); }
	public static long newCipherContext() { return EVP_CIPHER_CTX_new(); }
	public static long getGenerator(Object obj, long key) { return EC_GROUP_get_generator( obj, key); }
	public static long newKeyByCurve(int nid) { return EC_KEY_new_by_curve_name(nid); }
	public static int cipherCtrl(Object obj, long ctx, int cmd, int len, byte[] param, int paramOffset) {
		return EVP_CIPHER_CTX_ctrl(obj, ctx, cmd, len, param, paramOffset);
	}
	public static int cipherFinal2(Object obj, long ctx, byte[] out, int outOffset) {
		return EVP_CipherFinal(obj, ctx, out, outOffset);
	}
	public static int generateKey(Object obj, long key) { return EC_KEY_generate_key(obj,key); }
	public static int cipherInit2(Object obj, long ctx, long cipher, byte[] key, byte[] iv, int opmode) {
		return EVP_CipherInit(obj, ctx, cipher, key, iv, opmode);
	}
	public static int cipherUpdate2(Object obj, long ctx, byte[] in, int inOffset, byte[] out, int outOffset, int len) {
		return EVP_CipherUpdate(obj, ctx, in, inOffset, out, outOffset, len);
	}
	public static int setPadding2(Object obj, long ctx, int padding) 
		{ return EVP_CIPHER_CTX_set_padding( obj , ctx, padding); }
	public static long getCtrCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_ctr_type(aesKeyLengthInBits); }
	public static long getCbcCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_cbc_type(aesKeyLengthInBits); }
	public static long getEcbCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_ecb_type(aesKeyLengthInBits); }
	public static long getOrder(Object obj, long group, long ctx) { return EC_GROUP_get_order( obj, group, ctx); }
	public static long getGcmCipherType(int aesKeyLengthInBits) { return EVP_CIPHER_get_gcm_type(aesKeyLengthInBits); }
	public static int isOnCurve2(long group, Object obj, long point, long ctx) { return EC_POINT_is_on_curve( group , obj , point, ctx); } 
	public static long getAffineY(long group, Object obj, long p, long ctx) { return EC_POINT_get_affine_coordinates_GFp_y( group, obj, p, ctx); } 
	public static long getAffineX(long group, Object obj, long p, long ctx) { return EC_POINT_get_affine_coordinates_GFp_x( group, obj, p, ctx); }
	public static int setCompressedCoordinates2(long group, Object obj, long p, Object obj2, long x, int y_bit, long ctx) {
		return EC_POINT_set_compressed_coordinates_GFp( group, obj, p, obj2, x, y_bit, ctx);
	}

	// Predefined curves
	public static ECCurve getP256() { return ECCurve.P256; }
	/**
	 * These return the fields set in the static block. getP256 is also called from ECCurve's
	 * static block so that using ECCurve first still runs NativeCrypto's initialization.
	 */
	public static ECCurve getP384() { return ECCurve.P384; }
	public static ECCurve getP521() { return ECCurve.P521; }
}
