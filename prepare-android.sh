#!/usr/bin/env bash
# Puts the support library's AAR classes on the class paths, makes R and the resource package with
# Debian's aapt, and writes the config file Robolectric reads. Called by the pom in generate-sources.
set -euo pipefail
base=$1; out=$2
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/aapt"
res=(); pkgs=()
for kind in main test; do
  dest=$out/classes; [ $kind = test ] && dest=$out/test-classes
  for aar in "$out/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
      done
    fi
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$out/generated-sources/aapt" -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.renbetix.stewarduser
EOT
