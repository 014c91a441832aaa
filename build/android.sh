#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): Maven puts no AAR on a class path, so
# this unpacks the AARs that copy-dependencies laid out, their classes into target/classes (test
# scope ones into target/test-classes), then has Debian's aapt make R for the app and for every
# AAR's package, and the resource table (target/resources.ap_) that Robolectric reads.
set -euo pipefail
target=$1
aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$aar/x"
res=() packages=()
cd "$aar/all"
for file in $(find . -name '*.aar' | sort); do
    dir=$aar/x/$(echo "${file#./}" | tr / _)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar/all/$file")
    if [ -f "$aar/main/$file" ]; then
        into=$target/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    else
        into=$target/test-classes
    fi
    [ -f "$dir/classes.jar" ] && (cd "$into" && jar xf "$dir/classes.jar")
done
cd - > /dev/null
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
