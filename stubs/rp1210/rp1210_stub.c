/*
 * STAND-IN for the RP1210 adapter library that itec.util.adapter.RP1210A loads from the resource
 * itec/util/adapter/RP1210A_Adaptor.dll (there: a Windows JNI bridge to the vendor's RP1210 DLL and
 * the adapter device behind it). These machines have neither, so this small JNI library plays
 * both: a connected adapter on a quiet bus. It takes clients and messages and answers nothing on
 * behalf of an engine (the program's own simulator does that, on the program's own bus). With the
 * setting rp1210.relay (relay.c) its J1939 clients are on the bus of the virtual engine module
 * (stubs/ecm) instead: what they send goes to the module, what the module sends they read.
 *
 * - GetWindowsDirectory: the directory with the RP1210 INI files: the system property
 *   rp1210.windir, else the environment variable RP1210_WINDIR, else RP1210_DEFAULT_WINDIR given
 *   when this file is built (the build points it at stubs/rp1210/windows).
 * - LoadDll(product): "loads" an implementation whose <product>.INI is in that directory, sets
 *   the RP1210A object's dll_handle and entry point fields; else throws BusException.
 * - ClientConnect: device id and protocol (the part of the connection string before ':') must be
 *   listed in that INI (DeviceID=, ProtocolString=); returns a client id (0..15) or an RP1210 error.
 * - SendMessage: the message goes out on the quiet bus; ReadMessage: nothing arrives, each read
 *   takes about a millisecond (an adapter's round trip) and returns 0. A relayed client's messages
 *   go to the module, and a read gives the module's next message behind a timestamp (4 bytes,
 *   high byte first, in milliseconds of the adapter's clock); when the module goes, the bus is
 *   quiet again.
 * - SendCommand: the commands RP1210A sends (reset, filters to pass, echo, protect J1939 address,
 *   block timeout) succeed; Ioctl: not supported (143).
 *
 * Build (Linux, gcc and the JDK's JNI headers; the pom runs it at generate-resources):
 *   stubs/rp1210/build.sh target/classes [<JDK home>]
 * which runs
 *   gcc -shared -fPIC -O2 -I<JDK>/include -I<JDK>/include/linux \
 *     -DRP1210_DEFAULT_WINDIR='"<checkout>/stubs/rp1210/windows"' \
 *     -o target/classes/itec/util/adapter/RP1210A_Adaptor.dll stubs/rp1210/rp1210_stub.c stubs/rp1210/relay.c -lpthread
 */
#include "relay.h"

#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#ifndef RP1210_DEFAULT_WINDIR
#define RP1210_DEFAULT_WINDIR "stubs/rp1210/windows"
#endif

#define ERR_INVALID_CLIENT_ID 129
#define ERR_CLIENT_AREA_FULL 131
#define ERR_INVALID_DEVICE 134
#define ERR_INVALID_PROTOCOL 136
#define ERR_COMMAND_NOT_SUPPORTED 143

#define MAX_LIBRARIES 16
#define MAX_CLIENTS 16

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
/* the INI file of each loaded implementation, by handle - 1 */
static char libraries[MAX_LIBRARIES][PATH_MAX];
/* the handle each client connected through, 0 for a free slot */
static int clients[MAX_CLIENTS];
/* each client's connection to the virtual engine module, -1 on the quiet bus */
static int relays[MAX_CLIENTS];

static void windows_directory(JNIEnv *env, char *out, size_t size)
{
    if (!relay_setting(env, "rp1210.windir", "RP1210_WINDIR", out, size))
        snprintf(out, size, "%s", RP1210_DEFAULT_WINDIR);
}

/* The file named name (any case) in dir, into path; 0 when there is none. */
static int find_file(const char *dir, const char *name, char *path, size_t size)
{
    DIR *d = opendir(dir);
    struct dirent *e;
    int found = 0;
    if (d == NULL)
        return 0;
    while (!found && (e = readdir(d)) != NULL) {
        if (strcasecmp(e->d_name, name) == 0) {
            snprintf(path, size, "%s/%s", dir, e->d_name);
            found = 1;
        }
    }
    closedir(d);
    return found;
}

/* Whether the INI file has a line key=value (case ignored, value up to ',' ';' or end of line). */
static int ini_has(const char *ini, const char *key, const char *value)
{
    FILE *f = fopen(ini, "r");
    char line[512];
    size_t klen = strlen(key), vlen = strlen(value);
    int found = 0;
    if (f == NULL)
        return 0;
    while (!found && fgets(line, sizeof line, f) != NULL) {
        char *p = line;
        while (isspace((unsigned char)*p))
            p++;
        if (strncasecmp(p, key, klen) != 0)
            continue;
        p += klen;
        while (*p == ' ' || *p == '\t')
            p++;
        if (*p++ != '=')
            continue;
        while (*p == ' ' || *p == '\t')
            p++;
        if (strncasecmp(p, value, vlen) == 0) {
            char c = p[vlen];
            found = c == '\0' || c == ',' || c == ';' || isspace((unsigned char)c);
        }
    }
    fclose(f);
    return found;
}

static int get_int_field(JNIEnv *env, jobject self, const char *name)
{
    jclass c = (*env)->GetObjectClass(env, self);
    return (*env)->GetIntField(env, self, (*env)->GetFieldID(env, c, name, "I"));
}

static void set_int_field(JNIEnv *env, jobject self, const char *name, int value)
{
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, name, "I"), value);
}

static int valid_client(int id)
{
    return id >= 0 && id < MAX_CLIENTS && clients[id] != 0;
}

/* The module has gone: the client's bus is quiet from now on. */
static void lose_relay(int client)
{
    relay_close(relays[client]);
    relays[client] = -1;
}

JNIEXPORT jstring JNICALL Java_itec_util_adapter_RP1210A_GetWindowsDirectory(JNIEnv *env, jclass cls)
{
    char dir[PATH_MAX];
    windows_directory(env, dir, sizeof dir);
    return (*env)->NewStringUTF(env, dir);
}

JNIEXPORT void JNICALL Java_itec_util_adapter_RP1210A_LoadDll(JNIEnv *env, jobject self, jstring product)
{
    char dir[PATH_MAX], name[NAME_MAX], path[PATH_MAX], message[NAME_MAX + 64];
    const char *p = (*env)->GetStringUTFChars(env, product, NULL);
    snprintf(name, sizeof name, "%s.INI", p);
    snprintf(message, sizeof message, "RP1210 library %s is not installed", p);
    (*env)->ReleaseStringUTFChars(env, product, p);
    windows_directory(env, dir, sizeof dir);
    if (!find_file(dir, name, path, sizeof path)) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "itec/util/adapter/BusException"), message);
        return;
    }
    pthread_mutex_lock(&lock);
    int handle = 0;
    for (int i = 0; i < MAX_LIBRARIES && handle == 0; i++) {
        if (libraries[i][0] == '\0') {
            snprintf(libraries[i], PATH_MAX, "%s", path);
            handle = i + 1;
        }
    }
    pthread_mutex_unlock(&lock);
    if (handle == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "itec/util/adapter/BusException"), "Too many RP1210 libraries loaded");
        return;
    }
    set_int_field(env, self, "dll_handle", handle);
    set_int_field(env, self, "ClientConnectPtr", 1);
    set_int_field(env, self, "ClientDisconnectPtr", 2);
    set_int_field(env, self, "SendMessagePtr", 3);
    set_int_field(env, self, "ReadMessagePtr", 4);
    set_int_field(env, self, "SendCommandPtr", 5);
    set_int_field(env, self, "GetErrorMsgPtr", 6);
    set_int_field(env, self, "IoctlPtr", 7);
}

JNIEXPORT void JNICALL Java_itec_util_adapter_RP1210A_FreeDll(JNIEnv *env, jobject self, jint handle)
{
    pthread_mutex_lock(&lock);
    if (handle > 0 && handle <= MAX_LIBRARIES)
        libraries[handle - 1][0] = '\0';
    for (int i = 0; i < MAX_CLIENTS; i++) {
        if (clients[i] == handle) {
            clients[i] = 0;
            relay_close(relays[i]);
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_ClientConnect(JNIEnv *env, jobject self, jshort device,
        jstring command, jint bufferSize, jshort appPacketizes)
{
    char ini[PATH_MAX], id[16], protocol[64];
    int handle = get_int_field(env, self, "dll_handle");
    const char *c = (*env)->GetStringUTFChars(env, command, NULL);
    snprintf(protocol, sizeof protocol, "%s", c);
    (*env)->ReleaseStringUTFChars(env, command, c);
    protocol[strcspn(protocol, ":")] = '\0';
    snprintf(id, sizeof id, "%d", device);

    pthread_mutex_lock(&lock);
    jshort result = ERR_CLIENT_AREA_FULL;
    if (handle <= 0 || handle > MAX_LIBRARIES || libraries[handle - 1][0] == '\0') {
        result = ERR_INVALID_DEVICE;
    } else {
        snprintf(ini, sizeof ini, "%s", libraries[handle - 1]);
        if (!ini_has(ini, "DeviceID", id)) {
            result = ERR_INVALID_DEVICE;
        } else if (!ini_has(ini, "ProtocolString", protocol)) {
            result = ERR_INVALID_PROTOCOL;
        } else {
            for (int i = 0; i < MAX_CLIENTS; i++) {
                if (clients[i] == 0) {
                    clients[i] = handle;
                    relays[i] = strcasecmp(protocol, "J1939") == 0 ? relay_open(env, appPacketizes) : -1;
                    result = (jshort)i;
                    break;
                }
            }
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_ClientDisconnect(JNIEnv *env, jobject self, jshort client)
{
    pthread_mutex_lock(&lock);
    jshort result = ERR_INVALID_CLIENT_ID;
    if (valid_client(client)) {
        clients[client] = 0;
        relay_close(relays[client]);
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_SendMessage(JNIEnv *env, jobject self, jshort client,
        jbyteArray message, jshort size)
{
    if (!valid_client(client))
        return ERR_INVALID_CLIENT_ID;
    if (relays[client] >= 0) {
        jbyte *m = (*env)->GetByteArrayElements(env, message, NULL);
        int sent = relay_send(relays[client], (unsigned char *)m, size);
        (*env)->ReleaseByteArrayElements(env, message, m, JNI_ABORT);
        if (sent != 0)
            lose_relay(client);
    }
    /* else out on a quiet bus: nothing comes back */
    return 0;
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_ReadMessage(JNIEnv *env, jobject self, jshort client,
        jbyteArray message, jshort size, jshort blocking)
{
    if (!valid_client(client))
        return -ERR_INVALID_CLIENT_ID;
    if (relays[client] >= 0) {
        unsigned char m[4 + RELAY_MAX_FRAME];
        int n = relay_read(relays[client], m + 4, sizeof m - 4, 1);
        if (n < 0)
            lose_relay(client);
        if (n <= 0 || n + 4 > size)
            return 0;
        struct timespec now;
        clock_gettime(CLOCK_MONOTONIC, &now);
        unsigned long ms = (unsigned long)now.tv_sec * 1000 + now.tv_nsec / 1000000;
        m[0] = (unsigned char)(ms >> 24);
        m[1] = (unsigned char)(ms >> 16);
        m[2] = (unsigned char)(ms >> 8);
        m[3] = (unsigned char)ms;
        (*env)->SetByteArrayRegion(env, message, 0, n + 4, (jbyte *)m);
        return (jshort)(n + 4);
    }
    struct timespec round_trip = { 0, 1000000 };
    nanosleep(&round_trip, NULL);
    return 0;
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_SendCommand(JNIEnv *env, jobject self, jshort command,
        jshort client, jbyteArray data, jshort size)
{
    if (!valid_client(client))
        return ERR_INVALID_CLIENT_ID;
    switch (command) {
    case 0x00: /* reset device */
    case 0x03: /* set all filter states to pass */
    case 0x10: /* echo transmitted messages */
    case 0x13: /* protect J1939 address: nobody else on the bus claims it */
    case 0xD7: /* block timeout */
        return 0;
    default:
        return ERR_COMMAND_NOT_SUPPORTED;
    }
}

JNIEXPORT jshort JNICALL Java_itec_util_adapter_RP1210A_Ioctl(JNIEnv *env, jobject self, jshort client, jlong id,
        jint input, jint output)
{
    return valid_client(client) ? ERR_COMMAND_NOT_SUPPORTED : ERR_INVALID_CLIENT_ID;
}

JNIEXPORT jstring JNICALL Java_itec_util_adapter_RP1210A_GetErrorMsg(JNIEnv *env, jobject self, jshort code)
{
    const char *text;
    switch (code) {
    case ERR_INVALID_CLIENT_ID: text = "Invalid client id"; break;
    case ERR_CLIENT_AREA_FULL: text = "Too many clients are connected"; break;
    case ERR_INVALID_DEVICE: text = "Invalid device id"; break;
    case ERR_INVALID_PROTOCOL: text = "Protocol not supported by the device"; break;
    case ERR_COMMAND_NOT_SUPPORTED: text = "Command not supported"; break;
    default: text = ""; break;
    }
    return (*env)->NewStringUTF(env, text);
}
