#!/usr/bin/env bash
# Unpacks each AAR (and apklib, into <name>-apklib, whose src the pom adds as a source folder)
# that Maven copied to target/aar, puts its classes on the
# class path (target/classes) and makes R with Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar $T/aar/*.apklib; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar"); name=${name%.aar}; name=${name/%.apklib/-apklib}
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.classes-unpacked" ]; then
    (cd $T/classes && jar xf "../aar/$name/classes.jar") && touch "$dir/.classes-unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    res+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
