/*
 * Stand-in for the game's native side (engine, Qt and plugin libraries are not part of this
 * project). It holds the native methods the Java plugins declare: the analytics settings come
 * from system properties that stand for the game's configuration, and the video callbacks are
 * written to android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

static jobject systemProperty(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_net_brineza_plugins_flurry_FlurryItem_getApplicationKey(JNIEnv *env, jclass cls) {
    return systemProperty(env, "flurry.applicationKey");
}

JNIEXPORT jboolean JNICALL Java_net_brineza_plugins_flurry_FlurryItem_getSessionAutostart(JNIEnv *env, jclass cls) {
    jclass boolean = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID get = (*env)->GetStaticMethodID(env, boolean, "getBoolean", "(Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, boolean, get, (*env)->NewStringUTF(env, "flurry.sessionAutostart"));
}

static void logVideo(JNIEnv *env, const char *event, jlong objectReference) {
    char message[64];
    snprintf(message, sizeof message, "video %s, object %lld", event, (long long) objectReference);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_net_brineza_plugins_videoview_VideoViewItem_onStarted(JNIEnv *env, jclass cls, jlong ref) {
    logVideo(env, "started", ref);
}

JNIEXPORT void JNICALL Java_net_brineza_plugins_videoview_VideoViewItem_onPaused(JNIEnv *env, jclass cls, jlong ref) {
    logVideo(env, "paused", ref);
}

JNIEXPORT void JNICALL Java_net_brineza_plugins_videoview_VideoViewItem_onEnded(JNIEnv *env, jclass cls, jlong ref) {
    logVideo(env, "ended", ref);
}
