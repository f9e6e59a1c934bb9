#!/usr/bin/env bash
# Run by libs.xml: unpacks the aars that it copied, compiles the app's resources with every library's by Debian's
# aapt v1 (after the textual fixes that aapt v1 needs on resources written for aapt2), compiles the libraries'
# R classes, and writes Robolectric's test_config.properties. The app's own R.java is the committed one.
set -euo pipefail
root=$1 out=$2
classes=$out/classes work=$out/android
rm -rf "$work"; mkdir -p "$work/gen" "$classes/com/android/tools"
res=() pkgs=()
for aar in "$out"/aars/*.aar; do
  d=$work/aar/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
find "$work/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e '/<attr name="android:lStar"\s*\/>/d' {} +
find "$work/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$work/gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$work/gen/com/example/appsalon/R.java"
# core reads ColorStateListItem_android_lStar (an API 31 attribute that the API 29 framework lacks): give it lStar's index
find "$work/gen" -name R.java -exec sed -i -E \
  's#^(\s*public static( final)? int ColorStateListItem_)lStar(\s*=\s*[0-9]+;)#&\n\1android_lStar\3#' {} +
javac -nowarn -encoding UTF-8 -d "$classes" $(find "$work/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.appsalon\n' \
  "$root/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$classes/com/android/tools/test_config.properties"
