#!/usr/bin/env bash
# Called by Maven at generate-sources with the build directory: unpacks the support library AARs that copy-dependencies put
# in <build>/aars, adds their classes to <build>/classes, makes R with Debian's aapt from src/main/res
# and the AARs' resources, and tells Robolectric where the resulting resource apk lies.
set -euo pipefail
cd "$(dirname "$0")"
T="$1"
rm -rf "$T/aar-unpacked"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_custom_package=belbenor.easytouch\n' "$(cd "$T" && pwd)/resources.ap_" \
  > "$T/generated-test-resources/com/android/tools/test_config.properties"
