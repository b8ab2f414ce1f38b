#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR that
# copy-dependencies left in target/aars on the class path (compile scope into
# target/classes, test scope into target/test-classes), then runs Debian's aapt
# once over the app's res and every AAR's res. aapt writes R for the app and for
# each library package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
frameworkRes=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-unpacked"

resDirs=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
  scope=$(basename "$(dirname "$aar")")
  dir="$target/aar-unpacked/$scope/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$target/classes"
  [ "$scope" = test ] && out="$target/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit 11: a jar that holds only META-INF
    unzip -qq -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
  done
  if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resDirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resDirs[@]}" \
  -I "$frameworkRes" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

# Robolectric finds the app through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.draderen.bodyeditor
PROPS
