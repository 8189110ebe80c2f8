/*
 * Turns the inherited ECDH exchange into a password-keyed pseudorandom function on P-256. request
 * hashes the password data to a curve point and passes it to the inherited request. response
 * passes the peer's request to the inherited response. evaluate takes the shared value Z from the
 * inherited evaluate and stretches it to the requested length. The casts after each super call
 * assume the inherited calls return these nested subtypes.
 */
package com.evderex.mobile.crypto.prf;

import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.NativeCrypto;
import com.evderex.mobile.crypto.ecdh.ECDHKey;
import com.evderex.mobile.crypto.ecdh.ECDHWithAutoRefresh;

import java.security.DigestException;
import java.security.MessageDigest;

public class PRFWithAutoRefresh extends ECDHWithAutoRefresh
{
    public PRFWithAutoRefresh(ECDHKey key)
    {
        super(key);
    }

    /**
     * Output is built in 32-byte SHA-256 blocks over the hash of Z. For outputLength 40, block 0
     * fills bytes 0-31 and only the first 8 bytes of block 1 are kept; an outputLength of 0 skips
     * the loop and returns an empty array.
     */
    public byte[] evaluate(Response rspPRF, int outputLength) throws ErrorException
    {
    	byte[] Z = super.evaluate(rspPRF);
    	byte[] seed = HashUtils.calcSHA256(Z);
    	byte[] derivedKeyingMaterial = new byte[outputLength];
    	MessageDigest sha256 = HashUtils.getSHA256();
    	int pos = 0, counter = 0;
    	// Each block is SHA-256(seed || decimal counter)
    	while (pos < outputLength)
    	{
    		// The counter is hashed as decimal text, so block 10 appends the two characters "10"
    		// rather than a fixed-width integer.
    		byte[] bytes = Integer.toString(counter++).getBytes();
    		// The single digest instance is reused for every block, so it is reset before each
    		// block.
    		sha256.reset();
    		sha256.update(seed);
    		sha256.update(bytes);
    		int last = pos + 32;
    		if (last > outputLength)
    		{
    			byte[] hash = sha256.digest();
    			System.arraycopy(hash, 0, derivedKeyingMaterial, pos, outputLength - pos);
    			break;
    		}
    		try
    		{
				// The digest is written straight into the output; the branch above ensures 32
				// bytes remain, so the DigestException path is not expected.
				sha256.digest(derivedKeyingMaterial, pos, 32);
			}
    		catch (DigestException e)
			{
				assert false;
			}
    		pos = last;
    	}
		return derivedKeyingMaterial;
    }

    public Request request(byte[] passwordData) throws ErrorException
    {
    	// Asserts only run when the JVM enables them; the hash-to-point step below uses this
    	// curve's prime.
    	assert key.curve == NativeCrypto.ECCurve.P256;
    	// The SHA-256 of the password, reduced modulo the prime, is the first candidate x
    	// coordinate; the loop adds 1 until setCompressedCoordinates accepts it.
    	NativeCrypto.BigNum digest = NativeCrypto.BigNum.fromBin(HashUtils.calcSHA256(passwordData)).mod(key.curve.prime);
    	NativeCrypto.ECPoint point = new NativeCrypto.ECPoint(key.curve);
    	// Step the x coordinate until it yields a point on the curve
    	for (NativeCrypto.BigNum one = new NativeCrypto.BigNum(1); !point.setCompressedCoordinates(digest, 0); digest = digest.addMod(one, key.curve.prime));
    	return (Request) super.request(point);
    }

    public Response response(Request request) throws ErrorException
    {
    	assert key.curve == NativeCrypto.ECCurve.P256;
    	return (Response) super.response(request);
    }

	public static class Request extends ECDHWithAutoRefresh.Request
	{
	}
	
	public static class Response extends ECDHWithAutoRefresh.Response
	{
	}
}
