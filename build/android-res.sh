#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# the AAR dependencies to target/aars/main (compile scope) and target/aars/test (test scope).
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes or
#     target/test-classes, which Maven puts on the compile and test class paths;
#  2. aapt (v1) links src/main/res plus every AAR's res/ against the framework-res.apk into
#     target/resources.ap_, and writes R.java for the app package and for each library package;
#  3. writes com/android/tools/test_config.properties, where Robolectric finds the resource apk.
# Needs the Debian packages aapt and android-framework-res.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs aapt and $FRAMEWORK (apt-get install aapt android-framework-res)" >&2
  exit 1
fi
res=()
pkgs=()
unpack() { # $1: folder of .aar files, $2: where their classes go, $3: yes to collect res/ + package
  local aar d j pkg
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"
    mkdir -p "$d" "$2"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ "$3" = yes ] && [ -s "$d/R.txt" ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      pkgs+=("$pkg")
    fi
  done
}
unpack $T/aars/main $T/classes yes
unpack $T/aars/test $T/test-classes no

gen=$T/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$gen" --extra-packages "$extra" \
  -F $T/resources.ap_

cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.evlara.android
PROPS
