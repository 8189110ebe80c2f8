/*
 * Stand-in for the dynamic SSL-pinning SDK (com.braladex.android.sslpinning), whose core the tree does
 * not hold and no registry serves. An update fetches the fingerprint list at the configured service
 * URL and keeps its unexpired entries; validation observers are kept but never called, since nothing
 * in the app validates certificates against the store.
 */
package com.braladex.android.sslpinning;

import java.net.URL;

public class CertStoreConfiguration {
    /** Where an update fetches the fingerprint list. */
    final URL serviceUrl;

    private CertStoreConfiguration(URL serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public static class Builder {
        private final URL serviceUrl;

        public Builder(URL serviceUrl, byte[] publicKey) {
            this.serviceUrl = serviceUrl;
        }

        public CertStoreConfiguration build() {
            return new CertStoreConfiguration(serviceUrl);
        }
    }
}
