#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR's classes into target/classes and its res
# beside them, then links the app's res with aapt into target/app.ap_ and writes R.
set -euo pipefail
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
mkdir -p "$target/classes" "$aars" "$target/generated-sources/r"
res_args=() packages=()
for aar in $(tr ':' '\n' < "$target/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the code's own foreign R packages, served with the app's ids
packages+=(com.drasalin.android.base com.drasalin.android.util com.drasalin.android.videoview com.drasalin.sdk com.tencent.wework.api)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" -A src/main/assets \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra"
