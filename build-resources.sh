#!/bin/bash
# Run by Maven in generate-sources, after target/aars.txt lists the AARs. Unpacks each AAR's
# classes into target/classes, links the app's resources with the AARs' through Debian's aapt
# into R.java for every package and target/resources.ap_, and points Robolectric at that apk.
set -e
out=target
work=$out/aar
rm -rf $work
mkdir -p $work $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
resources="-S src/main/res"
packages=""
for aar in $(tr ':' ' ' < $out/aars.txt); do
    dir=$work/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no aapt2-only syntax: rewrite it, and drop the API 31+ folders.
        rm -rf "$dir"/res/*-v3[0-9]*
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        resources="$resources -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $resources \
    -J $out/generated-sources/r --extra-packages "${packages#:}" -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOF
