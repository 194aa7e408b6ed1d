/* Stand-in for the game's native side, libcocos2dcpp: onPayFinish prints its arguments through Java's System.out. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_ralsavio_mywar_war_onPayFinish(JNIEnv *env, jclass war, jint index, jint result)
{
    char line[64];
    snprintf(line, sizeof line, "onPayFinish(%d, %d)", index, result);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
