#!/bin/bash
# Runs in generate-sources, after dependency:copy-dependencies has put each AAR in target/aars/:
# puts the AARs' classes on the class path, compiles the app's and the AARs' resources with aapt
# (R for the app and each library package) and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD; T=$B/target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=(-S src/main/res); PKGS=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aars/$n/
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  # androidx.core (Fresco needs only its Pools class) clashes with support-compat's attrs: classes only
  case "$n" in androidx.core.*) continue;; esac
  [ -d "$d"res ] && RES+=(-S "$d"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
P
