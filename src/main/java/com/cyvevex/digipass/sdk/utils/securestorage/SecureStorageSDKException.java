package com.cyvevex.digipass.sdk.utils.securestorage;

/**
 * An exception thrown by SDK.
 *
 */
public final class SecureStorageSDKException extends Exception {

	/** The status code of a successful operation. */
	public static final int SUCCESS = 0;

	/** SDK error code. */
	public final int errorCode;
 	/** Original cause of the exception, if any is present. */
	public final Throwable cause;

	/**
	 * Instantiates a new SDK exception with a given error code and cause.
	 *
	 * @param errorCode an error code indicating the cause of the exception.
	 * @param cause the throwable cause of the error.
	 */
	public SecureStorageSDKException(int errorCode, Throwable cause) {
		// The cause is kept in its own field and returned by getCause, rather than being passed to
		// the Exception constructor.
		this.errorCode = errorCode;
		this.cause = cause;
	}

	/**
	 * Returns the exception's cause.
	 *
	 * @return the cause of the error.
	 */
	@Override
	public final Throwable getCause() {
		// Returns the cause given at construction, which may be null.
		return cause;
	}

	public static final class ErrorThrower {
		/**
		 * The exception to throw: error code -4300 and a cause whose message is a decoded prefix
		 * followed by errCode.
		 */
		public static SecureStorageSDKException raiseError(int errCode) {
			// Decodes the message prefix stored as encoded bytes.
			byte[] messageBytes = new byte[19];
			int[] encoded = {68, 106, 113, 97, 113, 102, 98, 102, 35, 85, 73, 59, 39, 99, 119, 120, 122, 94, 35};
			for (int i = 0; i < 19; i++) {
				// Addition binds tighter than XOR, so each entry is increased by 5 before it is
				// XORed with its position.
				messageBytes[i] = (byte) (encoded[i] + 5 ^ i);
			}
			return new SecureStorageSDKException(
					-4300,
					new Throwable(new String(messageBytes) + errCode)
			);
		}

	}
}
