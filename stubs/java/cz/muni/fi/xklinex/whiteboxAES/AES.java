// Stand-in for cz.muni.fi.xklinex.whiteboxAES.AES of the white-box AES library (not served by any
// registry). The cipher works only from the serialized key tables, which were stripped from the
// SDK and are not recreated: the SDK stops when it can't read them, before any call here, so the
// table walk itself is not part of this stand-in and crypt refuses to run.
package cz.muni.fi.xklinex.whiteboxAES;

import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;

public class AES {
    private boolean encrypt;
    private Object tables;

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void init(Object tables) {
        this.tables = tables;
    }

    public void crypt(State state) {
        throw new UnsupportedOperationException("White-box AES tables are not available");
    }

    public static void applyExternalEnc(State state, ExternalBijections extc, boolean input) {
        throw new UnsupportedOperationException("White-box AES tables are not available");
    }

    public T1Box[][] getT1() { return new T1Box[2][16]; }

    public XORCascadeState[] getXorState() { return new XORCascadeState[2]; }

    public T2Box[][] getT2() { return new T2Box[10][16]; }

    public T3Box[][] getT3() { return new T3Box[10][16]; }

    public XORCascade[][] getXor() { return new XORCascade[10][8]; }
}
