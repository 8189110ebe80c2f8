/*
 * Serializable container for the lookup tables and external encodings of a white-box AES instance.
 * The tables come from an AES object, through the AES constructor or populateTable, while the
 * encodings are set separately through setExternalBijections. The getters hand the stored arrays
 * back for the crypto code to use. equals and hashCode compare all six fields deeply.
 */
package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import cz.muni.fi.xklinex.whiteboxAES.AES;
import cz.muni.fi.xklinex.whiteboxAES.T1Box;
import cz.muni.fi.xklinex.whiteboxAES.T2Box;
import cz.muni.fi.xklinex.whiteboxAES.T3Box;
import cz.muni.fi.xklinex.whiteboxAES.XORCascade;
import cz.muni.fi.xklinex.whiteboxAES.XORCascadeState;
import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class WBCTable implements Serializable {

    public static final int ROUNDS = 10;
    public static final int T1BOXES = 2;
    public static final int BYTES = 16;

    /**
     * Java deserialization rejects streams whose stored serialVersionUID differs from this value.
     */
    private static final long serialVersionUID = -8735138231669345519L;

    protected T1Box[][] t1;

    protected XORCascadeState[] xorState;

    protected T2Box[][] t2;

    protected T3Box[][] t3;

    protected XORCascade[][] xor;

    protected ExternalBijections extc;

    /**
     * Allocates empty arrays (t1 2x16, t2 and t3 10x16, xor 10x8, xorState 2) whose elements are
     * null, together with default encodings.
     */
    public WBCTable() {
        this.extc = new ExternalBijections();
        this.t2 = new T2Box[ROUNDS][BYTES];
        this.t3 = new T3Box[ROUNDS][BYTES];
        this.xorState = new XORCascadeState[T1BOXES];
        this.xor = new XORCascade[ROUNDS][8];
        this.t1 = new T1Box[T1BOXES][BYTES];
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final WBCTable wbcTable = (WBCTable) o;
        // The external encodings are compared with their own equals and the arrays with
        // deepEquals, so two tables built separately are equal when their contents match.
        return Objects.equals(extc, wbcTable.extc) &&
                Arrays.deepEquals(t2, wbcTable.t2) &&
                Arrays.deepEquals(t3, wbcTable.t3) &&
                Arrays.deepEquals(xorState, wbcTable.xorState) &&
                Arrays.deepEquals(xor, wbcTable.xor) &&
                Arrays.deepEquals(t1, wbcTable.t1);
    }

    /**
     * Returns the stored reference, so a caller's changes to the result affect this table.
     */
    public ExternalBijections getExternalBijections() {
        return extc;
    }

    public T1Box[][] getT1() {
        return t1;
    }

    public T2Box[][] getT2() {
        return t2;
    }

    public T3Box[][] getT3() {
        return t3;
    }

    public XORCascade[][] getXor() {
        return xor;
    }

    public XORCascadeState[] getXorState() {
        return xorState;
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(extc);
        result = 31 * result + Arrays.deepHashCode(t2);
        result = 31 * result + Arrays.deepHashCode(t3);
        result = 31 * result + Arrays.deepHashCode(xorState);
        result = 31 * result + Arrays.deepHashCode(xor);
        result = 31 * result + Arrays.deepHashCode(t1);
        return result;
    }

    /**
     * Replaces the five table arrays with what the AES getters return; the external encodings are
     * left as they were.
     */
    public void populateTable(final AES aes) {
        this.t1 = aes.getT1();
        this.xorState = aes.getXorState();
        this.t2 = aes.getT2();
        this.t3 = aes.getT3();
        this.xor = aes.getXor();
    }

    public void setExternalBijections(final ExternalBijections extc) {
        this.extc = extc;
    }

    /**
     * Allocates the default arrays and then overwrites them with the AES tables; extc stays a new
     * default ExternalBijections until setExternalBijections is called.
     */
    public WBCTable(final AES aes) {
        this.extc = new ExternalBijections();
        this.t2 = new T2Box[ROUNDS][BYTES];
        this.t3 = new T3Box[ROUNDS][BYTES];
        this.xorState = new XORCascadeState[T1BOXES];
        this.xor = new XORCascade[ROUNDS][8];
        this.t1 = new T1Box[T1BOXES][BYTES];
        this.t1 = aes.getT1();
        this.xorState = aes.getXorState();
        this.t2 = aes.getT2();
        this.t3 = aes.getT3();
        this.xor = aes.getXor();
    }

}
