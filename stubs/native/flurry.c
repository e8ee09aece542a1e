/* Stand-in for the native Flurry renderer (libflurry.so): draws nothing, prints each call. */
#include "standin_jni.h"

#define F(name) JNIEXPORT void JNICALL Java_weldator_lwp_flurry_MyRender_##name

F(glinit)(JNIEnv *env, jclass cls) { say(env, "flurry glinit"); }
F(glonchange)(JNIEnv *env, jclass cls, jint width, jint height) { say(env, "flurry glonchange %d %d", width, height); }
F(gldraw)(JNIEnv *env, jclass cls) { say(env, "flurry gldraw"); }
