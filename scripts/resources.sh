#!/usr/bin/env bash
# Resource step (run by Maven at generate-sources): unpack the AARs copied to target/aars,
# run aapt once for the app and every library, write Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
PKG=com.cyvorio.hd_4k_pubg_wallpapers FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$(realpath "${MANIFEST:-src/main/AndroidManifest.xml}") RES=${RES:-src/main/res}
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=$PWD/target A=$PWD/target/android R=$PWD/target/generated-sources/r
rm -rf "$A" "$R" && mkdir -p "$A" "$R" "$T/classes" "$T/test-classes/com/android/tools"
shopt -s nullglob
for f in "$T"/aars/*/*.aar; do  # classes of target/aars/main -> classes, target/aars/test -> test-classes
  d=$A/$(basename "$(dirname "$f")")/$(basename "$f" .aar) out=$T/classes
  [[ $d == "$A/test/"* ]] && out=$T/test-classes
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$j"); done
done
cp -r "$RES" "$A/res"  # patch the res (app's copy too) for aapt 1: <id/> items, format on android: attrs, forward @id/
find "$A" -path '*/res/*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#"@id/#"@+id/#g' {} +
S=() P=()  # library res, dependents (longest R.txt) first; packages of libraries that have resources
while read -r n d; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ "$n" -gt 0 ] && P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done < <(for d in "$A"/main/*; do echo "$(cat "$d/R.txt" 2>/dev/null | wc -c) $d"; done | sort -rn)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$A/res" "${S[@]}" -I $FW -F "$A/resources.ap_" \
  -J "$R" --output-text-symbols "$A" --extra-packages "$(IFS=:; echo "${P[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$A/resources.ap_" $PKG > "$T/test-classes/com/android/tools/test_config.properties"
