/*
 * realcamera.c - a plain stand-in for the app's native library "realcamera"
 * (loaded by com.eltarix.PuddingCamera.LinkJNI), written for this project.
 * Film effects, masks and vignetting are not applied. Only
 * setBlurParameters is exported; it stores the three values, which nothing
 * reads.
 *
 * Build: gcc -shared -fPIC -O2 -I$JDK/include -I$JDK/include/linux \
 *            realcamera.c -o librealcamera.so
 */
#include <jni.h>

static float blur_amp, blur_freq, blur_sharp;

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_LinkJNI_setBlurParameters(JNIEnv *env, jclass cls,
        jfloat amp, jfloat freq, jfloat sharp)
{
    (void)env; (void)cls;
    blur_amp = amp;
    blur_freq = freq;
    blur_sharp = sharp;
}
