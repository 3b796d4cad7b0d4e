/*
 * Stand-in for the native game library "game" (the cocos2d-x game), built with gcc into
 * libgame.so for the test JVM. It answers the methods the Java side declares native: ads are
 * available, the social links are plain page URLs, purchase results are logged with tag "game"
 * through android.util.Log, and the score is 0.
 */
#include <jni.h>
#include <stdio.h>

static void logGame(JNIEnv *env, const char *prefix, jstring productId) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    const char *id = (*env)->GetStringUTFChars(env, productId, NULL);
    char message[256];
    snprintf(message, sizeof message, "%s %s", prefix, id);
    (*env)->ReleaseStringUTFChars(env, productId, id);
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT jboolean JNICALL Java_com_mirerel_utils_AdsUtility_adsAvailable(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_mirerel_utils_URLUtility_getFacebookUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "https://www.facebook.com/");
}

JNIEXPORT jstring JNICALL Java_com_mirerel_utils_URLUtility_getTwitterUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "https://twitter.com/");
}

JNIEXPORT void JNICALL Java_com_mirerel_utils_inapppurchase_InAppHandler_nativeResultPurchase(JNIEnv *env, jclass cls, jstring productId) {
    logGame(env, "purchased", productId);
}

JNIEXPORT void JNICALL Java_com_mirerel_utils_inapppurchase_InAppHandler_nativeResultError(JNIEnv *env, jclass cls, jstring productId) {
    logGame(env, "purchase failed", productId);
}

JNIEXPORT jint JNICALL Java_com_mirerel_utils_ScoreUtility_getScore(JNIEnv *env, jclass cls) {
    return 0;
}
