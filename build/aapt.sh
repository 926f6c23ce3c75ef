#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven lists (target/aars-*.txt) and runs aapt over the app's
# and the libraries' resources: R classes into target/generated-sources/r, resources into target/app.ap_.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # unpack <aar> <classes dir>; prints the res dir and package when the AAR has resources
  local aar=$1 out=$2 name dir
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    echo "$dir/res $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}

IFS=':' read -ra compile_aars <<< "$(cat "$target/aars-compile.txt")"
IFS=':' read -ra test_aars <<< "$(cat "$target/aars-test.txt")"
res_args=() packages=()
for aar in "${compile_aars[@]}"; do
  [ -n "$aar" ] || continue
  line=$(unpack "$aar" "$target/classes")
  if [ -n "$line" ]; then
    res_args+=(-S "${line% *}")
    packages+=("${line##* }")
  fi
done
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$target/aars-compile.txt"):" in *":$aar:"*) continue ;; esac
  unpack "$aar" "$target/test-classes" >/dev/null
done

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_"
