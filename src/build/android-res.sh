#!/usr/bin/env bash
# Unpacks the project's AAR dependencies and compiles Android resources with Debian's aapt.
# Run by exec-maven-plugin in generate-sources:   bash src/build/android-res.sh ${project.basedir} ${project.build.directory}
# Inputs : target/aar/main.path, target/aar/test.path  (dependency:build-classpath, includeTypes=aar;
#          ':'-separated .aar paths in Maven's resolution order)
# Outputs: target/aar/{main,test}/NN-name/           unpacked AARs (res/, R.txt, AndroidManifest.xml, ...)
#          target/classes/**                         classes.jar + libs/*.jar of compile/runtime-scope AARs
#          target/test-classes/**                    classes.jar + libs/*.jar of test-scope-only AARs
#          target/aapt/AndroidManifest.xml           "merged" manifest (src manifest + uses-sdk if missing)
#          target/generated-sources/r/**/R.java      R of the app package and of every AAR package with an R.txt
#          target/aapt/resources.ap_                 compiled resources: resources.arsc, res/, binary manifest, assets
set -euo pipefail
base=$1; out=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}; TARGET_SDK=${TARGET_SDK:-34}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # <zip> <dir>: unzip if present (fast), else the JDK's jar (one JVM per call, ~0.15 s)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

res_dirs=(); pkgs=()
for scope in main test; do
  list="$out/aar/$scope.path"; [ -s "$list" ] || continue
  classes_dir="$out/classes"; [ $scope = test ] && classes_dir="$out/test-classes"
  i=0
  IFS=: read -r -a aars < "$list" || true   # the file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # the test list holds every scope: skip what the main list already has
    if [ $scope = test ] && tr ':' '\n' < "$out/aar/main.path" | grep -qxF "$aar"; then continue; fi
    i=$((i+1))
    art_dir=$(dirname "$(dirname "$aar")")                      # .../<group>/<artifactId>
    name=$(printf '%02d-%s-%s' $i "$(basename "$(dirname "$art_dir")")" "$(basename "$aar" .aar)")  # unique: lifecycle-runtime vs core-runtime
    dir="$out/aar/$scope/$name"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; extract "$aar" "$dir"
      for jarf in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jarf" ] && extract "$jarf" "$classes_dir"
      done
      rm -f "$classes_dir/META-INF/MANIFEST.MF"
      touch "$dir/.unpacked"
    fi
    if [ $scope = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
      # every library whose R.txt is non-empty reads <its package>.R at run time: generate it
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [[ " ${pkgs[*]-} " == *" $pkg "* ]] || pkgs+=("$pkg")
      fi
    fi
  done
done

# "merged" manifest: Robolectric reads targetSdkVersion from this text file (not from the apk)
mkdir -p "$out/aapt"
manifest="$out/aapt/AndroidManifest.xml"
if grep -q '<uses-sdk' "$base/src/main/AndroidManifest.xml"; then
  cp "$base/src/main/AndroidManifest.xml" "$manifest"
else
  sed -z "s#\(<manifest[^>]*>\)#\1\n    <uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />#" \
    "$base/src/main/AndroidManifest.xml" > "$manifest"
fi

gen="$out/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
# -S order = priority (first wins): app res, then AAR res in Maven resolution order
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$manifest"
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}"
  -I "$FRAMEWORK_RES"
  -J "$gen" "${extra[@]}"
  -F "$out/aapt/resources.ap_")
"${cmd[@]}" || { echo "FAILED: ${cmd[*]}" >&2; exit 1; }
