/*
 * Per-device settings read during key derivation. algorithm selects the check value, minValue and
 * maxValue bound the input length, and iterations and mask set the hash and PBKDF2 round counts.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public class DeviceConfig {
    public byte algorithm;
    public boolean strict;
    public byte digits;
    public int minValue;
    public int maxValue;
    public int iterations;
    public byte type;
    public byte prefix;
    public byte suffix;
    public String serialNumber;
    public byte[] secret;
    public byte pinLength;
    public boolean pinRequired;
    public byte mask;
    public boolean locked;
    public boolean synced;
    public boolean enabled;
    public boolean logged;
}
