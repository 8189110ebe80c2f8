package com.evderex.mobile;

/**
 * Constants of returned codes relating a library function result.
 */
public class DYCoreStatus {

    /**
     * Codes run 0 to 32 with no gaps, then jump to 500; callers compare against these constants,
     * so a new code must not reuse an existing value.
     */
    public final static int DY_SUCCEED = 0;
    public final static int DY_EFAIL =  1;
    public final static int DY_EINVAL = 2;
    public final static int DY_ENOENT = 3;
    public final static int DY_ECOMM = 4;
    public final static int DY_EDUP = 5;
    public final static int DY_EUNKNOWN = 6;
    public final static int DY_EBUSY = 7;
    public final static int DY_ECRYPT  = 8;
    public final static int DY_ESIZE  = 9;
    public final static int DY_EUSERABORT = 10;
    public final static int DY_ETOUCHID_NOAVAIL = 11;
    public final static int DY_EINCORRECT_PIN = 12;
    public final static int DY_EKEYSYNC = 13;
    public final static int DY_ESTATE_CHANGED = 14;
    public final static int DY_ETIMEOUT = 15;
    public final static int DY_ELOCKED = 16;
    public final static int DY_EPROTOCOL = 17;
    public final static int DY_EINVALIDSIG = 18;
    public final static int DY_EEXPIRED = 19;
    public final static int DY_EINIT = 20;
    public final static int DY_EOS = 21;
    public final static int DY_ETOUCHID_PASSCODE_NOT_SET = 22;
    public final static int DY_ETOUCHID_NOT_ENROLLED = 23;
    public final static int DY_ETOUCHID_LOCKED = 24;
    public final static int DY_ESERVER_MISSING_DATA = 25;
    public final static int DY_EDISABLED = 26;
    public final static int DY_EINVALID_CRED = 27;
    public final static int DY_ESERVER_KEY_MISMATCH = 28;
    public final static int DY_ESETTING_MISMATCH = 29;
    public final static int DY_EREFRESH_REQUIRED = 30;
    public final static int DY_EPOW_REQUIRED = 31;
    public final static int DY_EUSER_NOT_AUTHENTICATED = 32;
    public final static int DY_EPERMISSION_NOT_GRANTED = 500;

    /**
     * Construct <code>DYStatus</code> with the generic failure code <code>DY_EFAIL</code> and an empty description
     *
     * @return the failure status
     */
    public static DYStatus constructFailed() {
        // The description is an empty string, not null, so getDescription returns it unchanged.
        return new DYStatus(DY_EFAIL,"");
    }

    /**
     * Construct <code>DYStatus</code> with the generic failure code <code>DY_EFAIL</code>, and error message <code>msg</code>
     *
     * @param msg Error message
     * @return the failure status
     */
    public static DYStatus constructFailed(String msg) {
        return new DYStatus(DY_EFAIL,msg);
    }

    /**
     * Construct <code>DYStatus</code> with the generic failure code <code>DY_EFAIL</code>, and description message from <code>cause</code>
     *
     * @param cause Error cause
     * @return the failure status
     */

    public static DYStatus constructFailed(Throwable cause) {
        // The description is cause.getMessage(), which may be null; DYStatus.getDescription turns
        // a null description into an empty string.
        return new DYStatus(DY_EFAIL,cause.getMessage());
    }

    /**
     * Construct <code>DYStatus</code> with the code defined by <code>aValue</code>
     *
     * @param aValue Status code
     * @return the status with the given code
     */

    public static DYStatus constructByValue(int aValue) {
        // The value is stored without checking it against the constants above, so any int is
        // accepted.
        return new DYStatus(aValue, "");
    }

    /**
     * Construct <code>DYStatus</code> with success (no error) code semantic
     *
     * @return the success status
     */

    public static DYStatus constructSucceed() {
        return new DYStatus(DY_SUCCEED, "");
    }
}
