/*
 * Stands in for the native library DebugString behind
 * com.bradalor.javapos.diags.dcap.client.DebugString, which passes a string to the platform's
 * debug output; here that output is the standard error stream, one line per string.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_bradalor_javapos_diags_dcap_client_DebugString_DoDebugString(JNIEnv *env, jobject self, jstring strDebugString)
{
	const char *sText = (*env)->GetStringUTFChars(env, strDebugString, NULL);

	fprintf(stderr, "%s\n", sText);
	fflush(stderr);
	(*env)->ReleaseStringUTFChars(env, strDebugString, sText);
}
