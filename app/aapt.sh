#!/usr/bin/env bash
# Compiles the app's resources with every AAR's res/ (unzipped by the libs module) into
# target/resources.ap_ (read by Robolectric) and generates each R class that the sources import.
set -euo pipefail
cd "$(dirname "$0")"
aars=../libs/target/aar
gen=target/generated-sources/r
mkdir -p "$gen"
args=() packages=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
packages+=(com.sydato.ui com.sydato.chameleon com.sydato.common com.sydato.models com.sydato.materialscroller com.sydato.apps.UNCCHSA.android)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$extra"
