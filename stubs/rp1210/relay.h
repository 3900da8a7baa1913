/*
 * Part of the STAND-INS for the bus adapter libraries (rp1210_stub.c for the RP1210 adapter,
 * stubs/socketcan/socketcan_stub.c for SocketCANJni): the bus that connects them to the virtual
 * engine module (stubs/ecm). See relay.c.
 */
#ifndef RELAY_H
#define RELAY_H

#include <jni.h>

/* A J1939 message in the RP1210 layout: PGN (3 bytes, low byte first), priority, source,
 * destination, data; the longest the J1939 transport protocol carries. */
#define RELAY_HEADER 6
#define RELAY_MAX_FRAME (RELAY_HEADER + 1785)

/* The system property, else the environment variable, into out; 0 when neither is given. */
int relay_setting(JNIEnv *env, const char *property, const char *variable, char *out, size_t size);

/* A connection to the peer of the setting (system property rp1210.relay, else the environment
 * variable RP1210_RELAY, "host:port"), telling it whether this client packetizes long messages
 * itself; -1 when the setting is not given or the peer cannot be reached (a quiet bus). */
int relay_open(JNIEnv *env, int packetized);

/* Sends one message; 0 when it went out. */
int relay_send(int fd, const unsigned char *frame, int length);

/* The next message from the peer into frame, waiting up to timeout_ms: its length, 0 when none
 * came, -1 when the peer has gone. */
int relay_read(int fd, unsigned char *frame, int size, int timeout_ms);

void relay_close(int fd);

#endif
