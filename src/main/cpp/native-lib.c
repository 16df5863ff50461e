/*
 * native-lib: the server addresses, the settings reply's JSON keys and the credentials that the
 * splash screen (and the video list) ask for. The server's base address comes from the Java system
 * property "standin.server", else the environment variable STANDIN_SERVER, else localhost:8080.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define SPLASH(name) Java_com_zenvino_islamicfullscreenvideostatus_IslamicFullVdoSplashActivity_##name
#define VALUE(name, text) \
    JNIEXPORT jstring JNICALL SPLASH(name)(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, text); \
    }

static jstring address(JNIEnv *env, const char *path) {
    char base[512] = "http://localhost:8080", url[1024];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, "standin.server"));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(base, sizeof base, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else if (getenv("STANDIN_SERVER") != NULL) {
        snprintf(base, sizeof base, "%s", getenv("STANDIN_SERVER"));
    }
    snprintf(url, sizeof url, "%s%s", base, path);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL SPLASH(parseUrl)(JNIEnv *env, jobject self) {
    return address(env, "/api/settings");
}

JNIEXPORT jstring JNICALL SPLASH(getCustomAdSUrl)(JNIEnv *env, jobject self) {
    return address(env, "/api/customads");
}

JNIEXPORT jstring JNICALL SPLASH(betweenAd)(JNIEnv *env, jobject self) {
    return address(env, "/api/betweenads");
}

JNIEXPORT jstring JNICALL
Java_com_zenvino_islamicfullscreenvideostatus_IslamicFullVdoVideoListActivity_videoListUrl(JNIEnv *env, jobject self) {
    return address(env, "/api/videos");
}

/* JNI names write a "_" of the Java method name as "_1": id_b is id_1b. */
VALUE(data, "categories")
VALUE(app_1id, "admob_app_id")
VALUE(id_1b, "admob_banner")
VALUE(id_1f, "admob_interstitial")
VALUE(id_1fbfull, "fb_interstitial")
VALUE(id_1fn, "fb_native")
VALUE(fb_1bannernative, "fb_banner_native")
VALUE(fb_1banner, "fb_banner")
VALUE(moreapp, "more_apps")
VALUE(appnewversion, "new_version")
VALUE(appupdate, "update_url")
VALUE(cat, "category")
VALUE(catkey, "islamic-status")
VALUE(auth, "X-Api-Key")
VALUE(authkey, "fullscreen-status-key")
