/* Stand-in for the native Skyrocket renderer (libNative_Skyrocket.so): draws nothing, prints each call. */
#include "standin_jni.h"

#define F(name) JNIEXPORT void JNICALL Java_weldator_lwp_skyrocket_Native_1Skyrocket_##name

F(setCloudsOn)(JNIEnv *env, jclass cls, jboolean on) { say(env, "Skyrocket setCloudsOn %d", on); }
F(setStarOn)(JNIEnv *env, jclass cls, jboolean on) { say(env, "Skyrocket setStarOn %d", on); }
F(setStarDensity)(JNIEnv *env, jclass cls, jint density) { say(env, "Skyrocket setStarDensity %d", density); }
F(setParticleDensity)(JNIEnv *env, jclass cls, jint density) { say(env, "Skyrocket setParticleDensity %d", density); }
F(onSurfaceCreated)(JNIEnv *env, jclass cls, jobject gl, jobject config) { say(env, "Skyrocket onSurfaceCreated"); }
F(onSurfaceChanged)(JNIEnv *env, jclass cls, jobject gl, jint width, jint height) { say(env, "Skyrocket onSurfaceChanged %d %d", width, height); }
F(onDrawFrame)(JNIEnv *env, jclass cls, jobject gl) { say(env, "Skyrocket onDrawFrame"); }
