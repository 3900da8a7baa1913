#!/bin/sh
# Builds the STAND-IN for the RP1210 adapter library (rp1210_stub.c, see there) to
# <classes dir>/itec/util/adapter/RP1210A_Adaptor.dll, the resource that RP1210A loads. Its default
# Windows directory (where the RP1210 INI files are) is the windows folder beside this script.
# usage: stubs/rp1210/build.sh <classes dir> [<JDK home>]    (needs gcc and the JDK's JNI headers)
set -e
here=$(cd "$(dirname "$0")" && pwd)
out="$1/itec/util/adapter"
jdk="${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -DRP1210_DEFAULT_WINDIR="\"$here/windows\"" \
    -o "$out/RP1210A_Adaptor.dll" "$here/rp1210_stub.c" "$here/relay.c" -lpthread
