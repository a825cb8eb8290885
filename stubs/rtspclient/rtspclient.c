/*
 * Stand-in for the native RTSP client "rtspclient" (the real library can't be had here).
 * RTSPClientPlay answers as a client would, through VideoActivity's static callbacks:
 * DESCRIBE, SETUP and PLAY with 200, one RGB_565 frame, a short audio chunk, then PLAYPOS;
 * a url that isn't rtsp:// gets DESCRIBE with 400. The other calls print what they were asked.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define FRAME_W 4
#define FRAME_H 2

static jobject activity;
static unsigned char frame[FRAME_W * FRAME_H * 2];
static unsigned char audio[320];

static void say(const char *what) {
    fprintf(stderr, "rtspclient stand-in: %s\n", what);
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, cls, name, sig);
}

static int notify(JNIEnv *env, jclass cls, const char *name, int value) {
    jstring s = (*env)->NewStringUTF(env, name);
    (*env)->CallStaticVoidMethod(env, cls, method(env, cls, "RTSPClientNotify", "(Ljava/lang/String;I)V"), s, value);
    return (*env)->ExceptionCheck(env);
}

JNIEXPORT jlong JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientInit(JNIEnv *env, jobject self, jobject obj) {
    say("init");
    if (activity) (*env)->DeleteGlobalRef(env, activity);
    activity = (*env)->NewGlobalRef(env, obj);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientPlay(JNIEnv *env, jobject self, jstring url, jint usetcp) {
    jclass cls = (*env)->FindClass(env, "com/kj/guradc/VideoActivity");
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    int ok = strncmp(u, "rtsp://", 7) == 0;
    fprintf(stderr, "rtspclient stand-in: play %s over %s\n", u, usetcp ? "tcp" : "udp");
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (!ok) return notify(env, cls, "DESCRIBE", 400) ? -1 : 0;
    if (notify(env, cls, "DESCRIBE", 200) || notify(env, cls, "SETUP", 200) || notify(env, cls, "PLAY", 200)) return -1;
    for (int i = 0; i < (int) sizeof frame; i++) frame[i] = (unsigned char) (i * 37);
    (*env)->CallStaticIntMethod(env, cls, method(env, cls, "CreateBitmap", "(II)I"), FRAME_W, FRAME_H);
    if ((*env)->ExceptionCheck(env)) return -1;
    (*env)->CallStaticVoidMethod(env, cls, method(env, cls, "DrawBitmap", "(Ljava/nio/ByteBuffer;)V"),
                                 (*env)->NewDirectByteBuffer(env, frame, sizeof frame));
    if ((*env)->ExceptionCheck(env)) return -1;
    (*env)->CallStaticIntMethod(env, cls, method(env, cls, "CreateAudio", "(III)I"), 1, 8000, 16);
    if ((*env)->ExceptionCheck(env)) return -1;
    for (int i = 0; i < (int) sizeof audio; i++) audio[i] = (unsigned char) i;
    (*env)->CallStaticIntMethod(env, cls, method(env, cls, "WriteAudio", "(Ljava/nio/ByteBuffer;I)I"),
                                (*env)->NewDirectByteBuffer(env, audio, sizeof audio), (jint) sizeof audio);
    if ((*env)->ExceptionCheck(env)) return -1;
    return notify(env, cls, "PLAYPOS", 0) ? -1 : 0;
}

JNIEXPORT jlong JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientDestroy(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "com/kj/guradc/VideoActivity");
    say("destroy");
    (*env)->CallStaticVoidMethod(env, cls, method(env, cls, "DestroyBitmap", "()V"));
    if ((*env)->ExceptionCheck(env)) return -1;
    (*env)->CallStaticVoidMethod(env, cls, method(env, cls, "DestroyAudio", "()V"));
    if (activity) (*env)->DeleteGlobalRef(env, activity);
    activity = NULL;
    return 0;
}

static void say_string(JNIEnv *env, const char *what, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    fprintf(stderr, "rtspclient stand-in: %s %s\n", what, c ? c : "(null)");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientSetupAudio(JNIEnv *env, jobject self, jint tracks) {
    fprintf(stderr, "rtspclient stand-in: setup audio %d\n", tracks);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientStop(JNIEnv *env, jobject self) {
    say("stop");
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientSnap(JNIEnv *env, jobject self, jstring file) {
    say_string(env, "snap", file);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientPlayURLs(JNIEnv *env, jobject self, jstring s1,
        jstring s2, jstring s3, jstring s4, jint timestamp) {
    say_string(env, "play url", s1);
    say_string(env, "play url", s2);
    say_string(env, "play url", s3);
    say_string(env, "play url", s4);
    fprintf(stderr, "rtspclient stand-in: play urls timestamp %d\n", timestamp);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientFastPlay(JNIEnv *env, jobject self, jfloat flags) {
    fprintf(stderr, "rtspclient stand-in: fast play %g\n", flags);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientSetRequestTimeout(JNIEnv *env, jobject self, jint timeout) {
    fprintf(stderr, "rtspclient stand-in: request timeout %d\n", timeout);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientPause(JNIEnv *env, jobject self) {
    say("pause");
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientReplay(JNIEnv *env, jobject self) {
    say("replay");
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientStartRecord(JNIEnv *env, jobject self, jstring url) {
    say_string(env, "start record", url);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientStopRecord(JNIEnv *env, jobject self) {
    say("stop record");
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientPlayFile(JNIEnv *env, jobject self, jstring url) {
    say_string(env, "play file", url);
}

JNIEXPORT void JNICALL Java_com_kj_guradc_VideoActivity_RTSPClientStopPlayFile(JNIEnv *env, jobject self) {
    say("stop play file");
}
