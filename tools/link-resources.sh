#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the jars and AARs that maven-dependency-plugin
# copied to target/aar into target/classes, links the app's resources with the AARs' through Debian's
# aapt (v1) into target/resources.ap_ and R classes, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target x=$PWD/target/aar-x
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for f in "$t"/aar/*.jar; do unzip -qo "$f" -d "$t/classes"; done
for f in "$t"/aar/*.aar; do
  d=$x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$t/classes"; done
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# aapt v1 refuses some aapt2 syntax; the unpacked copies are rewritten to the same meaning.
find "$x" -path '*/res/*.xml' -print0 | xargs -0 perl -0777 -pi -e '
  BEGIN { for (glob "'"$x"'/material-*/res/values/values.xml") { open my $f, "<", $_; local $/; my $s = <$f>;
    $m{$1} = $2 while $s =~ /<macro name="([^"]*)">([^<]*)<\/macro>/g } }
  s{\s*<macro name="[^"]*">[^<]*</macro>}{}g; s{\@macro/(\w+)}{$m{$1}}g;
  if ($ARGV =~ m{/res/values}) {
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" (name="android:)}{<attr $1}g;
    s{<dimen name="([^"]*)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  } else { s{"\@id/}{"\@+id/}g }'

# Debian's framework-res.apk (API 29) lacks android:lStar, which androidx.core declares; the table
# of android-all 14 (unpacked by the pom) links, zipped again uncompressed.
(cd "$t/framework" && jar cf0M ../framework.apk resources.arsc AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$t/framework.apk" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garvito.app
PROPS
