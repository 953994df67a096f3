#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks each AAR that Maven copied to TARGET/aars, puts its
# classes.jar and libs/*.jar into TARGET/classes (leaving out the AAR's own R classes: the R that
# aapt writes here is the one compiled), then links src/main/res with every AAR's res/ through
# Debian's aapt, writing R.java for the app and each library package and TARGET/resources.ap_.
# Usage: aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [[ -f $jar ]]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
find "$target/classes" \( -name 'R.class' -o -name 'R$*.class' \) -delete
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
