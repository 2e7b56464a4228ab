#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run from pom.xml:
#   resources: unpack the AARs, put their classes on the class path, make R and the resource apk
#              with Debian's aapt, and write Robolectric's test_config.properties
#   bindings:  drop the ButterKnife processor's copies of the first commit's *_ViewBinding sources
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
case "$1" in
resources)
    rm -rf $t/aar $t/generated-sources/r
    mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
    res=(-S src/main/res)
    [ -d stubs/res ] && res+=(-S stubs/res)
    pkgs=(io.rong.imkit)
    for aar in $(find $t/aar-files -name '*.aar' | sort); do
        dir=$t/aar/$(dirname "${aar#$t/aar-files/}")
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -s "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d $t/classes || [ $? -le 1 ]; }
        for jar in "$dir"/libs/*.jar; do [ -s "$jar" ] && unzip -qo "$jar" -d $t/classes; done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
    assets=()
    [ -d src/main/assets ] && assets=(-A src/main/assets)
    aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
    # the first commit holds its own com.zenratix.pritefen.Manifest
    rm -f $t/generated-sources/r/com/zenratix/pritefen/Manifest.java
    cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenratix.pritefen
PROPS
    ;;
bindings)
    gen=$t/generated-sources/bk
    [ -d $gen ] || exit 0
    (cd $gen && find . -name '*_ViewBinding.java') | while read -r f; do
        if [ -f "src/main/java/$f" ]; then rm -f "$gen/$f"; fi
    done
    ;;
esac
