/*
 * Plain mutable holder for one secure-channel message, with its type and code bytes, text fields
 * and an acknowledgement flag.
 */
package com.cyvevex.digipass.sdk.models;

public class SecureChannelMessage {
    public byte messageType;
    public byte messageCode;
    public String text;
    public String sender;
    public String payload;
    public String nonce;
    public String signature;
    public boolean ackRequired;
}
