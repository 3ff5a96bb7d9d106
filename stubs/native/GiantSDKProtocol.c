/*
 * Stand-in for the game's native side of GiantSDKWrapper (libGiantSDKProtocol): it keeps a
 * global reference to the context that nativeSetContext hands over, as the game's side would.
 */
#include <jni.h>

static jobject gContext;

JNIEXPORT void JNICALL Java_com_galbevel_sdk_GiantSDKWrapper_nativeSetContext(JNIEnv *env, jclass clazz, jobject context) {
    if (gContext != NULL) {
        (*env)->DeleteGlobalRef(env, gContext);
    }
    gContext = (*env)->NewGlobalRef(env, context);
}
