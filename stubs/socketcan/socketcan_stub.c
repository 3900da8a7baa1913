/*
 * STAND-IN for the native library SocketCANJni that itec.util.adapter.socketcan.SocketCANJni loads
 * (System.loadLibrary("SocketCANJni"), so libSocketCANJni.so on java.library.path): there the
 * driver of a Linux J1939 (SocketCAN) adapter device, which these machines lack. Like the RP1210
 * stand-in (stubs/rp1210) it is a connected device on a quiet bus, or, with the same setting
 * rp1210.relay, on the bus of the virtual engine module (stubs/ecm, through stubs/rp1210/relay.c).
 * Like a J1939 socket it splits and joins long messages itself, so the module sends them whole.
 *
 * The calls are those SocketCAN makes, as SocketCANJni.java describes them:
 * - open(device): a handle (1..16) for the device; -1 when none is free.
 * - read(handle, data, timeout): the next message, data[0] priority, data[1-2] PGN (high byte
 *   first; a PDU1 PGN without destination), data[3] source, data[4] destination, then its data;
 *   its length, or 0 when none came within the timeout (on the quiet bus none comes).
 * - write(handle, priority, pgn, source, destination, data, count): 0 when the message went out,
 *   -1 for invalid parameters, -2 when it could not be written.
 * - close(handle); ioctl(handle, request): the inter-packet delay (3), baud rate (4) and transport
 *   protocol (5) requests are taken; the virtual bus has no bit timing to set.
 *
 * Build (Linux, gcc and the JDK's JNI headers; the pom runs it at generate-resources):
 *   stubs/socketcan/build.sh target/native [<JDK home>]
 */
#include "../rp1210/relay.h"

#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <time.h>

#define MAX_HANDLES 16

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
/* by handle - 1: whether it is open, and its connection to the module (-1 on the quiet bus) */
static int open_handles[MAX_HANDLES];
static int relays[MAX_HANDLES];

static int valid(int handle)
{
    return handle > 0 && handle <= MAX_HANDLES && open_handles[handle - 1];
}

JNIEXPORT jint JNICALL Java_itec_util_adapter_socketcan_SocketCANJni_open(JNIEnv *env, jclass cls, jint device)
{
    int handle = -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_HANDLES && handle < 0; i++) {
        if (!open_handles[i]) {
            open_handles[i] = 1;
            relays[i] = relay_open(env, 0);
            handle = i + 1;
        }
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

JNIEXPORT jint JNICALL Java_itec_util_adapter_socketcan_SocketCANJni_read(JNIEnv *env, jclass cls, jint handle,
        jbyteArray data, jint timeout)
{
    if (!valid(handle))
        return -1;
    int fd = relays[handle - 1];
    if (fd < 0) {
        struct timespec wait = { timeout / 1000, (timeout % 1000) * 1000000L };
        nanosleep(&wait, NULL);
        return 0;
    }
    unsigned char frame[RELAY_MAX_FRAME];
    int n = relay_read(fd, frame, sizeof frame, timeout);
    if (n < 0) {
        relay_close(fd);
        relays[handle - 1] = -1;
    }
    int size = (*env)->GetArrayLength(env, data);
    if (n < RELAY_HEADER || n - 1 > size)
        return 0;
    /* RP1210 layout (PGN low byte first, priority, source, destination) to the driver's */
    unsigned char m[RELAY_MAX_FRAME];
    m[0] = frame[3];
    m[1] = frame[1];
    m[2] = frame[0];
    m[3] = frame[4];
    m[4] = frame[5];
    memcpy(m + 5, frame + RELAY_HEADER, n - RELAY_HEADER);
    (*env)->SetByteArrayRegion(env, data, 0, n - 1, (jbyte *)m);
    return n - 1;
}

JNIEXPORT jint JNICALL Java_itec_util_adapter_socketcan_SocketCANJni_write(JNIEnv *env, jclass cls, jint handle,
        jint priority, jint pgn, jint source, jint destination, jbyteArray data, jint count)
{
    if (!valid(handle) || data == NULL || count < 0 || count > RELAY_MAX_FRAME - RELAY_HEADER
            || count > (*env)->GetArrayLength(env, data))
        return -1;
    int fd = relays[handle - 1];
    if (fd < 0)
        return 0; /* out on the quiet bus */
    unsigned char frame[RELAY_MAX_FRAME];
    int pdu1 = ((pgn >> 8) & 0xFF) < 0xF0;
    int number = pdu1 ? pgn & 0x3FF00 : pgn & 0x3FFFF;
    frame[0] = (unsigned char)number;
    frame[1] = (unsigned char)(number >> 8);
    frame[2] = (unsigned char)(number >> 16);
    frame[3] = (unsigned char)(priority & 7);
    frame[4] = (unsigned char)source;
    frame[5] = (unsigned char)(pdu1 ? destination : 0xFF);
    (*env)->GetByteArrayRegion(env, data, 0, count, (jbyte *)frame + RELAY_HEADER);
    if (relay_send(fd, frame, RELAY_HEADER + count) != 0) {
        relay_close(fd);
        relays[handle - 1] = -1;
        return -2;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_itec_util_adapter_socketcan_SocketCANJni_close(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&lock);
    if (valid(handle)) {
        open_handles[handle - 1] = 0;
        relay_close(relays[handle - 1]);
        relays[handle - 1] = -1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_itec_util_adapter_socketcan_SocketCANJni_ioctl(JNIEnv *env, jclass cls, jint handle,
        jbyteArray request)
{
    /* inter-packet delay (3), baud rate (4), transport protocol (5): nothing to set on the virtual bus */
}
