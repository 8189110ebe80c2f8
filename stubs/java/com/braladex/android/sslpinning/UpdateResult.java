/*
 * Stand-in for the dynamic SSL-pinning SDK (com.braladex.android.sslpinning), whose core the tree does
 * not hold and no registry serves. An update fetches the fingerprint list at the configured service
 * URL and keeps its unexpired entries; validation observers are kept but never called, since nothing
 * in the app validates certificates against the store.
 */
package com.braladex.android.sslpinning;

public enum UpdateResult { OK, SCHEDULED, STORE_IS_EMPTY, NETWORK_ERROR, INVALID_DATA, INVALID_SIGNATURE }
