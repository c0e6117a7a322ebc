/*
 * Stand-in for the native library behind com.android.common.webdav.ndk.Webdav.exeCmd, which can't
 * be had here: the smallest JNI shim, handing each command line to the Java WebDAV shell
 * webdavshell.Shell.run(webdav, command) and returning its answer. Built as libwebdav by the build
 * (gcc and the JDK's headers).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_android_common_webdav_ndk_Webdav_exeCmd(JNIEnv *env, jobject webdav,
        jstring cmd, jstring para1, jstring para2) {
    jclass shell = (*env)->FindClass(env, "webdavshell/Shell");
    if (shell == NULL) {
        return NULL;
    }
    jmethodID run = (*env)->GetStaticMethodID(env, shell, "run", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;");
    if (run == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, shell, run, webdav, cmd);
}
