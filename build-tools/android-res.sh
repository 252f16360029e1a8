#!/usr/bin/env bash
# Build step for the Android parts that Maven has no plugin for (called by pom.xml through exec-maven-plugin).
#   android-res.sh unpack <basedir> <target>   unzip every AAR that Maven copied to target/aars: classes.jar
#                                              (+ libs/*.jar) into target/classes (test-only AARs into
#                                              target/test-classes), the rest into target/aar/<name>/
#   android-res.sh aapt <basedir> <target>     aapt v1: manifest + res of the app, stubs/ and each AAR ->
#                                              target/resources.ap_ (Robolectric loads it) and R.java for the app
#                                              package and every package the code or an AAR reads R from.
set -euo pipefail
step=$1 base=$2 target=$3
aar_dir=$target/aar
case $step in
unpack)
  mkdir -p "$aar_dir" "$target/classes" "$target/test-classes" "$base/src/main/assets"
  for f in "$target"/aars/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    into=$target/classes
    case $name in monitor-*|espresso-*) into=$target/test-classes ;; esac
    [ -d "$aar_dir/$name" ] && [ "$aar_dir/$name" -nt "$f" ] && continue
    rm -rf "${aar_dir:?}/$name"
    unzip -qo "$f" -d "$aar_dir/$name"
    for j in "$aar_dir/$name"/classes.jar "$aar_dir/$name"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$into" -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$aar_dir/$name"
  done ;;
aapt)
  args=(-S "$base/src/main/res" -S "$base/stubs/res")
  pkgs=$(tr -d ' \n' < "$base/build-tools/r-packages.txt")
  for d in "$aar_dir"/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    # an AAR whose code reads its own R (R.txt not empty) gets an R class in its package
    if [ -s "$d/R.txt" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      case $p in androidx.test*) ;; *) pkgs="$pkgs:$p" ;; esac
    fi
  done
  mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${args[@]}" -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" --extra-packages "$pkgs" \
    -F "$target/resources.ap_" ;;
esac
