package com.evderex.mobile.communication;

/**
 * Wire names shared with the server: Headers holds the REST operation paths, in the form
 * group/operation, and Properties holds the JSON field names. Renaming any value breaks
 * compatibility with the server.
 */
public class DYMessagingLang
{
	
	/**
	 * Headers
	 */
	public class Headers
	{
		/**
		 * To request ECDH enrollment
		 */
		public static final String ECDH_ENROLL = "ecdh/enroll";
		
		/**
		 * To request ECDH refresh
		 */
		public static final String ECDH_REFRESH = "ecdh/refresh";
		
		/**
		 * To request ECDH derive
		 */
		public static final String ECDH_DERIVE = "ecdh/derive";
		
		/**
		 * To request ECDH delete key
		 */
		public static final String ECDH_DELETE = "ecdh/delete";
		
		/**
		 * To request ECDH enrollment by proxy
		 */
		public static final String ECDH_ENROLL_PROXY = "ecdh/proxyenroll";
		
		/**
		 * To request ECDH refresh by proxy
		 */
		public static final String ECDH_REFRESH_PROXY = "ecdh/proxyrefresh";
		
		/**
		 * To request ECDH derive by proxy
		 */
		public static final String ECDH_DERIVE_PROXY = "ecdh/proxyderive";
		
		/**
		 * To request ECDH delete key by proxy
		 */
		public static final String ECDH_DELETE_PROXY = "ecdh/proxydelete";
		
		/**
		 * To request ECDSA enroll
		 */
		public static final String ENROLL_ECDSA = "ecdsa/enroll";
		
		/**
		 * To request ECDSA sign 1st request
		 */
		public static final String ECDSA_SIGN_1 = "ecdsa/sign1";
		
		/**
		 * To request ECDSA sign 2nd  request
		 */
		public static final String ECDSA_SIGN_2 = "ecdsa/sign2";
		
		/**
		 * To request ECDSA sign 3rd  request
		 */
		public static final String ECDSA_SIGN_3 = "ecdsa/sign3";
		
		/**
		 * To request ECDSA refresh 1st request
		 */
		public static final String ECDSA_REFRESH_1 = "ecdsa/refresh1";
		
		/**
		 * To request ECDSA refresh 2nd  request
		 */
		public static final String ECDSA_REFRESH_2 = "ecdsa/refresh2";
		
		/**
		 * To request ECDSA refresh 3rd  request
		 */
		public static final String ECDSA_REFRESH_3 = "ecdsa/refresh3";
		
		
		/**
		 *To request RSA enrollment
		 */
		public static final String RSA_ENROLL = "rsa/enroll";
		
		/**
		 * To request RSA sign signature computation
		 */
		public static final String RSA_SIGN = "rsa/sign";
		
		/**
		 * To request RSA refresh shares operation
		 */
		public static final String RSA_REFRESH = "rsa/refresh";
		
		/**
		 * To request RSA delete all client secret shares
		 */
		public static final String RSA_DELETE = "rsa/delete";
		
		/**
		 * To request RSA SIGN signature computation by proxy
		 */
		public static final String RSA_SIGN_PROXY = "rsa/proxysign";
		
		/**
		 * To request RSA Refresh shares operation by proxy
		 */
		public static final String RSA_REFRESH_PROXY = "rsa/proxyrefresh";
		
		/**
		 * To request RSA Delete all client secret shares by proxy
		 */
		public static final String RSA_DELETE_PROXY = "rsa/proxydelete";
		
		/**
		 * To request OTP enrollment
		 */
		public static final String ENROLL_OTP = "otp/enroll";
		
		/**
		 * To request OTP computation
		 */
		public static final String COMPUTE_OTP = "otp/compute";
		
		/**
		 * To request OTP refresh shares
		 */
		public static final String REFRESH_OTP = "otp/refresh";
		
		/**
		 * To request OTP delete key shares
		 */
		public static final String DELETE_OTP = "otp/delete";
		
		/**
		 * To request Offline OTP refresh shares
		 */
		public static final String OFFILE_OTP_REFRESH = "offlineotp/refresh";
		
		/**
		 * To request Offline OTP delete key shares
		 */
		public static final String OFFILE_OTP_DELETE = "offlineotp/delete";
		
		
		
		
		
		/**
		 * To request enrollment
		 */
		public static final String ENROLL_PASSWORD = "password/enroll";
		
		/**
		 * To request password protection
		 */
		public static final String PROTECT_PASSWORD = "password/protect";
		
		/**
		 * To request password refresh ciphertext and shares
		 */
		public static final String REFRESH_PASSWORD = "password/refresh";

		/**
		 * To request password plaintext retrieval
		 */
		public static final String RETRIEVE_PASSWORD = "password/retrieve";
		
		/**
		 * To request password delete all client and server  secret shares
		 */
		public static final String DELETE_PASSWORD = "password/delete";
		
		
		/**
		 * To request password retrieval by Proxy Client
		 */
		public static final String PROXY_RETRIEVE_PASSWORD = "password/proxyretrieve";
		
		/**
		 * To request authentication change
		 */
		public static final String CHANGE_AUTH = "changeauth";
	}
	
	

	/**
	 * Properties, At the top of the property name, all common used properties.
	 */
	public class Properties
	{
		/**
		 * Message Type: enroll, sign ...
		 */
		public static final String TYPE = "type";
		
		/**
		 * User UID (or name)
		 */
		public static final String UID = "uid";
		
		/**
		 * Device ID
		 */
		public static final String DEVICE_ID = "deviceid";
		
		/**
		 * Message id
		 */
		public static final String ID = "id";
				
		
		/**
		 * Status: OK, Error ...
		 */ 
		public static final String STATUS = "status";
		
		/**
		 * Output key
		 */ 
		public static final String KEY_OUT = "keyOut";
		
		/**
		 * Key Version
		 */
		public static final String KEY_VERSION = "keyVersion";
		
		/**
		 * Timestamp
		 */
		public static final String TIME = "time";
		
		
		/**
		 * JSON Payload proprty
		 */
		public static final String PAYLOAD = "payload";
		
		/**
		 * Challenge bytes
		 */
		public static final String CHALLENGE = "challenge";
		
		/**
		 * Solution
		 */
		public static final String SOLUTION = "solution";
		
		/**
		 * Response 1
		 */
		public static final String RESPONSE= "response";
		/**
		 * Response 2
		 */
		public static final String RESPONSE2 = "response2";
		
		/**
		 * Indicate to Execute also some proofs
		 */
		public static final String WITH_PROOFS = "with_proofs";
		
		/**
		 * Indicate to execute also with refresh operation
		 */
		public static final String WITH_REFRESH = "with_refresh";
		
		/**
		 * Public Key
		 */
		public static final String PUBLIC_KEY = "publicKey";
		
		/**
		 * Request message
		 */
		public static final String REQUEST = "request";
		
		/**
		 * Key
		 */
		public static final String KEY = "key";
		
		/**
		 * Is post quantum 
		 */
		public static final String IS_PQC = "pqc";
		
		/**
		 * KM
		 */
		public static final String KM = "km";
		
		/**
		 * Key Label to look-up with 
		 */
		public static final String LABEL = "label";
		
		
		/**
		 * Expiry timestamp
		 */
		public static final String EXPIRY = "expiry";
		
		/**
		 * Info
		 */
		public static final String INFO = "info";
		
		/**
		 * Seed
		 */
		public static final String SEED = "seed";
		
		/**
		 * Data
		 */
		public static final String DATA = "data";
		

		/**
		 * Encrypted property
		 */
		public static final String ENCRYPTED = "encrypted";
		
		/**
		 * Server key used to encrypt stuff from client to sever
		 */
		public static final String SERVER_KEY = "key1" ;
		
		/**
		 * Server pqc key used to encrypt stuff from client to server
		 */
		public static final String SERVER_KEY_PQC = "pqc-key" ;
		
		/**
		 * Encrypted data part
		 */
		public static final String ENCRYPTED_DATA = "encryptedData";
		
		/**
		 * Initialization vector
		 */
		public static final String IV = "iv";
		
		/**
		 * Tag
		 */
		public static final String TAG = "tag";
		
		/**
		 * Enctime
		 */
		public static final String ENCTIME = "enctime";
		
		/**
		 * Values
		 */
		public static final String VALUES = "values";
		
		/**
		 * Settings
		 */
		public static final String SETTINGS = "settings";
		
		
		/**
		 * Settings wrapping key
		 */
		public static final String SETTINGS_KEY = "clientSettingsKey";
		
		/**
		 * Signature 
		 */
		public static final String SIGNATURE = "signature";
		
		/**
		 * Counter
		 */
		public static final String COUNTER = "counter";
		
		/**
		 * H
		 */
		public static final String H = "h";
		
		/**
		 * OTP
		 */
		public static final String OTP = "otp";
		
		/**
		 * Code
		 */
		public static final String CODE = "code";
		
		/**
		 * Message
		 */
		public static final String MESSAGE = "message";
		
		/**
		 * Complexity
		 */
		public static final String COMPLEXITY = "complexity";
		
		/**
		 * Token entropy
		 */
		public static final String TOKEN_ENTROPY = "token_entropy";
		
		
		/**
		 * Authorization Token
		 */
		public static final String AUTH_TOKEN = "authToken";
		
		/**
		 * User name
		 */
		public static final String USER_NAME = "username";
		
		/**
		 * New Value - Enroll
		 */
		public static final String NEW_VALUE = "newValue";
		
		/**
		 * Enrollment Security Data
		 */
		public static final String ENROLLMENT_SECURITY_DATA = "enrollmentSecurityData";
		
		/**
		 * Verification Key
		 */
		public static final String VERIFY_KEY = "verifyKey";
		
		/**
		 * ECDSA params
		 */
		public static final String EC_PUBLIC_PARAMS = "ecdsa";
		
		
		/**
		 * Image Data
		 */
		public static final String IMAGE = "image";
		
	}
	
}
