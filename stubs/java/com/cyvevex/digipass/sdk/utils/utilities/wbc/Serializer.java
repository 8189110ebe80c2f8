// Stand-in for the white-box table Serializer of UtilitiesSDK of the DIGIPASS SDK, which the tree
// holds only in part and no registry serves, written from its callers
// (UtilitiesSDKWhiteBoxCryptography, SecureChannelCrypto).
package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a serialized {@link WBCTable} from a classpath resource; a resource that is absent or
 * unreadable ends in -4299, as the SDK's key tables (hidden key material, not on the class path) do.
 */
public class Serializer {
    public WBCTable deserializeResource(String path) throws UtilitiesSDKException {
        try (InputStream in = Serializer.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new UtilitiesSDKException(-4299);
            }
            return (WBCTable) new ObjectInputStream(in).readObject();
        } catch (UtilitiesSDKException e) {
            throw e;
        } catch (Exception e) {
            throw new UtilitiesSDKException(-4299, e);
        }
    }
}
