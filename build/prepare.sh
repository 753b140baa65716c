#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, moves the support-library ones to AndroidX,
# puts every AAR's classes before javac and the tests, and links src/main/res with every library's
# resources in one aapt run, with their assets: R classes for the app and each library, and
# target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JETIFY="com.daimajia.slider com.facebook.android.facebook-core com.github.amlcurran.showcaseview
        com.thoughtbot.expandablerecyclerview com.wdullaer.materialdatetimepicker com.android.installreferrer"

mkdir -p $T/jetified $T/aar $T/classes $T/generated-sources/r
pairs=()
for prefix in $JETIFY; do
    for f in $T/aars/$prefix*.aar; do
        out=$T/jetified/$(basename "$f")
        [ "$out" -nt "$f" ] || pairs+=("$f" "$out")
    done
done
if [ ${#pairs[@]} -gt 0 ]; then
    java -cp "$T/jetifier/*" build/Jetify.java "${pairs[@]}"
fi

resdirs=()
packages=()
rm -rf $T/assets
mkdir -p $T/assets
for f in $T/aars/*.aar; do
    name=$(basename "$f" .aar)
    [ -f "$T/jetified/$name.aar" ] && f=$T/jetified/$name.aar
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$f" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
        done
        rm -f $T/classes/module-info.class
        touch "$dir"
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# ViewPagerIndicator comes as sources written for the support library.
if [ ! -d $T/apklib/src ]; then
    unzip -q -o $T/apklib/library-2.4.1.apklib -d $T/apklib
    # Only the circle indicator is used; the other indicators need more of the support library.
    find $T/apklib/src -name '*.java' ! -name CirclePageIndicator.java ! -name PageIndicator.java -delete
    find $T/apklib/src -name '*.java' -exec sed -i \
        -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/g' \
        -e 's/android\.support\.v4\.view\.PagerAdapter/androidx.viewpager.widget.PagerAdapter/g' \
        -e 's/android\.support\.v4\.view\./androidx.core.view./g' {} +
fi
resdirs+=(-S $T/apklib/res)
packages+=(com.viewpagerindicator)

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.nordeto.market$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A $T/assets \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
# The kept R of the SMS-code helper stands in the sources; the generated copy would clash.
rm -rf $T/generated-sources/r/alvevan

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.nordeto.market
PROPS
