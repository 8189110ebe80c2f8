package com.evderex.mobile.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.crypto.aesgcm.AESGCM;
import com.evderex.mobile.crypto.dycrypto.DYCrypto;
import com.evderex.mobile.utils.DYLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Stores each record as two preference entries: the ciphertext under key and its IV under key +
 * ".iv", both Base64, encrypted with the keystore key "pfrsb".
 */
public class DYEncryptedStorage implements DYStorage {

    private static final String TAG = DYEncryptedStorage.class.getSimpleName();

    public static final String IV_SUFFIX = ".iv";
    public static final String TAG_SUFFIX = ".tag";

    private static final boolean legacyMode = false;

    private SharedPreferences preferences;

    // Synchronization Variables
    private static final Semaphore lock = new Semaphore(1, true);

    /**
     * creates the default secure storage used for storing data in key-value format.
     * this storage also encrypts all records when writing to disk
     *
     * @param context the context from which the storage is created.
     */
    public DYEncryptedStorage(Context context) {
        // A separate file from DYDefaultStorage's "dyadic.dat", so both can exist side by side
        // during conversion.
        preferences = context.getSharedPreferences("dyadic_secure.dat", 0);

        if (legacyMode) { // old mode which wraps encryption key with RSA
            if (!DYCrypto.isEntryExists("ckcry") || !preferences.contains("pfrsb")) {
                DYLog.v(TAG, "rsa key enc keypair does not exist, creating");
                DYCrypto.generateLegacyEncryptDecryptKeyPairWithAndroidKeyStore("ckcry", context);
                // Wrapping Key
                byte[] wrappingKey = new byte[32];
                SecureRandom random = new SecureRandom();
                random.nextBytes(wrappingKey);
                byte[] wrappedKey = DYCrypto.encryptWithKeyPairUsingAndroidKeyStore("ckcry", wrappingKey);
                // Store
                SharedPreferences.Editor ed = preferences.edit();
                ed.putString("pfrsb", DYMobileUtils.BytesToBase64(wrappedKey));
                ed.commit();
            }
        } else { // new mode which encrypts directly with private key
            // Created only when DYCrypto reports no entry named "pfrsb"; later instances reuse
            // that key.
            if (!DYCrypto.isEntryExists("pfrsb")) {
                DYLog.v(TAG, "private enc key does not exist, creating");
                DYCrypto.generatePrivateKeyWithAndroidKeyStore("pfrsb");
            }
        }

    }

    /**
     * get all keys available in storage
     *
     * @return the stored record keys, without the iv, tag and key entries
     */
    @Override
    public Collection<String> getKeys() {

        try {
            // Wait for keys to avoid sync problems
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Map<String, ?> rawsall = preferences.getAll();
        // A new list is built, so callers may change it without touching storage.
        LinkedList<String> keys = new LinkedList<String>();
        for (String key : rawsall.keySet()) {
            // Matching uses contains, so record keys must not contain ".iv", ".tag" or "pfrsb"
            // anywhere, or they are left out of this list.
            if (!key.contains(IV_SUFFIX) && !key.contains(TAG_SUFFIX) && !key.contains("pfrsb")) {
                keys.add(key);
            }
        }

        // release lock
        lock.release();

        return keys;
    }

    /**
     * This method retrieve the entries from disk and decrypt them and return
     *
     * @param key : a unique key used to identify the stored value
     * @return the stored bytes, the bytes are decrypted before returning
     */
    private synchronized String decrypt(String key) {
        DYLog.v(TAG, "started decrypt");

        byte[] decrypted;

        if (legacyMode) { // old mode which wraps encryption key with RSA
            // Ciphertext
            byte[] ct = DYMobileUtils.Base64ToBytes(preferences.getString(key, null));
            // IV
            byte[] iv = DYMobileUtils.Base64ToBytes(preferences.getString(key + IV_SUFFIX, null));
            // Tag
            byte[] tag = DYMobileUtils.Base64ToBytes(preferences.getString(key + TAG_SUFFIX, null));
            // Wrapping Key
            byte[] wrappedKey = DYMobileUtils.Base64ToBytes(preferences.getString("pfrsb", null));
            byte[] unwrappedKey = DYCrypto.decryptWithKeyPairUsingAndroidKeyStore("ckcry", wrappedKey);
            // Message
            decrypted = new byte[ct.length];
            if (!AESGCM.decryptAesGcm(unwrappedKey, ct, iv, tag, decrypted))
                DYLog.e(TAG, "AESGCM Failed");
        } else { // new mode which encrypts directly with private key
            // Ciphertext
            byte[] ct = DYMobileUtils.Base64ToBytes(preferences.getString(key, null));
            // IV
            byte[] iv = DYMobileUtils.Base64ToBytes(preferences.getString(key + IV_SUFFIX, null));

            // A record missing either its value or its IV ends with null rather than an exception.
            if (ct == null || iv == null) {
                DYLog.e(TAG, "failed to read enc storage from disk");
                return null;
            }

            // 12 bytes is the only accepted IV length; anything else is treated as unreadable.
            if (iv.length != 12) {
                DYLog.e(TAG, "iv length must be 12. got " + iv.length);
                return null;
            }

            decrypted = DYCrypto.decryptWithPrivateKeyUsingAndroidKeyStore("pfrsb", iv, ct);
            if (decrypted == null) {
                DYLog.e(TAG, "failed to decrypted tokens db");
                return null;
            }
        }

        DYLog.v(TAG, "decrypt done");
        try {
            return new String(decrypted, "UTF8");
        } catch (UnsupportedEncodingException e) {
            DYLog.e(TAG, "UnsupportedEncodingException", e);
            return null;
        }
    }

    /**
     * Does nothing when the plain file is empty.
     */
    public static void convertFromDefaultToEncrypted(Context context) {
        DYDefaultStorage defaultStorage = new DYDefaultStorage(context);
        Collection<String> keys = defaultStorage.getKeys();
        if (keys != null && keys.size() > 0) {
            DYLog.d(TAG, "converting from Default storage to encrypted");
            DYEncryptedStorage encryptedStorage = new DYEncryptedStorage(context);
            for (String key : keys) {
                // Each record is written encrypted before its plain copy is removed, so an
                // interruption between the two leaves it in both files rather than in neither.
                if (encryptedStorage.store(key, defaultStorage.load(key))) {
                    defaultStorage.remove(key);
                }
            }
            DYLog.d(TAG, "moved " + keys.size() + " tokens from default storage to encrypted");
        }

    }

    @Override
    public String load(String key) {

        try {
            // Wait for keys to avoid sync problems
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Runs while the semaphore is held, so it never overlaps getKeys or remove; decrypt and
        // encrypt are both synchronized on this instance.
        String plainStr = decrypt(key);

        // release lock
        lock.release();

        return plainStr;
    }

    @Override
    public boolean remove(String key) {

        try {
            // Wait for keys to avoid sync problems
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Value and IV are removed in one commit, so a record never keeps only one of its parts.
        SharedPreferences.Editor ed = preferences.edit();

        // remove old record
        ed.remove(key);
        ed.remove(key + IV_SUFFIX);

        if (legacyMode)
            ed.remove(key + TAG_SUFFIX);

        boolean ret = ed.commit();

        // release lock
        lock.release();

        return ret;

    }

    @Override
    public boolean store(String key, String value) {

        try {
            // Wait for keys to avoid sync problems
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // release lock
        lock.release();

        return encrypt(key, value);
    }

    /**
     * Wrap stored data in another encryption layer and store to disk
     *
     * @param key  : a unique key used to identify the stored value
     * @param data : the current stored bytes, the bytes are encrypted before storing
     * @return if true than data was stored successfully
     */
    private synchronized boolean encrypt(String key, String data) {
        DYLog.v(TAG, "started encrypt");

        SharedPreferences.Editor ed = preferences.edit();

        boolean ret;

        if (legacyMode) { // old mode which wraps encryption key with RSA
            byte[] ct;
            // Wrapping Key
            byte[] wrappedKey = DYMobileUtils.Base64ToBytes(preferences.getString("pfrsb", null));
            byte[] unwrappedKey = DYCrypto.decryptWithKeyPairUsingAndroidKeyStore("ckcry", wrappedKey);

            try {
                ct = new byte[data.getBytes("UTF8").length];
            } catch (UnsupportedEncodingException e) {
                DYLog.e(TAG, "UnsupportedEncodingException", e);
                return false;
            }

            // IV
            byte[] iv = new byte[12];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);

            // Tag
            byte[] tag = AESGCM.encryptAesGcm(unwrappedKey, data.getBytes(), iv, ct);

            //store in shared preferences in base 64
            ed.putString(key + IV_SUFFIX, DYMobileUtils.BytesToBase64(iv));
            ed.putString(key + TAG_SUFFIX, DYMobileUtils.BytesToBase64(tag));
            ed.putString(key, DYMobileUtils.BytesToBase64(ct));
            ret = ed.commit();
            DYLog.v(TAG, ret ? "legacy encrypted storage successfully wrote data to disk successfully" : "failed to write legacy encrypted data to disk");
        } else { // new mode which encrypts directly with private key
            // res.first is stored as the value and res.second as the IV, the pair decrypt reads
            // back.
            Pair<byte[], byte[]> res = DYCrypto.encryptWithPrivateKeyUsingAndroidKeyStore("pfrsb", data.getBytes());
            ed.putString(key, DYMobileUtils.BytesToBase64(res.first));
            ed.putString(key + IV_SUFFIX, DYMobileUtils.BytesToBase64(res.second));
            // Value and IV go through one commit, so they are replaced together.
            ret = ed.commit();
            DYLog.v(TAG, ret ? "encrypted storage successfully wrote data to disk successfully" : "failed to write encrypted data to disk");
        }

        DYLog.v(TAG, "encrypt done");

        return ret;
    }
}
