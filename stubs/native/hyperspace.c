/* Stand-in for the native Hyperspace renderer (libHyperspace.so): draws nothing, prints each call. */
#include "standin_jni.h"

#define F(name) JNIEXPORT void JNICALL Java_weldator_lwp_hyperspace_Jni_##name

F(onCreate)(JNIEnv *env, jclass cls) { say(env, "Hyperspace onCreate"); }
F(onDestroy)(JNIEnv *env, jclass cls) { say(env, "Hyperspace onDestroy"); }
F(setSpeed)(JNIEnv *env, jclass cls, jint speed) { say(env, "Hyperspace setSpeed %d", speed); }
F(setStarsCount)(JNIEnv *env, jclass cls, jint count) { say(env, "Hyperspace setStarsCount %d", count); }
F(setTunnels)(JNIEnv *env, jclass cls, jint state) { say(env, "Hyperspace setTunnels %d", state); }
F(surfaceCreated)(JNIEnv *env, jclass cls, jobject gl, jobject config) { say(env, "Hyperspace surfaceCreated"); }
F(surfaceChanged)(JNIEnv *env, jclass cls, jobject gl, jint width, jint height) { say(env, "Hyperspace surfaceChanged %d %d", width, height); }
F(drawFrame)(JNIEnv *env, jclass cls, jobject gl) { say(env, "Hyperspace drawFrame"); }
