/*
 * Lets a type read and write its fields through one shared Converter.
 */
package com.evderex.mobile.crypto;

public interface Convertable {
    public void convert(Converter converter) throws ErrorException;
}
