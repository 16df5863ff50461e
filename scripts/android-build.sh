#!/usr/bin/env bash
# What Android's build tools do, done with Debian's aapt and gcc (run by Maven at generate-sources):
# unpacks each aar that Maven copied to target/aars (classes into target/classes, resources for
# aapt) and target/test-aars (classes into target/test-classes), makes R for the app and every
# library package and the resource apk that Robolectric loads, and builds libnative-lib.so from
# src/main/cpp.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/native"
res=(-S src/main/res -S stubs/res)
pkgs=(com.universalvideoview)
for aar in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$t/classes"
    for jar in "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
# The tests' own aars (Robolectric's): their classes go to target/test-classes.
for aar in "$t"/test-aars/*.aar; do
    if [ ! -f "$t/aars/$(basename "$aar")" ]; then
        mkdir -p "$t/test-classes" && unzip -p "$aar" classes.jar > "$t/test-aar.jar"
        unzip -qo "$t/test-aar.jar" -d "$t/test-classes" && rm "$t/test-aar.jar"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libnative-lib.so" src/main/cpp/native-lib.c
