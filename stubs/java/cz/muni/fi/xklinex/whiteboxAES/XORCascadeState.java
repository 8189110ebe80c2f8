// Stand-in for cz.muni.fi.xklinex.whiteboxAES.XORCascadeState of the white-box AES library (not served by any
// registry): a serializable table part; its lookup tables live only in the absent key-table files.
package cz.muni.fi.xklinex.whiteboxAES;

public class XORCascadeState implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
