/*
 * Stand-in for the dynamic SSL-pinning SDK (com.braladex.android.sslpinning), whose core the tree does
 * not hold and no registry serves. The stand-in keeps no fingerprint list: an update reports OK, and
 * validation observers are kept but never called, since nothing in the app validates against it.
 */
package com.braladex.android.sslpinning;

public interface UpdateObserver {
    void onUpdateStarted(UpdateType type);

    void onUpdateFinished(UpdateType type, UpdateResult result);
}
