/*
 * Single-byte header and footer tag constants, held in shared arrays that can be written to.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public final class MessageTags {
    public static final byte[] headerTag = { (byte) 0xa0 };
    public static final byte[] footerTag = { (byte) 0xa1 };
}
