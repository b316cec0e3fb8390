#!/usr/bin/env bash
# Build preparation, run by Maven in the initialize phase:
#  1. unpacks the AAR dependencies (classes onto the class path, resources for aapt),
#  2. runs aapt to make R for the app, its extra packages and the AARs,
#  3. stages the sources less build-support/left-out.txt for kotlinc and javac,
#  4. tells Robolectric where the packaged resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=()
packages="com.seltafen.fitness.ui:com.seltafen.fitness.support:com.seltafen.repository:live.hms.roomkit"
# ExoPlayer 2 (the app's players) and Media3 name their player layouts alike; aapt takes the first
# directory's, so ExoPlayer's resources go first.
for aar in $(ls $T/aars/com.google.android.exoplayer.*.aar 2>/dev/null) $(ls $T/aars/*.aar 2>/dev/null | grep -v '/com.google.android.exoplayer\.'); do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' >/dev/null
        done
        [ -d "$dir/res" ] && python3 build-support/fixres.py "$dir/res"
        touch "$dir/.done"
    fi
    # Kotlin finds an AAR's top-level functions (viewModelScope, lifecycleScope, ...) through its
    # META-INF/*.kotlin_module file, so those files go onto the class path too.
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done

res_dirs=()
for ((i = 1; i < ${#res_args[@]}; i += 2)); do res_dirs+=("${res_args[i]}"); done
[ ${#res_dirs[@]} -gt 0 ] && python3 build-support/fixres.py --dedup-attrs "${res_dirs[@]}"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_

staged=$T/staged-src
rm -rf $staged
cp -a src/main/java $staged
sed -e '/^[[:space:]]*#/d' -e '/^[[:space:]]*$/d' build-support/left-out.txt | sed 's#^src/main/java/##' | while read -r f; do
    rm -f "$staged/$f"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.seltafen.fitness
PROPS
