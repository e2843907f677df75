#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar-files by Maven), puts their classes into
# target/classes and generates R with Debian's aapt for the app, the SDK packages and every AAR
# that has resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "${R_OUT:-$T/generated-sources/r}"
res_args=()
pkgs=(com.raldator.en.bafenyilib com.raldator.en.bafenyienpaylib)
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    # Robolectric's own AARs (test scope) go to the test classes.
    case "$name" in monitor|espresso-idling-resource) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
  fi
  case "$name" in support-*|recyclerview-v7|monitor|espresso-idling-resource) continue ;; esac  # code only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "${R_OUT:-$T/generated-sources/r}" -F "${AP_OUT:-$T/resources.ap_}"
