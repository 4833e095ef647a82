#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar onto the class path, and links the app's and the
# libraries' resources with Debian's aapt2 into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-x $t/aapt2-flat
mkdir -p $t/aar-x $t/aapt2-flat $t/classes
libs=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar-x/$name
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $t/aapt2-flat/$name.zip
    libs+=(-R $t/aapt2-flat/$name.zip)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $t/aapt2-flat/app.zip
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o $t/resources.ap_ -I $fw --manifest src/main/AndroidManifest.xml \
  --java $t/main-src --extra-packages "$extra" --auto-add-overlay \
  $t/aapt2-flat/app.zip "${libs[@]}"
