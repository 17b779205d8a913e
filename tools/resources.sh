#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class path and compiles
# their res/ together with the app's (and the app's assets) by Debian's aapt, which writes R.java for the app and every
# library package.
set -euo pipefail
base=$1; target=$2
aars=$target/aar; gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/aar-test-classes" "$gen" "$target/test-classes/com/android/tools"
packages=(); resdirs=()
for file in "$aars"/*.aar; do
  name=$(basename "$file" .aar); dir=$aars/$name
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
  out=$target/classes
  [ "$name" = monitor ] && out=$target/aar-test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  [ "$name" = monitor ] && continue
  if [ -d "$dir/res" ]; then
    # aapt v1 reads <item type="id"/> but not <id/>
    # and takes no format on a framework attribute that a styleable names
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[a-z|]+" name="android:#<attr name="android:#g' {} +
    # and a layout's @id/ reference to an id that the same file declares further down
    find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belraren.chinesesystem
PROPS
