package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where no buffer is returned, and that can only raise an error.
 */
public class ManageApplicationResponse extends DigipassResponse {
}
