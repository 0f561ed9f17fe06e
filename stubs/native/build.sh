#!/bin/sh
# Builds the JNI stand-ins of this folder (libTPGJPOSUsb.so, libDebugString.so) with gcc and the
# JDK's JNI headers into the folder given as $1 (default target/native of the project).
# JDK: $JAVA_HOME if it holds include/jni.h, else the one javac belongs to.
set -e
SRC=$(dirname "$0")
OUT=${1:-$SRC/../../target/native}
JDK=${JAVA_HOME:-}
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$OUT"
for LIB in TPGJPOSUsb DebugString; do
	gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" -o "$OUT/lib$LIB.so" "$SRC/$LIB.c" -lpthread
done
