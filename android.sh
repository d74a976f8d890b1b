#!/bin/bash
# Part of the build (pom.xml, generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes in target/classes, and makes R and target/resources.ap_
# (read by Robolectric) with Debian's aapt.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
for a in target/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res \
    -S target/aar/*.appcompat-v7-*/res -S target/aar/*.support-compat-*/res \
    -S target/aar/*.coordinatorlayout-*/res -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
