#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by the pom at generate-sources):
# unpacks the AAR dependencies onto the class paths, makes R classes and the resource apk with
# Debian's aapt, points Robolectric at them, and builds the native stand-ins in stubs/native.
# Usage: prepare.sh TARGET_DIR JAVA_HOME
set -euo pipefail
out=$1
jdk=$2
framework=/usr/share/android-framework-res/framework-res.apk
work=$out/aar/unpacked
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/native"
rm -rf "$work" && mkdir -p "$work"

res=(-S src/main/res)
packages=()
for aar in "$out"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir" && (cd "$dir" && "$jdk/bin/jar" xf "$aar")
    dest=$out/test-classes
    [ -e "$out/aar/main/$name.aar" ] && dest=$out/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$dest" && "$jdk/bin/jar" xf "$jar")
    done
    # Only the app's own libraries give resources; aapt v1 knows neither <id name=".."/> nor
    # android:lStar (API 31), so those lines are rewritten or dropped.
    if [ "$dest" = "$out/classes" ] && [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=kr.ac.inhatc.mobileid_new
EOF

for lib in Generator Decoder; do
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
        "stubs/native/$(echo $lib | tr A-Z a-z).c" -o "$out/native/libCyvebexAndroidNative$lib.so" -lm
done
