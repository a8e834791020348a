#!/bin/bash
# Build step run by pom.xml (maven-antrun-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, makes R with Debian's aapt and writes Robolectric's test config.
# Usage: scripts/android-resources.sh BUILD_DIR FRAMEWORK_RES_APK
set -e
B=$1; F=$2; BASE=$(pwd)
mkdir -p "$B/aar" "$B/classes" "$B/test-classes/com/android/tools"
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
RES=(); PKGS=''
for f in "$B"/aars/*.aar; do
  n=$(basename "$f" .aar); d="$B/aar/$n"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$B/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$B/classes" -x 'META-INF/*'; done
    if [ "$n" = material ]; then
      sed -i 's|"@id/|"@+id/|g' "$d"/res/layout/*.xml
      rm -f "$d/res/layout/material_timepicker_dialog.xml"
    fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I "$F" -J "$B/generated-sources/r" -F "$B/app.ap_" --extra-packages "${PKGS#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.alvolix.boggle\n' \
  "$B/app.ap_" "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/assets" \
  > "$B/test-classes/com/android/tools/test_config.properties"
for f in "$B"/test-aars/*.aar; do
  d="$B/aar/test-$(basename "$f" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    unzip -q -o "$f" classes.jar -d "$d"
    unzip -q -o "$d/classes.jar" -d "$B/test-classes" -x 'META-INF/*'
    touch "$d/.unpacked"
  fi
done
