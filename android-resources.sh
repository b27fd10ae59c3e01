#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the support libraries' AARs (Maven puts none on a class
# path), links their res and src/main/res with aapt2 into R classes and the resource package that
# Robolectric reads, and tells Robolectric where that package is.
set -euo pipefail
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

links=() packages=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
      links+=(-R "$T/flat/$name.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -o "$T/resources.ap_" "${links[@]}" -R "$T/flat/app.zip"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.abc.def.applockopenselfie
PROPS
