#!/usr/bin/env bash
# Unpacks every AAR dependency (listed by dependency:build-classpath in target/aars.txt): its
# classes go into target/classes, its resources into the aapt run that makes R and the resource
# apk that Robolectric reads. Argument: the framework-res.apk to link against.
set -euo pipefail
framework=$1
out=target
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
IFS=':' read -ra aars < "$out/aars.txt" || true  # no newline at its end
for aar in "${aars[@]}"; do
    dir="$out/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" -F "$out/resources.ap_"
