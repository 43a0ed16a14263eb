#!/bin/bash
# Run by Maven in generate-sources, after dependency:copy-dependencies put every AAR in target/dependency.
# Puts each AAR's classes in target/classes (so on every class path), generates R for the app and for every
# library package and compiles it there too, links the resource APK that Robolectric loads, and tells
# Robolectric where it is. Needs Debian's aapt and android-framework-res (API 29).
# com.yc.basis, the base library in this tree, gets its R too.
set -e
C=target/classes S=() P=(com.yc.basis)
# the app's and the tests' classes inline R's ids: drop them so that they are compiled again against the new R
rm -rf $C/com/yc target/test-classes
mkdir -p $C/com/android/tools target/r target/aar
for a in target/dependency/*.aar; do
  d=target/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $C; done
  [ ! -d $d/res ] || S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
# aapt v1 knows <item type="id" name=.../> but not the newer <id name=.../>
find target/aar -path '*/res/values*/*.xml' -exec sed -i 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" \
  -J target/r -F target/app.ap_
javac -nowarn -d $C $(find target/r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $C/com/android/tools/test_config.properties
