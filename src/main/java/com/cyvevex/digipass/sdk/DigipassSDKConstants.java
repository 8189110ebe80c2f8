/*
 * An empty interface in this package that declares no constants.
 */
package com.cyvevex.digipass.sdk;

public interface DigipassSDKConstants {
}
