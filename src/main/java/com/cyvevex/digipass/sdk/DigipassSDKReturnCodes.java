/*
 * An empty final class; the error codes appear as literals in getErrorMessage.
 */
package com.cyvevex.digipass.sdk;

public final class DigipassSDKReturnCodes
{
}
