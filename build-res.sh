#!/bin/bash
# Run by exec-maven-plugin (generate-sources), cwd = project basedir.
# Builds the two database assets, unpacks the AARs that maven-dependency-plugin copied
# into target/aar, puts their classes into target/classes, and runs aapt once over
# app + library res.
set -euo pipefail
T=target
python3 build-assets.py $T/assets
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=() PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> -> aapt1 <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
  # library code references <lib package>.R only if the AAR has a non-empty R.txt
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" \
  -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r \
  --extra-packages "$EXTRA" \
  -F $T/resources.ap_
# copy-dependencies re-copies every build; dropping the copies keeps stale AARs
# (old versions, removed deps) out of the next aapt run.
rm -rf $T/aar
