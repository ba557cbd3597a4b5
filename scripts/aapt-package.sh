#!/usr/bin/env bash
# Android part of the Maven build (see pom.xml), run in generate-sources:
#   1. unpacks every AAR dependency into target/aar/<name>/
#   2. copies each AAR's classes.jar (and libs/*.jar) classes into target/classes
#      (test-only AARs into target/test-classes), where javac and surefire see them
#   3. runs Debian's aapt (v1) over the app's res and every AAR's res:
#      R.java for the app package and, with the same ids, for each AAR's package,
#      and resources.ap_ (resources.arsc + compiled XML) for Robolectric
# Usage: aapt-package.sh <project basedir> <build dir> <framework-res.apk>
set -euo pipefail

basedir=$1
build=$2
framework=$3

out=$build/android               # aars.txt, test-aars.txt (dependency:build-classpath), R.txt, resources.ap_
aar_dir=$build/aar
gen=$build/generated-sources/r
classes=$build/classes
test_classes=$build/test-classes

for tool in aapt unzip; do
    command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$gen"
mkdir -p "$gen" "$out" "$aar_dir" "$classes" "$test_classes"

# Rewrites what aapt2 accepts but aapt v1 rejects, in an unpacked AAR's res/:
#   values*: <id name="x"/>                        -> <item name="x" type="id"/>
#   values*: <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (inside declare-styleable)
#   layout*: ="@id/x"                              -> ="@+id/x"  (aapt v1 rejects a reference to an id
#            that only a later file declares; material >= 1.3 has such layouts)
fix_res() {
    local f
    for f in "$1"/res/values*/*.xml; do
        [ -f "$f" ] || continue
        sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
            "$f"
    done
    for f in "$1"/res/layout*/*.xml; do
        [ -f "$f" ] || continue
        sed -i -e 's#="@id/#="@+id/#g' "$f"
    done
}

# unpack <aar> -> prints its folder
unpack() {
    local dir=$aar_dir/$(basename "$1" .aar)
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ] || [ "$0" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        fix_res "$dir"
    fi
    echo "$dir"
}

# classes <aar folder> <destination>
classes() {
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res_args=(-S "$basedir/src/main/res")
asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args+=(-A "$basedir/src/main/assets")
packages=()

# aars.txt is one ':'-separated line in Maven's resolution order.
while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar")
    classes "$dir" "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
    if [ -d "$dir/assets" ]; then
        asset_args+=(-A "$dir/assets")
    fi
done < <(tr ':' '\n' < "$out/aars.txt")

while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    classes "$(unpack "$aar")" "$test_classes"
done < <(tr ':' '\n' < "$out/test-aars.txt")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$basedir/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res_args[@]}" \
    ${asset_args[@]+"${asset_args[@]}"} \
    -J "$gen" \
    --extra-packages "$extra" \
    --output-text-symbols "$out" \
    -F "$out/resources.ap_"
