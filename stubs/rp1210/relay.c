/*
 * Part of the STAND-INS for the bus adapter libraries (rp1210_stub.c for the RP1210 adapter,
 * stubs/socketcan/socketcan_stub.c for SocketCANJni): the bus between them and the virtual engine
 * module (stubs/ecm), a TCP connection to that module on this machine.
 *
 * The connection is made for one adapter client when the setting names the module: the system
 * property rp1210.relay, else the environment variable RP1210_RELAY, as "host:port". The client
 * first sends one byte, 1 when it splits and joins long messages itself (the J1939 transport
 * protocol) and 0 when the adapter does that for it; then both sides send J1939 messages, each as
 * two bytes of length (high byte first) and the message in the RP1210 layout (relay.h).
 */
#include "relay.h"

#include <netdb.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

int relay_setting(JNIEnv *env, const char *property, const char *variable, char *out, size_t size)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, size, "%s", s);
        (*env)->ReleaseStringUTFChars(env, value, s);
        return out[0] != '\0';
    }
    const char *env_value = getenv(variable);
    snprintf(out, size, "%s", env_value != NULL ? env_value : "");
    return out[0] != '\0';
}

int relay_open(JNIEnv *env, int packetized)
{
    char peer[256];
    struct addrinfo hints, *addresses, *a;
    int fd = -1, on = 1;
    if (!relay_setting(env, "rp1210.relay", "RP1210_RELAY", peer, sizeof peer))
        return -1;
    char *port = strrchr(peer, ':');
    if (port == NULL) {
        fprintf(stderr, "rp1210.relay: not host:port: %s\n", peer);
        return -1;
    }
    *port++ = '\0';
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(peer, port, &hints, &addresses) != 0) {
        fprintf(stderr, "rp1210.relay: unknown host %s\n", peer);
        return -1;
    }
    for (a = addresses; a != NULL && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(addresses);
    if (fd < 0) {
        fprintf(stderr, "rp1210.relay: no module at %s:%s, the bus stays quiet\n", peer, port);
        return -1;
    }
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &on, sizeof on);
    unsigned char hello = packetized ? 1 : 0;
    if (send(fd, &hello, 1, MSG_NOSIGNAL) != 1) {
        close(fd);
        return -1;
    }
    return fd;
}

int relay_send(int fd, const unsigned char *frame, int length)
{
    unsigned char buffer[2 + RELAY_MAX_FRAME];
    if (length < RELAY_HEADER || length > RELAY_MAX_FRAME)
        return -1;
    buffer[0] = (unsigned char)(length >> 8);
    buffer[1] = (unsigned char)length;
    memcpy(buffer + 2, frame, length);
    for (int sent = 0; sent < length + 2;) {
        ssize_t n = send(fd, buffer + sent, length + 2 - sent, MSG_NOSIGNAL);
        if (n <= 0)
            return -1;
        sent += n;
    }
    return 0;
}

int relay_read(int fd, unsigned char *frame, int size, int timeout_ms)
{
    struct pollfd p = { fd, POLLIN, 0 };
    unsigned char header[2];
    if (poll(&p, 1, timeout_ms) <= 0)
        return 0;
    if (recv(fd, header, 2, MSG_WAITALL) != 2)
        return -1;
    int length = header[0] << 8 | header[1];
    if (length > size || recv(fd, frame, length, MSG_WAITALL) != length)
        return -1;
    return length;
}

void relay_close(int fd)
{
    if (fd >= 0)
        close(fd);
}
