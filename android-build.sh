#!/usr/bin/env bash
# The Android part of the build, called by pom.xml: unpacks the AARs and puts their classes into the
# build, makes R with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
T=$1
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x META-INF/MANIFEST.MF
    # Old aapt rejects <id name="x"/> in values, and a format given again to a framework attr.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} + 2>/dev/null || true
    # Nor does it know an id that a layout names before it declares it.
    ids=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$d/res" 2>/dev/null | sort -u | sed -E 's#"@id/(.*)"#  <item type="id" name="\1"/>#' || true)
    [ -n "$ids" ] && printf '<resources>\n%s\n</resources>\n' "$ids" > "$d/res/values/aapt-ids.xml"
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
