#!/usr/bin/env bash
# Android build step for Maven (called by exec-maven-plugin in 'initialize'):
#  1. extract every AAR copied by maven-dependency-plugin (target/aar/{main,all}/*.aar)
#  2. classes.jar (+ libs/*.jar): main AARs -> target/aar-classes (also copied into target/classes),
#     test-only AARs -> target/test-aar-classes
#  3. aapt: R.java for the app package + every AAR package, resources.ap_ for Robolectric
#  4. Robolectric's com/android/tools/test_config.properties
# usage: aapt-r.sh <basedir> <builddir> <appPackage>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/aapt
RDIR=$OUT/robolectric
X=$OUT/aars
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$RDIR" "$X" "$OUT/aar-classes" "$OUT/test-aar-classes"; mkdir -p "$GEN" "$RDIR/assets" "$X" "$OUT/aar-classes" "$OUT/test-aar-classes" "$OUT/classes" "$OUT/test-classes"

if command -v unzip >/dev/null; then x() { unzip -q -o "$1" -d "$2"; }   # fast path
else x() { (cd "$2" && jar xf "$1"); }; fi                               # JDK fallback
unjar() { x "$1" "$2" && rm -f "$2/META-INF/MANIFEST.MF"; }

res_args=(-S "$BASE/src/main/res")
pkgs=()
shopt -s nullglob
for aar in "$OUT"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); d=$X/$name
  mkdir -p "$d"; x "$aar" "$d"
  if [ -f "$OUT/aar/main/$name.aar" ]; then dest=$OUT/aar-classes; main=1; else dest=$OUT/test-aar-classes; main=0; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$dest"; done
  [ $main = 1 ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAPT2-era values that aapt1 rejects:
    #  <id name="x"/>                                   -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> in styleables -> <attr name="android:x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$RDIR/assets/"
done
# main AAR classes: target/aar-classes (for kapt) and target/classes (for kotlinc, javac, surefire)
cp -r "$OUT/aar-classes/." "$OUT/classes/"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$RDIR/assets/"
# the R of the maker's libraries (uikit, apkUpdater, banner share the app's res folder here)
pkgs+=(com.kelin.uikit com.kelin.apkUpdater com.kelin.banner)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$RDIR/assets" -I "$FW" -J "$GEN" \
  --custom-package "$PKG" ${extra:+--extra-packages "$extra"} \
  -F "$RDIR/resources.ap_"

cp "$BASE/src/main/AndroidManifest.xml" "$RDIR/AndroidManifest.xml"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$RDIR/resources.ap_
android_merged_manifest=$RDIR/AndroidManifest.xml
android_merged_assets=$RDIR/assets
android_custom_package=$PKG
PROPS
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files; packages: $PKG${extra:+:$extra}"
