/*
 * puddingcamera.c - a plain stand-in for the app's native film library
 * "puddingcamera" (loaded by com.eltarix.PuddingCamera.OpenCV), written for
 * this project. Film effects, masks and vignetting are not applied.
 *
 * What it does: push() keeps the camera's JPEG pictures (decoded with
 * libjpeg), makeFrame(w, h) lays them out into a w x h RGB image, and
 * saveImage2File(path, w, h) writes that image as a baseline JPEG.
 *
 * Layout by camera mode (first argument of init):
 *   mode 4     -> 4 frames in a 2x2 grid (1 2 / 3 4)
 *   mode 5     -> 4 frames as full-width horizontal strips, top to bottom
 *   mode 7     -> 3 frames as full-height columns, left to right
 *   other mode -> 1 frame filling the whole image
 * Each frame is stretched (nearest neighbour) into its cell; a cell whose
 * frame never came is mid-grey. Pushes beyond the mode's frame count are
 * dropped. An empty or undecodable picture becomes a mid-grey frame.
 * The frame index/orientation/camera/mirror arguments of push are ignored.
 *
 * State is process-global (one capture at a time) and guarded by a mutex.
 * No Java exceptions are thrown; failures are silent.
 *
 * Build: gcc -shared -fPIC -O2 -I$JDK/include -I$JDK/include/linux \
 *            puddingcamera.c -ljpeg -o libpuddingcamera.so
 */
#include <jni.h>
#include <pthread.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>

#define MAX_FRAMES 4
#define MAX_SIDE 16384          /* largest width/height accepted anywhere */
#define GREY 128
#define JPEG_QUALITY 90

typedef struct {
    int w, h;
    unsigned char *rgb;         /* w * h * 3 bytes, row-major, NULL if empty */
} Image;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int camera_mode = 0;
static Image frames[MAX_FRAMES];
static int frame_count = 0;
static Image made;              /* result of makeFrame */

/* ---- small image helpers ---- */

static void image_free(Image *img)
{
    free(img->rgb);
    img->rgb = NULL;
    img->w = img->h = 0;
}

/* Allocates a w x h image filled with grey; returns 0 on failure. */
static int image_grey(Image *img, int w, int h)
{
    if (w <= 0 || h <= 0 || w > MAX_SIDE || h > MAX_SIDE)
        return 0;
    img->rgb = malloc((size_t)w * h * 3);
    if (!img->rgb)
        return 0;
    memset(img->rgb, GREY, (size_t)w * h * 3);
    img->w = w;
    img->h = h;
    return 1;
}

/* Stretches src into the cell (x0, y0, cw, ch) of dst, nearest neighbour. */
static void scale_into(Image *dst, int x0, int y0, int cw, int ch, const Image *src)
{
    for (int y = 0; y < ch; y++) {
        int sy = (int)(((long long)y * 2 + 1) * src->h / (2LL * ch));
        const unsigned char *srow = src->rgb + (size_t)sy * src->w * 3;
        unsigned char *drow = dst->rgb + ((size_t)(y0 + y) * dst->w + x0) * 3;
        for (int x = 0; x < cw; x++) {
            int sx = (int)(((long long)x * 2 + 1) * src->w / (2LL * cw));
            memcpy(drow + (size_t)x * 3, srow + (size_t)sx * 3, 3);
        }
    }
}

static int frames_for_mode(int mode)
{
    if (mode == 4 || mode == 5)
        return 4;
    if (mode == 7)
        return 3;
    return 1;
}

static void reset_state(void)
{
    for (int i = 0; i < MAX_FRAMES; i++)
        image_free(&frames[i]);
    frame_count = 0;
    image_free(&made);
}

/* ---- libjpeg glue: errors jump back instead of exiting ---- */

typedef struct {
    struct jpeg_error_mgr pub;
    jmp_buf jump;
} ErrorMgr;

static void on_error(j_common_ptr cinfo)
{
    longjmp(((ErrorMgr *)cinfo->err)->jump, 1);
}

static void on_message(j_common_ptr cinfo)
{
    (void)cinfo;                /* warnings are not printed */
}

/* Decodes a JPEG buffer into RGB; returns 0 if it cannot. */
static int decode_jpeg(const unsigned char *data, size_t len, Image *out)
{
    struct jpeg_decompress_struct cinfo;
    ErrorMgr err;
    unsigned char *volatile pixels = NULL;

    cinfo.err = jpeg_std_error(&err.pub);
    err.pub.error_exit = on_error;
    err.pub.output_message = on_message;
    if (setjmp(err.jump)) {
        jpeg_destroy_decompress(&cinfo);
        free(pixels);
        return 0;
    }
    jpeg_create_decompress(&cinfo);
    jpeg_mem_src(&cinfo, data, (unsigned long)len);
    jpeg_read_header(&cinfo, TRUE);
    cinfo.out_color_space = JCS_RGB;
    jpeg_start_decompress(&cinfo);
    int w = (int)cinfo.output_width, h = (int)cinfo.output_height;
    if (w <= 0 || h <= 0 || w > MAX_SIDE || h > MAX_SIDE || cinfo.output_components != 3
        || !(pixels = malloc((size_t)w * h * 3))) {
        jpeg_destroy_decompress(&cinfo);
        free(pixels);
        return 0;
    }
    while (cinfo.output_scanline < cinfo.output_height) {
        JSAMPROW row = pixels + (size_t)cinfo.output_scanline * w * 3;
        jpeg_read_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_decompress(&cinfo);
    jpeg_destroy_decompress(&cinfo);
    out->w = w;
    out->h = h;
    out->rgb = pixels;
    return 1;
}

/* Writes img as a baseline JPEG; a file that cannot be opened is skipped.
 * On a write error the (partial) file is left as it is; nothing is deleted. */
static void save_jpeg(const char *path, const Image *img)
{
    struct jpeg_compress_struct cinfo;
    ErrorMgr err;
    FILE *volatile file = fopen(path, "wb");

    if (!file)
        return;
    cinfo.err = jpeg_std_error(&err.pub);
    err.pub.error_exit = on_error;
    err.pub.output_message = on_message;
    if (setjmp(err.jump)) {     /* e.g. disk full */
        jpeg_destroy_compress(&cinfo);
        fclose(file);
        return;
    }
    jpeg_create_compress(&cinfo);
    jpeg_stdio_dest(&cinfo, file);
    cinfo.image_width = (JDIMENSION)img->w;
    cinfo.image_height = (JDIMENSION)img->h;
    cinfo.input_components = 3;
    cinfo.in_color_space = JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, JPEG_QUALITY, TRUE);
    jpeg_start_compress(&cinfo, TRUE);
    while (cinfo.next_scanline < cinfo.image_height) {
        JSAMPROW row = img->rgb + (size_t)cinfo.next_scanline * img->w * 3;
        jpeg_write_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    fclose(file);
}

/* ---- JNI entry points (class com.eltarix.PuddingCamera.OpenCV) ---- */

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_init(JNIEnv *env, jobject self,
        jint mode, jint film, jfloat rotate, jint size_limit)
{
    (void)env; (void)self; (void)film; (void)rotate; (void)size_limit;
    pthread_mutex_lock(&lock);
    reset_state();
    camera_mode = mode;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_destroy(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    pthread_mutex_lock(&lock);
    reset_state();
    camera_mode = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_push(JNIEnv *env, jobject self,
        jbyteArray data, jint width, jint height, jint frame_index,
        jint orientation, jint camera_id, jboolean mirror)
{
    (void)self; (void)frame_index; (void)orientation; (void)camera_id; (void)mirror;
    Image frame = {0, 0, NULL};

    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    if (len > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
        if (bytes) {
            decode_jpeg((const unsigned char *)bytes, (size_t)len, &frame);
            (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
        } else {
            (*env)->ExceptionClear(env);   /* out of memory: treat as no picture */
        }
    }
    if (!frame.rgb) {           /* the camera gave nothing usable */
        int w = width > 0 ? width : 640, h = height > 0 ? height : 480;
        if (!image_grey(&frame, w, h) && !image_grey(&frame, 640, 480))
            return;
    }

    pthread_mutex_lock(&lock);
    if (frame_count < frames_for_mode(camera_mode))
        frames[frame_count++] = frame;
    else
        image_free(&frame);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_makeFrame(JNIEnv *env, jobject self, jint w, jint h)
{
    (void)env; (void)self;
    pthread_mutex_lock(&lock);
    image_free(&made);
    if (image_grey(&made, w, h)) {
        int n = frames_for_mode(camera_mode);
        int cols = 1, rows = 1;
        if (n == 4 && camera_mode == 4) cols = rows = 2;
        else if (n == 4) rows = 4;
        else if (n == 3) cols = 3;
        for (int i = 0; i < n && i < frame_count; i++) {
            int c = i % cols, r = i / cols;
            int x0 = c * w / cols, x1 = (c + 1) * w / cols;
            int y0 = r * h / rows, y1 = (r + 1) * h / rows;
            if (x1 > x0 && y1 > y0)
                scale_into(&made, x0, y0, x1 - x0, y1 - y0, &frames[i]);
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_saveImage2File(JNIEnv *env, jobject self,
        jstring filename, jint w, jint h)
{
    (void)self;
    if (!filename)
        return;
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    if (!path) {
        (*env)->ExceptionClear(env);
        return;
    }

    pthread_mutex_lock(&lock);
    /* The made frame, or else the first pushed frame at its own size. */
    const Image *src = made.rgb ? &made : (frame_count > 0 ? &frames[0] : NULL);
    if (src) {
        if (w <= 0 || h <= 0 || (w == src->w && h == src->h)) {
            save_jpeg(path, src);
        } else {
            Image scaled = {0, 0, NULL};
            if (image_grey(&scaled, w, h)) {
                scale_into(&scaled, 0, 0, w, h, src);
                save_jpeg(path, &scaled);
                image_free(&scaled);
            }
        }
    }
    pthread_mutex_unlock(&lock);

    (*env)->ReleaseStringUTFChars(env, filename, path);
}

/* Films, masks and vignetting are not applied: these do nothing. */

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_processImage(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_setFilter(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL
Java_com_eltarix_PuddingCamera_OpenCV_pushMask(JNIEnv *env, jobject self, jstring path, jint slot)
{
    (void)env; (void)self; (void)path; (void)slot;
}
