#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and
# makes the R classes and target/resources.ap_ with aapt from src/main/res and the AARs' res.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res="" packages=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d target/classes
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "${packages#:}" -F target/resources.ap_
