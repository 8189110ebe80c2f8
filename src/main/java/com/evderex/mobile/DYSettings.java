/*
 * Holds the communication instance, certificate and domain passed in by DYMobile's init as one
 * static instance, replaced on each init call; the storage argument is accepted but not stored.
 * getInstance returns null until init has run. reloadSettings loads server info for the stored
 * domain, verifies it with DYTokenFactory against the stored certificate, then reads the client
 * settings from the shared DYMobile.serverInfos map and hands them to the listener.
 */
package com.evderex.mobile;

import com.evderex.mobile.communication.DYComm;
import com.evderex.mobile.crypto.ecdsa.ECDSA;
import com.evderex.mobile.storage.DYStorage;
import com.evderex.mobile.tokens.DYTokenFactory;
import com.evderex.mobile.utils.DYLog;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public class DYSettings {
    public static final String REFRESH_INTERVAL = "refresh_interval";
    public static final String POW_REQUIRED = "pow_required";
    private static final String logTag = DYSettings.class.getSimpleName();
    private static DYSettings instance;
    private DYComm comm;
    private X509Certificate certificate;
    private String domain;

    private DYSettings(DYStorage storage, DYComm comm, X509Certificate certificate, String domain) {
        this.comm = comm;
        this.certificate = certificate;
        this.domain = domain;
    }

    public static X509Certificate getCertificate(DYSettings dySettings) {
        return dySettings.certificate;
    }

    public static DYSettings getInstance() {
        return instance;
    }

    /**
     * Each call builds a new instance, so code that fetched the old one through getInstance keeps
     * the old comm, certificate and domain.
     */
    public static void init(DYStorage storage, DYComm comm, X509Certificate certificate, String domain) {
         instance = new DYSettings(storage, comm, certificate, domain);
    }

    public interface SettingsReloadedListener {
        void onReloaded(DYStatus status, JSONObject settings);
    }

    /**
     * Checks the SHA256withECDSA signature of the "settings" value against the hex encoded public key
     */
    public boolean validateSettingsSignature(String publicKeyHex, JSONObject settingsJSONObject) {
        try {
            String settings = settingsJSONObject.getString("settings");
            String sig = settingsJSONObject.getString("signature");
            // The signed bytes are the "settings" string encoded with the platform default
            // charset; a missing "settings" or "signature" key is caught and yields false.
            return ECDSA.validateSHA256withECDSA(DYMobileUtils.hexToBytes(publicKeyHex), settings.getBytes(), DYMobileUtils.hexToBytes(sig));
        } catch(JSONException e) {
            DYLog.e(logTag, "failed to parse settings JSON");
            return false;
        }
    }

    public void reloadSettings(final SettingsReloadedListener listener) {
        comm.loadServerInfo(this.domain, new DYComm.DYResponseListener() {
            @Override
            public void completed(DYStatus status, JSONObject jso) {
                // A failed load reaches the listener with the comm status and null settings, and
                // verification is skipped.
                if (status.getCode() != DYCoreStatus.DY_SUCCEED) {
                    listener.onReloaded(status, null);
                    return;
                }

                // Passes the stored certificate even when it is null, whereas
                // DYMobile.updateServerInfo takes the cache-only path in that case.
                status = DYTokenFactory.verifyServerInfoAndClientSettings(jso, getCertificate(DYSettings.this));
                if (status.getCode() != DYCoreStatus.DY_SUCCEED){
                    listener.onReloaded(status, null);
                    return;
                }

                // Settings come from the static DYMobile.serverInfos map, not from jso, so the
                // listener gets whatever is stored under that key, possibly null.
                JSONObject settings = DYMobile.serverInfos.get(DYMobile.SERVER_INFO_CLIENT_SETTINGS);
                listener.onReloaded(DYCoreStatus.constructSucceed(), settings);
            }
        });
    }

}
