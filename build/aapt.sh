#!/usr/bin/env bash
# Links the app's resources with those of the AndroidX, Material and Volley AARs (Debian's aapt v1),
# puts the AARs' classes on the class path (target/classes) and tells Robolectric where the
# resource package and manifest are. Run by Maven in generate-sources: build/aapt.sh BUILD_DIR
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$B/generated-sources/r"
rm -rf "$GEN" "$B/aar-res"
mkdir -p "$GEN" "$B/aar-res" "$B/classes" "$B/test-classes/com/android/tools"

for aar in "$B"/aar-files/*.aar; do
  dir="$B/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
done

res_dirs=()
packages=()
for dir in "$B"/aar/*/; do
  name="$(basename "$dir")"
  # classes of the library (and any jars it bundles)
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$B/classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || true)
  done
  [ -d "$dir/res" ] || continue
  pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  packages+=("$pkg")
  cp -r "$dir/res" "$B/aar-res/$name"
  # what aapt v1 can't read in these AARs
  find "$B/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$B/aar-res/$name" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_dirs+=(-S "$B/aar-res/$name")
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --min-sdk-version 26 --target-sdk-version 34 \
  --extra-packages "$extra" -J "$GEN" -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" "${res_dirs[@]}" -F "$B/resources.ap_" >/dev/null
# a clip named "_" (what the announcer computes) is no Java name: the libraries' R classes skip it
find "$GEN" -name R.java -exec sed -i '/ int _=/d' {} +
# the app's own R is the first commit's R.java; aapt's copy of it is dropped
rm -f "$GEN/com/dalteria/talking_clock/R.java"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.dalteria.talking_clock
EOF
