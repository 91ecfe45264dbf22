/* Stand-in for the app's libnative-lib: App's five external getters. Each returns the value of an
 * environment setting (empty when unset); the build compiles this file with gcc. */
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeApiToken(JNIEnv *env, jobject thiz) {
    return env_string(env, "SWP_API_TOKEN");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeApiSecret(JNIEnv *env, jobject thiz) {
    return env_string(env, "SWP_API_SECRET");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeLogApiToken(JNIEnv *env, jobject thiz) {
    return env_string(env, "SWP_LOG_API_TOKEN");
}

/* pins joined by "###" */
JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeSslCertificatePins(JNIEnv *env, jobject thiz) {
    return env_string(env, "SWP_SSL_CERTIFICATE_PINS");
}

JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_getNativeLoggerDatabaseEncryptionKey(JNIEnv *env, jobject thiz) {
    return env_string(env, "SWP_LOGGER_DATABASE_ENCRYPTION_KEY");
}
