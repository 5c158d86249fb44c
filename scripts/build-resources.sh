#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that the pom copied to
# target/aars, puts their classes on the build's class path, compiles the AIDL interfaces, and
# runs Debian's aapt over the app's res/ and the AARs' res/. aapt writes R.java for the app and for
# each library package, and the resource apk that Robolectric loads through test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar-res" "$out/generated-sources/r" "$out/generated-sources/aidl"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/generated-sources/aidl" "$out/classes/com/android/tools"

res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  dir=$out/aar-res/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qq -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AARs built for aapt2 write <id name="x"/>; aapt 1 reads <item type="id" name="x"/>.
    find "$dir/res" -path '*values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

if [ -d "$main/aidl" ]; then
  find "$main/aidl" -name 'I*.aidl' -print0 |
    xargs -0 -r -n 1 aidl -I"$main/aidl" -o"$out/generated-sources/aidl"
fi

aapt package -f -m --auto-add-overlay \
  -J "$out/generated-sources/r" \
  -M "$main/AndroidManifest.xml" \
  -S "$main/res" "${res_args[@]}" \
  -A "$main/assets" \
  -I "$framework" \
  -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.dorvitix.jiakao.cms
PROPS
