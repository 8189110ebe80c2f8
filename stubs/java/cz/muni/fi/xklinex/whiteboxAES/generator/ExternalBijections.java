// Stand-in for cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections of the white-box AES
// library (not served by any registry): the external encodings held with the key tables.
package cz.muni.fi.xklinex.whiteboxAES.generator;

public class ExternalBijections implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
