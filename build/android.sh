#!/usr/bin/env bash
# Unpacks the support library AARs copied to target/aars (their classes.jar into target/classes)
# and runs aapt: R for the app and the support libraries, and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res \
    -S $t/aar/com.android.support.appcompat-v7/res \
    -S $t/aar/com.android.support.support-compat/res \
    -S $t/aar/com.android.support.coordinatorlayout/res \
    -S $t/aar/com.android.support.recyclerview-v7/res \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview \
    -J $t/generated-sources/r -F $t/resources.ap_
