#!/bin/sh
# Unpacks the AndroidX .aar files that Maven resolved (target/aar-*.txt) onto the class paths,
# then runs Debian's aapt: R for the app, the library and AndroidX, and the resource apk that
# Robolectric loads.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar classes test-classes generated-sources/r
res=""
packages="com.renretia.apps.footballgeneral"
seen=""
unpack() { # $1: list file, $2: class folder
    for aar in $(tr ':' ' ' < "$1"); do
        dir=aar/$(basename "$aar" .aar)
        case "$seen" in *" $dir "*) continue ;; esac
        seen="$seen $dir "
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
            done
            # aapt1 does not read aapt2's <id name="x"/> shorthand
            [ -d "$dir/res" ] && grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        fi
        if [ "$2" = classes ] && [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
            res="$res -S $dir/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack aar-main.txt classes
unpack aar-test.txt test-classes
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -F resources.ap_ --extra-packages "$packages"
