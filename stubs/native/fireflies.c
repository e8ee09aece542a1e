/* Stand-in for the native Fireflies renderer (libfireflies.so): draws nothing, prints each call. */
#include "standin_jni.h"

#define F(name) JNIEXPORT void JNICALL Java_weldator_lwp_fireflies_FireFliesRenderer_##name

F(glinit)(JNIEnv *env, jclass cls) { say(env, "fireflies glinit"); }
F(glonchange)(JNIEnv *env, jclass cls, jint width, jint height) { say(env, "fireflies glonchange %d %d", width, height); }
F(gldraw)(JNIEnv *env, jclass cls) { say(env, "fireflies gldraw"); }
