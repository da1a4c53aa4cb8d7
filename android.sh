#!/usr/bin/env bash
# Run by Maven in generate-sources: explodes the androidx AARs and jars that target/libs holds
# into target/classes (and Robolectric's AARs into target/test-classes), then has aapt make R
# for the app and each AAR package, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-classes aar generated-sources/aapt
explode() { (cd "$2" && jar xf "$1"); }
res=() packages=()
for lib in "$PWD"/libs/* "$PWD"/test-libs/*; do
  out=classes; [[ $lib == */test-libs/* ]] && out=test-classes
  if [[ $lib == *.aar ]]; then
    dir=aar/$(basename "$lib" .aar)
    mkdir -p "$dir" && explode "$lib" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [[ -f $jar ]] && explode "$PWD/$jar" $out; done
    [[ $out == classes ]] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [[ -d $dir/res ]]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
      res+=(-S "$dir/res")
    fi
  else
    explode "$lib" $out
  fi
done
rm -rf classes/module-info.class classes/META-INF/versions
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/aapt -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
