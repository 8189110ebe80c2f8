/*
 * Stand-in for native-lib, the app's JNI library (its .so is not in the tree). ConfigConstant's
 * twelve `external fun getXxx(): String` answer settings here, never the real hidden values:
 * getXxx returns the Java system property "native-lib.getXxx", or "" when it is unset. The
 * stand-in server (stubs/java/stubserver) sets them to point at itself.
 */
#include <jni.h>
#include <stdio.h>

static jstring setting(JNIEnv *env, const char *name) {
    char key[64];
    snprintf(key, sizeof key, "native-lib.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, ""));
}

#define SETTING(NAME) JNIEXPORT jstring JNICALL \
    Java_com_zenronex_jakarta_android_utillities_constants_ConfigConstant_##NAME( \
            JNIEnv *env, jobject self) { return setting(env, #NAME); }

SETTING(getBaseUrl)
SETTING(getSslUrl)
SETTING(getSslPin)
SETTING(getAppId)
SETTING(getAppSecret)
SETTING(getBluCotDomain)
SETTING(getSslServerUrl)
SETTING(getSslPublicKey)
SETTING(getAstraPayCallbackUrl)
SETTING(getNewRelicToken)
SETTING(getPrefixAds)
SETTING(getKredivoUserAgentName)
