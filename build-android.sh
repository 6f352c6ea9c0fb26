#!/usr/bin/env bash
# The Android build steps that Maven lacks, run by pom.xml before compiling.
# Unpacks the AARs that Maven copied to target/aar/main and target/aar/test: their classes go to
# target/classes and target/test-classes, the main ones' resources to Debian's aapt, which writes
# R.java for the app and for each AAR's package, and the compiled resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() pkgs=()
for scope in main test; do
    classes=classes; [ $scope = test ] && classes=test-classes
    for aar in aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $classes; fi
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            # Debian's aapt does not read <id name="..."/> in values.xml
            sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#' "$dir"/res/values/values.xml 2>/dev/null || true
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J generated-sources/r -F resources.ap_
