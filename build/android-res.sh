#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpack each AAR fetched into
# target/aars (its classes into target/classes), then run Debian's aapt over the app's
# resources and the AARs' resources, making R.java for the app and every library package
# and the resource package target/app.ap_ that Robolectric loads (test_config.properties).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }
classes="$target/classes"; gen="$target/generated-sources/r"; unpacked="$target/aars-unpacked"
mkdir -p "$classes" "$gen" "$unpacked"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$target/app.ap_"
extra="$(IFS=:; echo "${packages[*]}")"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I "$framework" -F "$target/app.ap_" 2>&1 | grep -v "nothing matches overlay file" || true
[ -f "$target/app.ap_" ] || { echo "aapt failed" >&2; exit 1; }
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.valbelix.videoregistratornew
PROPS
