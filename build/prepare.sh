#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the aars and puts their classes on the
# classpath, makes R and the resource package with Debian's aapt, builds libTGECG from stubs/tgecg
# and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"
for f in "$T"/aar-files/*.aar; do
    d="$T/aars/$(basename "$f" .aar)"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
res_args=()
packages=()
for aar in "$T"/aars/*/; do
    name=$(basename "$aar")
    # androidx.test's aars come with Robolectric: their classes go on the test classpath alone.
    if [[ $name == androidx.test* ]]; then
        unzip -qo "$aar/classes.jar" -d "$T/test-classes"
        continue
    fi
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    if [ -f "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# aapt refuses the assets' non-ASCII folder names, so they are added to the package as they are.
(cd src/main && jar ufM "$T/resources.ap_" assets)
if ls stubs/tgecg/*.c >/dev/null 2>&1; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
    gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/tgecg/*.c -lm -o "$T/native/libTGECG.so"
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evnovio.rocago
PROPS
