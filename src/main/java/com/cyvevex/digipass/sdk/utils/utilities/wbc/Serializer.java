package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a serialized {@link WBCTable} from a classpath resource. The SDK's key-table resources
 * were stripped from this copy and are not recreated, so this ends in -4299 for them.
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
