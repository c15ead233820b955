#!/bin/sh
# Unpacks the AARs (target/aars.properties) and makes R and target/app.ap_ with aapt.
set -e
rm -rf target/aar target/r
mkdir -p target/r target/classes
res="-S src/main/res"
pkgs=""
for a in $(sed -n 's/^maven[^=]*=//p' target/aars.properties); do
  d=target/aar/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "../../$d/classes.jar"); fi
  if [ -d "$d/res" ]; then
    # aapt v1 reads no <id name="…"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -F target/app.ap_ -J target/r \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.example.siaumjversi2 \
  --extra-packages "${pkgs#:}" $res
