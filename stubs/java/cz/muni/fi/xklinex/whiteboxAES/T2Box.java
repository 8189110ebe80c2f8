// Stand-in for cz.muni.fi.xklinex.whiteboxAES.T2Box of the white-box AES library (not served by any
// registry): a serializable table part; its lookup tables live only in the absent key-table files.
package cz.muni.fi.xklinex.whiteboxAES;

public class T2Box implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
