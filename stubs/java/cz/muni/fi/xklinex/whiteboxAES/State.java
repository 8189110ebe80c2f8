// Stand-in for cz.muni.fi.xklinex.whiteboxAES.State of the white-box AES library (not served by
// any registry): the 16-byte AES state, column-major once transposed.
package cz.muni.fi.xklinex.whiteboxAES;

public class State {
    private final byte[] state = new byte[16];

    /** Copies [block] (16 bytes); the flags of the library's constructor are not needed here. */
    public State(byte[] block, boolean copy, boolean transposed) {
        System.arraycopy(block, 0, state, 0, 16);
    }

    /** Swaps rows and columns of the 4x4 state. */
    public void transpose() {
        for (int r = 0; r < 4; r++) {
            for (int c = r + 1; c < 4; c++) {
                byte t = state[r * 4 + c];
                state[r * 4 + c] = state[c * 4 + r];
                state[c * 4 + r] = t;
            }
        }
    }

    public byte[] getState() {
        return state;
    }
}
