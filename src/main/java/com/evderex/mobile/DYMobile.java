package com.evderex.mobile;

import android.content.Context;
import android.content.res.AssetManager;

import com.evderex.mobile.communication.DYComm;
import com.evderex.mobile.communication.DYRestComm;
import com.evderex.mobile.storage.DYEncryptedStorage;
import com.evderex.mobile.storage.DYStorage;
import com.evderex.mobile.tokens.DYProxyRequest;
import com.evderex.mobile.tokens.DYTokenFactory;
import com.evderex.mobile.tokens.DYUpdateResult;
import com.evderex.mobile.utils.DYLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton class for initializing the mobile SDK.<br>
 * The instance of this class can be obtained using <code>DYMobile.getInstance()</code>
 *
 * To start using library functions the instance of the singleton must be initialized (using one of the <code>DYMobile.init(+++)</code> functions):
 * <pre class="prettyprint">
 *     DYMobile.getInstance().init(context, baseUrl, headers, domain, certificateFileName);
 * </pre>
 *
 * Instances of objects may be added to the <code>destroyables</code> list, so they will be destroyed when the SDK is destroyed:
 * <pre class="prettyprint">
 *     DYMobile.getInstance().destroy();
 * </pre>
 */
public class DYMobile {

    private static final String logTag = DYMobile.class.getSimpleName();
    /**
     * The instance is created eagerly at class load. init and destroy are not synchronized.
     */
    private static DYMobile instance = new DYMobile();
    private DYInitParams initParams;
    private boolean initialized = false;
    private LinkedList<Destroyable> destroyables = new LinkedList<>();

    /**
     * The loop indexes a LinkedList, so each get(i) walks from the head; null entries added
     * through addDestroyable are skipped. If an onDestroy call throws, the list is not cleared.
     */
    private void destroyAllDestroyables(){
        for (int i = 0; i < destroyables.size(); i++) {
            Destroyable obj = destroyables.get(i);
            if (obj != null) {
                destroyables.get(i).onDestroy();
            }
        }
        destroyables.clear();
    }

    /**
     * Clears the initialization parameters and destroys all registered destroyable objects
     */

    public void destroy() {
        // This dereferences initParams, so calling destroy before any init throws a
        // NullPointerException. Domain and the extra init parameters are left in place.
        this.initialized = false;
        this.initParams.appContext.clear();
        this.initParams.appContext = null;
        this.initParams.comm = null;
        this.initParams.storage = null;
        this.initParams.certificate = null;
        destroyAllDestroyables();
    }

    public interface Destroyable {
        /**
         * Destroy object and all cached memory
         */

        void onDestroy();
    }

    /**
     * Add instances to the internal destroyable list. These instances will be destroyed upon calling the <code>destroy</code> function
     *
     * @param d Object for destruction
     */
    public void addDestroyable(Destroyable d) {
        // Null is accepted and duplicates are kept, so an object added twice gets onDestroy twice.
        destroyables.add(d);
    }

    /**
     * This is an inner class, so instances are created as this.new DYInitParams and hold a
     * reference to the DYMobile singleton.
     */
    public class DYInitParams {
        public WeakReference<Context> appContext;
        public DYStorage storage;
        public DYComm comm;
        public String domain;
        public X509Certificate certificate;
        public Map<String, Object> initParams;

        /**
         * Keeps the application's context as a weak reference (WeakReference<Context>) together with the other initialization parameters
         *
         * @param context Application's context
         * @param storage Storage instance
         * @param comm Communication instance
         * @param domain A Domain key
         * @param certificate An X509 certificate object
         * @param initParams Additional initialization parameters
         */

        public DYInitParams(Context context, DYStorage storage, DYComm comm, String domain, X509Certificate certificate, Map<String, Object> initParams) {
            // Only a weak reference is kept, so the context can be collected and appContext.get()
            // may return null.
            this.appContext = new WeakReference<Context>(context);
            this.storage = storage;
            this.comm = comm;
            this.domain = domain;
            this.certificate = certificate;
            this.initParams = initParams;
        }
    }

    /**
     * Interface used to notify callers about the result of initialization.
     */
    public interface DYMobileInitListener {
        void onReady();
        void onInitError(DYStatus status);
    }

    /**
     * A <code>DYInitParams</code> object is created by the <code>init</code> functions.  <br>
     * The returned data results from initialization and could be useful to other services of the SDK.
     *
     * @return The current initialization parameters
     */

    public DYInitParams getDYInitParams() {
        // The parameters are only handed out while initialized is true; after destroy this returns
        // null and logs an error.
        if(!isInitialized()) {
            DYLog.e(logTag, "please run init correctly");
            return null;
        }
        return this.initParams;
    }

    /**
     * Notifies the caller about the proxy request update
     */

    public static interface UpdateProxyRequestListener {
        void done(DYUpdateResult updateResult);
    }

    /**
     * Notify the caller about the proxy request finalization
     */

    public interface FinalizeProxyRequestListener {
        void done(DYStatus status);
    }

    /**
     * Notifies the caller about the proxy request creation
     */

    public static interface CreateProxyRequestListener {
        void done(DYProxyRequest proxyRequest);
    }

    /**
     * Neither this executor nor serverInfos is cleared by destroy. serverInfos is a plain HashMap
     * shared across threads.
     */
    private static ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
    public static Map<String, JSONObject> serverInfos = new HashMap<String, JSONObject>();
    public final static String SERVER_INFO_KEYS = "SERVER_INFO_KEYS";
    public final static String SERVER_INFO_CLIENT_SETTINGS = "SERVER_INFO_CLIENT_SETTINGS";

    /**
     * Caches the given server info; when a certificate was set at initialization, the server info is verified against it first
     *
     * @param serverInfo - the server info response
     * @return the status of the update
     */

    public DYStatus updateServerInfo(JSONObject serverInfo) {
        // This throws a NullPointerException if no init has run yet.
        X509Certificate certificate = this.initParams.certificate;
        // Without a certificate the server info is cached without verification; with one, it is
        // verified against that certificate first.
        if (certificate == null) {
            return DYTokenFactory.gatherAndCacheServerInfoAndClientSettingsFromServerResponse(serverInfo);
        }
        return DYTokenFactory.verifyServerInfoAndClientSettings(serverInfo, certificate);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param domain - A Domain key
     * @param certificatePath - the file name of the certificate in the assets
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String domain, String certificatePath, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, domain, certificatePath, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param domain - A Domain key
     * @param overrideCertificate - An X509 certificate object
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String domain, X509Certificate overrideCertificate, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, domain, null, overrideCertificate, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param domain - A Domain key
     * @param certificatePath - the file name of the certificate in the assets
     * @return the initialization status
     */
    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String domain, String certificatePath) {
        return init(appContext, baseUrl, headers, domain, certificatePath, null, null);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param certificatePath - the file name of the certificate in the assets
     * @return the initialization status
     */
    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String certificatePath) {
        return init(appContext, baseUrl, headers, null, certificatePath, null, null);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param domain - A Domain key
     * @param headers - header key-value pairs
     * @return the initialization status
     */
    public DYStatus init(Context appContext, String baseUrl, String domain, Map<String, String> headers) {
        return init(appContext, baseUrl, headers, domain, null, null, null);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @return the initialization status
     */
    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers) {
        return init(appContext, baseUrl, headers, null, null, null, null);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param domain - A Domain key
     * @param headers - header key-value pairs
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */
    public DYStatus init(Context appContext, String baseUrl, String domain, Map<String, String> headers, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, domain, null, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, null, null, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param certificatePath - the file name of the certificate in the assets
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String certificatePath, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, null, certificatePath, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param overrideCertificate - An X509 certificate object
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, X509Certificate overrideCertificate) {
        return init(appContext, baseUrl, headers, null, null, overrideCertificate, null);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param overrideCertificate - An X509 certificate object
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, X509Certificate overrideCertificate, Map<String, Object> initParams) {
        return init(appContext, baseUrl, headers, null, null, overrideCertificate, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param initParams - additional initialization parameters
     * @param certificatePath - the file name of the certificate in the assets
     * @return the initialization status
     */


    public DYStatus init(Context appContext, Map<String, Object> initParams, String certificatePath) {
        return init(appContext, null, null, null, certificatePath, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, Map<String, Object> initParams) {
        return init(appContext, null, null, null, null, null, initParams);
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param overrideCertificate - An X509 certificate object
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, X509Certificate overrideCertificate, Map<String, Object> initParams) {
        return init(appContext, null, null, null, null, overrideCertificate, initParams);
    }

    /**
     * Initialization function using given storage and communication instances<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param storage - storage instance
     * @param comm - communication instance
     * @param domain - A Domain key
     * @param certificatePath - the file name of the certificate in the assets
     * @return the initialization status
     */

    public DYStatus init(Context appContext, DYStorage storage, DYComm comm, String domain, String certificatePath) {
        // A null certificatePath leaves certificate null, and the call below runs without
        // certificate checks.
        X509Certificate certificate = null;
        if (certificatePath != null) {
            try {
                // The asset stream is never closed, on success or on error.
                AssetManager am = appContext.getResources().getAssets();
                InputStream caInput = am.open(certificatePath);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) cf.generateCertificate(caInput);
            } catch (IOException e) {
                String errorDescription = "IOException in reading the certificate - " + certificatePath;
                DYLog.e(logTag, errorDescription, e);
                // A missing or unreadable asset returns DY_ENOENT and a badly formatted
                // certificate returns DY_EINVAL; in both cases nothing is initialized.
                return new DYStatus(DYCoreStatus.DY_ENOENT, errorDescription);
            } catch (CertificateException e) {
                String errorDescription = "the certificate is in an invalid format";
                DYLog.e(logTag,errorDescription, e);
                return new DYStatus(DYCoreStatus.DY_EINVAL, errorDescription);
            }
            return init(appContext, storage, comm, domain, certificate);
        } else
            return init(appContext, storage, comm, domain, certificate);
    }

    /**
     * Initialization function using given storage and communication instances<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param storage - storage instance
     * @param comm - communication instance
     * @param domain - A Domain key
     * @param certificate - An X509 certificate object
     * @return the initialization status
     */

    public DYStatus init(Context appContext, DYStorage storage, DYComm comm, String domain, X509Certificate certificate) {
        // Only a DYEncryptedStorage triggers the conversion from default to encrypted storage;
        // other storage types are used as given.
        if (storage instanceof DYEncryptedStorage) {
            DYEncryptedStorage.convertFromDefaultToEncrypted(appContext);
        }
        // This overload always stores null for initParams and, unlike the URL-based init, does not
        // run the destroyables on re-init.
        this.initParams = this.new DYInitParams(appContext, storage, comm, domain, certificate, null);

        // DYSettings is rebuilt on every init, so its settings always match the latest initParams.
        DYSettings.init(storage, comm, certificate, domain);

        this.initialized = true;

        return DYCoreStatus.constructSucceed();
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param domain - A Domain key
     * @param certificatePath - the file name of the certificate in the assets, used when no overrideCertificate is given
     * @param overrideCertificate - An X509 certificate object
     * @param initParams - additional initialization parameters
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String domain, String certificatePath, X509Certificate overrideCertificate, Map<String, Object> initParams) {
        // Storage and comm are built before the certificate is loaded, so they are created even
        // when certificate loading fails and the method returns early.
        DYEncryptedStorage storage = new DYEncryptedStorage(appContext);
        DYRestComm comm = new DYRestComm(baseUrl, headers);
        // Requests made through this comm time out after one minute.
        comm.setTimeout(1, TimeUnit.MINUTES);

        X509Certificate certificate = null;
        // An overrideCertificate takes precedence; certificatePath is read only when no override
        // is given.
        if (overrideCertificate != null) {
            certificate = overrideCertificate;
        } else if (certificatePath != null) {
            try {
                AssetManager am = appContext.getResources().getAssets();
                InputStream caInput = am.open(certificatePath);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) cf.generateCertificate(caInput);
            } catch (IOException e) {
                String errorDescription = "IOException in reading the certificate - " + certificatePath;
                DYLog.e(logTag, errorDescription, e);
                return new DYStatus(DYCoreStatus.DY_ENOENT, errorDescription);
            } catch (CertificateException e) {
                String errorDescription = "the certificate is in an invalid format";
                DYLog.e(logTag,errorDescription, e);
                return new DYStatus(DYCoreStatus.DY_EINVAL, errorDescription);
            }
        }

        // This runs on every call of this overload, so it must cope with storage that has already
        // been converted.
        DYEncryptedStorage.convertFromDefaultToEncrypted(appContext);
        this.initParams = this.new DYInitParams(appContext, storage, comm, domain, certificate, initParams);

        DYSettings.init(storage, comm, certificate, domain);

        // On re-init, objects registered by the previous session are destroyed and the list is
        // emptied; the flag stays true. Those objects are destroyed after DYSettings already
        // points at the new setup.
        if (this.initialized) {
            destroyAllDestroyables();
        } else {
            this.initialized = true;
        }

        return DYCoreStatus.constructSucceed();
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param comm - communication instance
     * @param domain - A Domain key
     * @param certificatePath - the file name of the certificate in the assets
     * @return the initialization status
     */

    public DYStatus init(Context appContext, DYComm comm, String domain, String certificatePath) {
        // The inner init builds a DYRestComm with a null base URL; a certificate failure returns its
        // status here, before its params are used.
        DYStatus status = init(appContext, null, null, domain, certificatePath, null, null);
        if (status.getCode() != DYCoreStatus.DY_SUCCEED) return status;
        // The supplied comm replaces the inner DYRestComm, and the extra init parameters are reset
        // to null.
        this.initParams = this.new DYInitParams(appContext, this.initParams.storage, comm, domain, this.initParams.certificate, null);

        // DYSettings must be rebuilt because the inner init gave it the DYRestComm, not the
        // supplied comm.
        DYSettings.init(this.initParams.storage, this.initParams.comm, this.initParams.certificate, this.initParams.domain);

        return status;
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param comm - communication instance
     * @param domain - A Domain key
     * @param overrideCertificate - An X509 certificate object
     * @return the initialization status
     */

    public DYStatus init(Context appContext, DYComm comm, String domain, X509Certificate overrideCertificate) {
        // Like the path-based variant, this replaces the inner init's comm with the given one and
        // rebuilds DYSettings.
        DYStatus status = init(appContext, null, null, domain, null, overrideCertificate, null);
        this.initParams = this.new DYInitParams(appContext, this.initParams.storage, comm, domain, this.initParams.certificate, null);

        DYSettings.init(this.initParams.storage, this.initParams.comm, this.initParams.certificate, this.initParams.domain);

        return status;
    }

    /**
     * This is a simple form initialization function that initialize the SDK, in a one step flow<br>
     *
     * If calling <code>init()</code> is successful, the returned status is <code>DYCoreStatus.DY_SUCCEED</code>
     *
     * @param appContext - application's context
     * @param baseUrl - url of the server
     * @param headers - header key-value pairs
     * @param domain - A Domain key
     * @param overrideCertificate - An X509 certificate object
     * @return the initialization status
     */

    public DYStatus init(Context appContext, String baseUrl, Map<String, String> headers, String domain, X509Certificate overrideCertificate) {
        return init(appContext, baseUrl, headers, domain, null, overrideCertificate, null);
    }

    /**
     * Returns the sdk's version with patch number and build number<br>
     *
     * @return Version information in String format
     */

    public String getVersion() {
        // This is a fixed string in the form major.minor.patch.build.
        return "1.9.2103.39335";
    }

    /**
     * Get SDK's (Tenant's) singleton instance<br>
     *
     * @return SDK's singleton instance
     */

    public static DYMobile getInstance() {
        return instance;
    }

    /**
     * Check whether the SDK is properly initialized<br>
     *
     * @return true if SDK initialized,  and false, otherwise
     */

    public boolean isInitialized() {
        return initialized;
    }
}
