#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class output (main) or target/test-aar-classes (test), and runs Debian's aapt over the app's res/
# and every AAR's res/ to write R and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # $1 aar, $2 classes folder
    local dir=$T/aar/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

RES_ARGS=(-S src/main/res)
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
done
for aar in $T/aars/test/*.aar; do
    unpack "$aar" $T/test-aar-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:com.bumptech.glide \
    -F $T/resources.ap_
# The project keeps its own hand-written Manifest.java.
rm -f $T/generated-sources/r/com/prinotia/thermometer/Manifest.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.prinotia.thermometer
PROPS
