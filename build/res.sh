#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar, then makes R and target/res.apk with aapt.
set -e
command -v aapt >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
S=""; P=""
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d target/classes -x 'META-INF/*'; done
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r --extra-packages ${P#:} -F target/res.apk
