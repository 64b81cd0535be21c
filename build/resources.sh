#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): Maven puts no AAR on a class path and
# there is no Android SDK here, so this unpacks the AARs, runs Debian's aapt over the app's res and
# every AAR's res, and writes what Robolectric reads to find the resources.
# Usage: bash build/resources.sh <build dir>   (Maven passes ${project.build.directory})
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
frameworkRes=/usr/share/android-framework-res/framework-res.apk

# Classes of every AAR (classes.jar and libs/*.jar), for javac and surefire.
unpack() { # <aar dir> <classes dir>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        tmp="$out/aar-unpacked/$name"
        if [ ! -d "$tmp" ]; then
            mkdir -p "$tmp" && unzip -qo "$aar" -d "$tmp"
        fi
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
stamp="$out/aar-classes/.done"
if [ ! -f "$stamp" ] || [ "$top/pom.xml" -nt "$stamp" ]; then
    rm -rf "$out/aar-classes" "$out/aar-test-classes"
    unpack "$out/aars/main" "$out/aar-classes"
    unpack "$out/aars/test" "$out/aar-test-classes"
    touch "$stamp"
fi

# One aapt run: R for the app, for each library package with resources, and for ScaleViewPager's own
# package, which reads R.styleable of com.qualetix.view.scaleviewpager.
resArgs=() packages=(com.qualetix.view.scaleviewpager)
for dir in "$out"/aar-unpacked/*/; do
    case "$(basename "$dir")" in monitor-*|espresso-*) continue;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resArgs+=(-S "$dir/res"); fi
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
gen="$out/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$out/symbols"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${resArgs[@]}" \
    -I "$frameworkRes" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$out/symbols" -F "$out/resources.ap_"

mkdir -p "$out/generated-test-resources/com/android/tools" "$out/assets"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.quatanix.drumpaddj
EOF
