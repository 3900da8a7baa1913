#!/bin/sh
# Builds the STAND-IN for the native library SocketCANJni (socketcan_stub.c, see there, with the
# relay to the virtual engine module of stubs/rp1210/relay.c) to <dir>/libSocketCANJni.so; run
# Java with -Djava.library.path=<dir> to load it.
# usage: stubs/socketcan/build.sh <dir> [<JDK home>]    (needs gcc and the JDK's JNI headers)
set -e
here=$(cd "$(dirname "$0")" && pwd)
jdk="${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}"
mkdir -p "$1"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$1/libSocketCANJni.so" "$here/socketcan_stub.c" "$here/../rp1210/relay.c" -lpthread
