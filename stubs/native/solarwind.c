/* Stand-in for the native SolarWind renderer (libNative_Solarwind.so): draws nothing, prints each call. */
#include "standin_jni.h"

#define F(name) JNIEXPORT void JNICALL Java_weldator_lwp_solarwind_Native_1SolarWind_##name

F(SetStyle)(JNIEnv *env, jclass cls, jint style) { say(env, "SolarWind SetStyle %d", style); }
F(Setparameter)(JNIEnv *env, jclass cls, jint type, jint value) { say(env, "SolarWind Setparameter %d %d", type, value); }
F(onSurfaceCreated)(JNIEnv *env, jclass cls, jobject gl, jobject config, jint x, jint y) { say(env, "SolarWind onSurfaceCreated %d %d", x, y); }
F(onSurfaceChanged)(JNIEnv *env, jclass cls, jobject gl, jint width, jint height) { say(env, "SolarWind onSurfaceChanged %d %d", width, height); }
F(onDrawFrame)(JNIEnv *env, jclass cls, jobject gl) { say(env, "SolarWind onDrawFrame"); }
F(OnDestroy)(JNIEnv *env, jclass cls) { say(env, "SolarWind OnDestroy"); }
