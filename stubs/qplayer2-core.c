/*
 * Stand-in for libqplayer2-core, the native player engine behind QPlayerJNI, QMediaItemJNI and
 * QScreenRenderOnFrameAvailableListener. It decodes, renders and fetches nothing: it keeps a small
 * state for each handle and answers each command with the states and notices that the command
 * means, taking their values from the call. What the real engine measures from media (duration,
 * buffering, fps, bitrate, downloads, frame size, data) it does not invent. The licence check
 * always refuses.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* QPlayerState */
enum { INIT = 1, PREPARE = 2, PLAYING = 4, PAUSED_RENDER = 6, SEEKING = 8, STOPPED = 9, ERROR = 10,
       END = 11, MEDIA_ITEM_PREPARE = 12, RELEASE = 13 };
/* QMediaItemState */
enum { ITEM_PREPARE = 101, ITEM_LOADING = 102, ITEM_PAUSED = 103, ITEM_STOPED = 104,
       ITEM_ERROR = 105, ITEM_USED = 107 };
/* QPlayerNotify */
enum { SCREEN_RENDER_FIRST_FRAME = 10002, VIDEO_RENDER_QUALITY_CHANGED = 11004,
       VIDEO_SHOOT_SUCCESS = 11006, VIDEO_SHOOT_FAILED = 11007, AUDIO_RENDER_QUALITY_CHANGED = 12007,
       AUDIO_RENDER_MUTE_STATE_CHANGED = 12009, RENDER_PROGRESS = 13002, SUBTITLE_CHANGED = 14002,
       SUBTITLE_CLOSE = 14003, SUBTITLE_OPEN = 14004, SUBTITLE_LOAD_RESULT = 14005,
       INPUT_STREAM_OPEN_ERROR = 40101, QUALITY_SWITCH_START = 40010, QUALITY_SWITCH_FAILED = 40012,
       DECODE_VIDEO_DECODE_TYPE = 50005, SEEKING_FAILED = 61001, SEEKING_SUCCESS = 61002,
       COMMOND_NOT_ALLOW = 90000, SPEED_CHANGE = 100000, AUTHENTICATION_FAILED = 110000 };
enum { URL_TYPE_QAUDIO = 1, DECODE_SOFTWARE = 1, START_PAUSE = 1, AUTH_NO_BASE = 1, LOG_INFO = 2 };
#define OPEN_ERROR_URL_INVALID (-875574520)
#define MAX_QUALITIES 8

struct quality { char user_type[64]; int url_type; int quality; };

struct player {
    jobject obj;
    int state, log_level, decoder, start_action, serial, has_surface, width, height;
    int first_frame_pending, quality_count;
    int render_ratio, blind, seek_mode, sei, video_data, video_data_type, audio_data, network;
    float speed, rotate_x, rotate_y, scale;
    jlong position, last_frame_ns, frames;
    struct timespec play_time;
    jobject model;
    struct quality qualities[MAX_QUALITIES];
    char dir[512];
};

struct item {
    jobject obj;
    int state, log_level;
    jobject model;
    jlong start_pos;
    char dir[512];
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

#define PLAYER(ptr) ((struct player *) (intptr_t) (ptr))
#define ITEM(ptr) ((struct item *) (intptr_t) (ptr))

static void copy_string(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void write_log(const char *dir, int level, int min_level, const char *line) {
    if (level < min_level) return;
    char path[600];
    snprintf(path, sizeof path, "%s/qplayer2-core.log", dir);
    FILE *f = fopen(path, "a");
    if (f == NULL) return;
    fprintf(f, "%d %s\n", level, line);
    fclose(f);
}

static jboolean log_line(JNIEnv *env, const char *dir, int level, int min_level, jstring log) {
    if (log == NULL) return JNI_FALSE;
    const char *c = (*env)->GetStringUTFChars(env, log, NULL);
    write_log(dir, level, min_level, c);
    (*env)->ReleaseStringUTFChars(env, log, c);
    return JNI_TRUE;
}

/* ---- calls back into Kotlin ---- */

static void report_state(JNIEnv *env, jobject obj, int state) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, "onStateChangedFromNative", "(I)V");
    (*env)->CallVoidMethod(env, obj, m, state);
}

static void set_state(JNIEnv *env, struct player *p, int state) {
    p->state = state;
    report_state(env, p->obj, state);
}

static jobject bundle(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "android/os/Bundle");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static void put(JNIEnv *env, jobject b, const char *method, const char *sig, const char *key, jvalue value) {
    jclass cls = (*env)->GetObjectClass(env, b);
    jvalue v[2] = {{.l = (*env)->NewStringUTF(env, key)}, value};
    (*env)->CallVoidMethodA(env, b, (*env)->GetMethodID(env, cls, method, sig), v);
}

#define PUT_INT(b, k, v) put(env, b, "putInt", "(Ljava/lang/String;I)V", k, (jvalue) {.i = (v)})
#define PUT_LONG(b, k, v) put(env, b, "putLong", "(Ljava/lang/String;J)V", k, (jvalue) {.j = (v)})
#define PUT_FLOAT(b, k, v) put(env, b, "putFloat", "(Ljava/lang/String;F)V", k, (jvalue) {.f = (v)})
#define PUT_STRING(b, k, v) put(env, b, "putString", "(Ljava/lang/String;Ljava/lang/String;)V", k, \
                                (jvalue) {.l = (*env)->NewStringUTF(env, v)})
#define PUT_BYTES(b, k, v) put(env, b, "putByteArray", "(Ljava/lang/String;[B)V", k, (jvalue) {.l = (v)})

static void notify(JNIEnv *env, struct player *p, int id, jobject b) {
    if (b == NULL) b = bundle(env);
    jclass cls = (*env)->GetObjectClass(env, p->obj);
    jmethodID m = (*env)->GetMethodID(env, cls, "onNotifyFromNative", "(ILandroid/os/Bundle;)V");
    (*env)->CallVoidMethod(env, p->obj, m, id, b);
}

static jboolean not_allowed(JNIEnv *env, struct player *p, const char *command) {
    if (p->model != NULL && (p->state == PLAYING || p->state == PAUSED_RENDER)) return JNI_FALSE;
    jobject b = bundle(env);
    PUT_STRING(b, "command_name", command);
    PUT_INT(b, "player_state", p->state);
    notify(env, p, COMMOND_NOT_ALLOW, b);
    return JNI_TRUE;
}

static void quality_notice(JNIEnv *env, struct player *p, int id, const char *user_type, int url_type,
                           int old_quality, int new_quality, int serial) {
    jobject b = bundle(env);
    PUT_STRING(b, "user_type", user_type);
    PUT_INT(b, "url_type", url_type);
    PUT_INT(b, "old_quality", old_quality);
    PUT_INT(b, "new_quality", new_quality);
    PUT_INT(b, "quality_serial", serial);
    notify(env, p, id, b);
}

static int render_quality_changed(int url_type) {
    return url_type == URL_TYPE_QAUDIO ? AUDIO_RENDER_QUALITY_CHANGED : VIDEO_RENDER_QUALITY_CHANGED;
}

/* ---- reading a QMediaModel ---- */

static jobjectArray model_array(JNIEnv *env, jobject model, const char *getter, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, model);
    return (jobjectArray) (*env)->CallObjectMethod(env, model, (*env)->GetMethodID(env, cls, getter, sig));
}

static jobjectArray streams(JNIEnv *env, jobject model) {
    return model_array(env, model, "getStreamElements",
                       "()[Lcom/qiniu/qmedia/component/player/QStreamElement;");
}

static jobject call_object(JNIEnv *env, jobject o, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, o);
    return (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, cls, getter, "()Ljava/lang/String;"));
}

static int call_int(JNIEnv *env, jobject o, const char *getter, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, cls, getter, sig);
    return sig[2] == 'Z' ? (*env)->CallBooleanMethod(env, o, m) : (*env)->CallIntMethod(env, o, m);
}

/* The first stream whose url is non-empty, or -1. */
static int first_playable(JNIEnv *env, jobject model) {
    jobjectArray s = streams(env, model);
    jsize n = (*env)->GetArrayLength(env, s);
    for (jsize i = 0; i < n; i++) {
        jstring url = call_object(env, (*env)->GetObjectArrayElement(env, s, i), "getUrl");
        if (url != NULL && (*env)->GetStringUTFLength(env, url) > 0) return i;
    }
    return -1;
}

/* ---- playing ---- */

static jboolean play(JNIEnv *env, struct player *p, jobject model, jlong start_pos, int force_soft,
                     int prepare_state) {
    jobjectArray s = streams(env, model);
    jsize n = (*env)->GetArrayLength(env, s);
    if (first_playable(env, model) < 0) {
        jobject b = bundle(env);
        char user_type[64] = "", url[512] = "";
        int url_type = 0;
        if (n > 0) {
            jobject e = (*env)->GetObjectArrayElement(env, s, 0);
            copy_string(env, call_object(env, e, "getUserType"), user_type, sizeof user_type);
            copy_string(env, call_object(env, e, "getUrl"), url, sizeof url);
            url_type = call_int(env, e, "getUrlType", "()I");
        }
        PUT_STRING(b, "user_type", user_type);
        PUT_INT(b, "url_type", url_type);
        PUT_STRING(b, "url", url);
        PUT_INT(b, "network_error", OPEN_ERROR_URL_INVALID);
        notify(env, p, INPUT_STREAM_OPEN_ERROR, b);
        set_state(env, p, ERROR);
        return JNI_FALSE;
    }
    if (p->model != NULL) (*env)->DeleteGlobalRef(env, p->model);
    p->model = (*env)->NewGlobalRef(env, model);
    p->position = start_pos;
    p->last_frame_ns = 0;
    p->first_frame_pending = 1;
    clock_gettime(CLOCK_MONOTONIC, &p->play_time);
    set_state(env, p, prepare_state);
    p->quality_count = 0;
    for (jsize i = 0; i < n; i++) {
        jobject e = (*env)->GetObjectArrayElement(env, s, i);
        if (!call_int(env, e, "isSelected", "()Z") || p->quality_count == MAX_QUALITIES) continue;
        struct quality *q = &p->qualities[p->quality_count++];
        copy_string(env, call_object(env, e, "getUserType"), q->user_type, sizeof q->user_type);
        q->url_type = call_int(env, e, "getUrlType", "()I");
        q->quality = call_int(env, e, "getQuality", "()I");
        quality_notice(env, p, render_quality_changed(q->url_type), q->user_type, q->url_type, -1,
                       q->quality, 0);
    }
    jobject b = bundle(env);
    /* AUTO asks for nothing in particular: the stand-in answers SOFTWARE. */
    PUT_INT(b, "decode_type", force_soft || p->decoder == 0 ? DECODE_SOFTWARE : p->decoder);
    notify(env, p, DECODE_VIDEO_DECODE_TYPE, b);
    set_state(env, p, p->start_action == START_PAUSE ? PAUSED_RENDER : PLAYING);
    return JNI_TRUE;
}

#define FN(ret, name, ...) \
    JNIEXPORT ret JNICALL Java_com_qiniu_qmedia_component_player_QPlayerJNI_##name( \
        JNIEnv *env, jobject thiz, jlong ptr, ##__VA_ARGS__)
#define LOCKED(ret, body) \
    { pthread_mutex_lock(&lock); struct player *p = PLAYER(ptr); ret r = (body); \
      pthread_mutex_unlock(&lock); return r; }
#define SETTER(name, field, type) \
    FN(jboolean, name, type v) LOCKED(jboolean, (p->field = v, JNI_TRUE))

JNIEXPORT jlong JNICALL Java_com_qiniu_qmedia_component_player_QPlayerJNI_nativeInit(
    JNIEnv *env, jobject thiz, jstring device_id, jstring model, jstring manufacturer,
    jstring os_version, jint api_level, jstring version, jstring app_id, jstring app_version,
    jstring author_id, jint log_level, jstring dir) {
    struct player *p = calloc(1, sizeof *p);
    p->obj = (*env)->NewGlobalRef(env, thiz);
    p->log_level = log_level;
    p->speed = 1.0f;
    copy_string(env, dir, p->dir, sizeof p->dir);
    set_state(env, p, INIT);
    return (jlong) (intptr_t) p;
}

FN(jboolean, nativeUninit) {
    pthread_mutex_lock(&lock);
    struct player *p = PLAYER(ptr);
    (*env)->DeleteGlobalRef(env, p->obj);
    if (p->model != NULL) (*env)->DeleteGlobalRef(env, p->model);
    free(p);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

FN(jboolean, nativeSetSurfaceHolder, jobject surface) LOCKED(jboolean, (p->has_surface = surface != NULL, JNI_TRUE))
SETTER(nativeSetRenderRatio, render_ratio, jint)
SETTER(nativeSetBlindType, blind, jint)
FN(jboolean, nativeSetPanoramaViewRotate, jfloat x, jfloat y) LOCKED(jboolean, (p->rotate_x = x, p->rotate_y = y, JNI_TRUE))
SETTER(nativeSetPanoramaViewScale, scale, jfloat)
SETTER(nativeSetDecoderType, decoder, jint)
SETTER(nativeSetSeekMode, seek_mode, jint)
SETTER(nativeSetStartAction, start_action, jint)
SETTER(nativeSetSEIEnable, sei, jboolean)
SETTER(nativeSetVideoDataCallbackEnable, video_data, jboolean)
SETTER(nativeSetAudioDataCallbackEnable, audio_data, jboolean)
SETTER(nativeSetVideoDataCallbackType, video_data_type, jint)
SETTER(nativeSetLogLevel, log_level, jint)

FN(jboolean, nativeSynchSurfaceSize, jint width, jint height)
LOCKED(jboolean, width > 0 && height > 0 ? (p->width = width, p->height = height, JNI_TRUE) : JNI_FALSE)

FN(jboolean, nativeSyncNetworkType, jint type) {
    pthread_mutex_lock(&lock);
    struct player *p = PLAYER(ptr);
    p->network = type;
    char line[64];
    snprintf(line, sizeof line, "network type %d", type);
    write_log(p->dir, LOG_INFO, p->log_level, line);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

FN(jboolean, nativeLog, jint level, jstring log) LOCKED(jboolean, log_line(env, p->dir, level, p->log_level, log))

FN(jboolean, nativePlay, jobject model, jlong start_pos) LOCKED(jboolean, play(env, p, model, start_pos, 0, PREPARE))

FN(jboolean, nativeReplay, jobject model, jboolean force_soft)
LOCKED(jboolean, play(env, p, model, p->position, force_soft, PREPARE))

static jboolean play_item(JNIEnv *env, struct player *p, struct item *item) {
    if (item == NULL || item->model == NULL) return JNI_FALSE;
    jboolean ret = play(env, p, item->model, item->start_pos, 0, MEDIA_ITEM_PREPARE);
    if (ret) {
        item->state = ITEM_USED;
        report_state(env, item->obj, ITEM_USED);
    }
    return ret;
}

FN(jboolean, nativePlayMediaItem, jlong item) LOCKED(jboolean, play_item(env, p, ITEM(item)))

static jboolean render_one_frame(JNIEnv *env, struct player *p, jlong frame_time_ns) {
    if (p->state != PLAYING) return JNI_FALSE;
    if (p->last_frame_ns != 0) p->position += (jlong) ((frame_time_ns - p->last_frame_ns) / 1e6 * p->speed);
    p->last_frame_ns = frame_time_ns;
    if (p->first_frame_pending && p->has_surface) {
        struct timespec now;
        clock_gettime(CLOCK_MONOTONIC, &now);
        jobject b = bundle(env);
        PUT_LONG(b, "screen_render_first_frame_time",
                 (now.tv_sec - p->play_time.tv_sec) * 1000 + (now.tv_nsec - p->play_time.tv_nsec) / 1000000);
        notify(env, p, SCREEN_RENDER_FIRST_FRAME, b);
        p->first_frame_pending = 0;
    }
    jobject b = bundle(env);
    PUT_LONG(b, "current_progress", p->position);
    notify(env, p, RENDER_PROGRESS, b);
    return JNI_TRUE;
}

FN(jboolean, nativeRenderOneFrame, jlong frame_time_ns) LOCKED(jboolean, render_one_frame(env, p, frame_time_ns))

static jboolean pause_or_resume(JNIEnv *env, struct player *p, int state, const char *command) {
    if (not_allowed(env, p, command)) return JNI_FALSE;
    p->last_frame_ns = 0;
    set_state(env, p, state);
    return JNI_TRUE;
}

FN(jboolean, nativePauseRender) LOCKED(jboolean, pause_or_resume(env, p, PAUSED_RENDER, "pause_render"))
FN(jboolean, nativeResumeRender) LOCKED(jboolean, pause_or_resume(env, p, PLAYING, "resume_render"))

static jboolean seek(JNIEnv *env, struct player *p, jlong position) {
    if (not_allowed(env, p, "seek")) return JNI_FALSE;
    if (position < 0) {
        notify(env, p, SEEKING_FAILED, NULL);
        return JNI_FALSE;
    }
    int before = p->state;
    set_state(env, p, SEEKING);
    p->position = position;
    p->last_frame_ns = 0;
    notify(env, p, SEEKING_SUCCESS, NULL);
    jobject b = bundle(env);
    PUT_LONG(b, "current_progress", p->position);
    notify(env, p, RENDER_PROGRESS, b);
    set_state(env, p, before);
    return JNI_TRUE;
}

FN(jboolean, nativeSeek, jlong position) LOCKED(jboolean, seek(env, p, position))

static jboolean switch_quality(JNIEnv *env, struct player *p, jstring user_type, jint url_type,
                               jint quality) {
    if (not_allowed(env, p, "switch_quality")) return JNI_FALSE;
    int serial = ++p->serial;
    char user[64];
    copy_string(env, user_type, user, sizeof user);
    struct quality *current = NULL;
    for (int i = 0; i < p->quality_count; i++) {
        if (strcmp(p->qualities[i].user_type, user) == 0 && p->qualities[i].url_type == url_type)
            current = &p->qualities[i];
    }
    int old_quality = current != NULL ? current->quality : -1;
    int found = 0;
    jobjectArray s = streams(env, p->model);
    for (jsize i = 0; i < (*env)->GetArrayLength(env, s) && !found; i++) {
        jobject e = (*env)->GetObjectArrayElement(env, s, i);
        char u[64];
        copy_string(env, call_object(env, e, "getUserType"), u, sizeof u);
        found = strcmp(u, user) == 0 && call_int(env, e, "getUrlType", "()I") == url_type
                && call_int(env, e, "getQuality", "()I") == quality;
    }
    if (!found) {
        quality_notice(env, p, QUALITY_SWITCH_FAILED, user, url_type, old_quality, quality, serial);
        return JNI_FALSE;
    }
    if (current == NULL && p->quality_count < MAX_QUALITIES) {
        current = &p->qualities[p->quality_count++];
        snprintf(current->user_type, sizeof current->user_type, "%s", user);
        current->url_type = url_type;
    }
    if (current != NULL) current->quality = quality;
    quality_notice(env, p, QUALITY_SWITCH_START, user, url_type, old_quality, quality, serial);
    quality_notice(env, p, render_quality_changed(url_type), user, url_type, old_quality, quality, serial);
    return JNI_TRUE;
}

FN(jboolean, nativeSwitchQuality, jstring user_type, jint url_type, jint quality, jboolean immediately)
LOCKED(jboolean, switch_quality(env, p, user_type, url_type, quality))

static jboolean set_speed(JNIEnv *env, struct player *p, jfloat speed) {
    p->speed = speed;
    jobject b = bundle(env);
    PUT_FLOAT(b, "speed", speed);
    notify(env, p, SPEED_CHANGE, b);
    return JNI_TRUE;
}

FN(jboolean, nativeSetSpeed, jfloat speed) LOCKED(jboolean, set_speed(env, p, speed))

static jboolean set_mute(JNIEnv *env, struct player *p, jboolean mute) {
    jobject b = bundle(env);
    PUT_INT(b, "mute_state", mute ? 1 : 0);
    notify(env, p, AUDIO_RENDER_MUTE_STATE_CHANGED, b);
    return JNI_TRUE;
}

FN(jboolean, nativeSetMute, jboolean mute) LOCKED(jboolean, set_mute(env, p, mute))

FN(jboolean, nativeSetSubtitleEnable, jboolean enable)
LOCKED(jboolean, (notify(env, p, enable ? SUBTITLE_OPEN : SUBTITLE_CLOSE, NULL), JNI_TRUE))

static jboolean set_subtitle(JNIEnv *env, struct player *p, jstring name) {
    char wanted[256];
    copy_string(env, name, wanted, sizeof wanted);
    int found = 0;
    if (p->model != NULL) {
        jobjectArray s = model_array(env, p->model, "getSubtitleElements",
                                     "()[Lcom/qiniu/qmedia/component/player/QSubtitleElement;");
        for (jsize i = 0; i < (*env)->GetArrayLength(env, s) && !found; i++) {
            char n[256];
            copy_string(env, call_object(env, (*env)->GetObjectArrayElement(env, s, i), "getName"), n, sizeof n);
            found = strcmp(n, wanted) == 0;
        }
    }
    if (found) {
        jobject b = bundle(env);
        PUT_STRING(b, "subtitle_name", wanted);
        notify(env, p, SUBTITLE_CHANGED, b);
    }
    jobject b = bundle(env);
    PUT_STRING(b, "subtitle_name", wanted);
    PUT_INT(b, "result", found);
    notify(env, p, SUBTITLE_LOAD_RESULT, b);
    return found ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeSetSubtitle, jstring name) LOCKED(jboolean, set_subtitle(env, p, name))

static jboolean shoot(JNIEnv *env, struct player *p) {
    if (not_allowed(env, p, "shoot_video")) return JNI_FALSE;
    if (p->state != PLAYING || p->width <= 0 || p->height <= 0) {
        notify(env, p, VIDEO_SHOOT_FAILED, NULL);
        return JNI_FALSE;
    }
    /* A blank image of the surface's size: the stand-in has no picture and encodes nothing. */
    jbyteArray image = (*env)->NewByteArray(env, p->width * p->height * 4);
    jobject b = bundle(env);
    PUT_BYTES(b, "shoot_image", image);
    PUT_INT(b, "shoot_width", p->width);
    PUT_INT(b, "shoot_height", p->height);
    PUT_INT(b, "shoot_type", 0);
    notify(env, p, VIDEO_SHOOT_SUCCESS, b);
    return JNI_TRUE;
}

FN(jboolean, nativeShootVideo, jboolean source) LOCKED(jboolean, shoot(env, p))

static jboolean refuse_authentication(JNIEnv *env, struct player *p) {
    /* The licence server's stand-in: it always refuses. */
    jobject b = bundle(env);
    PUT_INT(b, "authentication_error_type", AUTH_NO_BASE);
    notify(env, p, AUTHENTICATION_FAILED, b);
    return JNI_TRUE;
}

FN(jboolean, nativeForceAuthenticationFromNetwork) LOCKED(jboolean, refuse_authentication(env, p))

static jboolean stop(JNIEnv *env, struct player *p) {
    if (p->model != NULL) (*env)->DeleteGlobalRef(env, p->model);
    p->model = NULL;
    set_state(env, p, STOPPED);
    return JNI_TRUE;
}

FN(jboolean, nativeStop) LOCKED(jboolean, stop(env, p))
FN(jboolean, nativeRelease) LOCKED(jboolean, (set_state(env, p, RELEASE), set_state(env, p, END), JNI_TRUE))

/* ---- QScreenRenderOnFrameAvailableListener ---- */

JNIEXPORT void JNICALL
Java_com_qiniu_qmedia_component_player_QScreenRenderOnFrameAvailableListener_nativeNotifyRenderOneFrame(
    JNIEnv *env, jobject thiz, jlong ptr) {
    pthread_mutex_lock(&lock);
    if (ptr != 0) PLAYER(ptr)->frames++;
    pthread_mutex_unlock(&lock);
}

/* ---- QMediaItemJNI ---- */

#define ITEM_FN(name, ...) \
    JNIEXPORT jboolean JNICALL Java_com_qiniu_qmedia_component_player_QMediaItemJNI_##name( \
        JNIEnv *env, jobject thiz, jlong ptr, ##__VA_ARGS__)
#define ITEM_LOCKED(body) \
    { pthread_mutex_lock(&lock); struct item *it = ITEM(ptr); jboolean r = (body); \
      pthread_mutex_unlock(&lock); return r; }

static jboolean item_state(JNIEnv *env, struct item *it, int state) {
    it->state = state;
    report_state(env, it->obj, state);
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_com_qiniu_qmedia_component_player_QMediaItemJNI_nativeInit(
    JNIEnv *env, jobject thiz, jstring device_id, jstring model, jstring manufacturer,
    jstring os_version, jint api_level, jstring app_id, jstring app_version, jstring author_id,
    jint log_level, jstring dir) {
    struct item *it = calloc(1, sizeof *it);
    it->obj = (*env)->NewGlobalRef(env, thiz);
    it->log_level = log_level;
    copy_string(env, dir, it->dir, sizeof it->dir);
    return (jlong) (intptr_t) it;
}

ITEM_FN(nativeUnInit) {
    pthread_mutex_lock(&lock);
    struct item *it = ITEM(ptr);
    (*env)->DeleteGlobalRef(env, it->obj);
    if (it->model != NULL) (*env)->DeleteGlobalRef(env, it->model);
    free(it);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

static jboolean item_start(JNIEnv *env, struct item *it, jobject model, jlong start_pos) {
    if (first_playable(env, model) < 0) {
        item_state(env, it, ITEM_ERROR);
        return JNI_FALSE;
    }
    if (it->model != NULL) (*env)->DeleteGlobalRef(env, it->model);
    it->model = (*env)->NewGlobalRef(env, model);
    it->start_pos = start_pos;
    item_state(env, it, ITEM_PREPARE);
    return item_state(env, it, ITEM_LOADING);
}

ITEM_FN(nativeStart, jobject model, jlong start_pos) ITEM_LOCKED(item_start(env, it, model, start_pos))
ITEM_FN(nativePause) ITEM_LOCKED(item_state(env, it, ITEM_PAUSED))
ITEM_FN(nativeResume) ITEM_LOCKED(item_state(env, it, ITEM_LOADING))
ITEM_FN(nativeStop) ITEM_LOCKED(item_state(env, it, ITEM_STOPED))
ITEM_FN(nativeUsed) ITEM_LOCKED(item_state(env, it, ITEM_USED))
ITEM_FN(nativeSetLogLevel, jint level) ITEM_LOCKED((it->log_level = level, JNI_TRUE))
ITEM_FN(nativeLog, jint level, jstring log) ITEM_LOCKED(log_line(env, it->dir, level, it->log_level, log))
