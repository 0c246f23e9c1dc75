#!/bin/sh
# Unpacks the AARs that Maven resolved into $build/aars and puts their classes (classes.jar and libs/*.jar)
# into $build/aar-classes, which the build puts on the compilers' and the tests' classpath. Then it links
# src/main/res with the unpacked AARs' res/ through Debian's aapt: it writes R.java for the app's
# package, for every other package that src/main/java imports R from (except the packages whose R.java
# the tree already holds: their ids are pinned in res/values/public.xml) and for each AAR's package,
# and it links resources.ap_, which Robolectric loads through test_config.properties.
set -e
build=$1 framework=$2 app=$3 aar_files=$(ls "$4"/*.aar 2>/dev/null || true)
mkdir -p "$build/aars" "$build/aar-classes"
for f in $aar_files; do
  d="$build/aars/$(basename "$f" .aar)"
  [ -f "$d/.unpacked" ] && continue
  unzip -q -o "$f" -d "$d"
  # aapt (v1) reads no <id> tag in values (it takes <item type="id">) and no format on android: attributes.
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qq -o "$j" -x 'META-INF/*' -d "$build/aar-classes" || [ $? -eq 11 ]
      # kotlinc finds a library's top-level functions (core-ktx's isVisible...) through its module file.
      unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$build/aar-classes" || [ $? -eq 11 ]
    fi
  done
  touch "$d/.unpacked"
done
# flexible-adapter 5.1.0 is compiled for Java 21 but uses nothing past Java 17: its class files are marked
# Java 17 (major 61) so that javac 17 and the test JVM read them.
find "$build/aar-classes/eu/davidea" -name '*.class' 2>/dev/null | while read -r c; do
  printf '\000\075' | dd of="$c" bs=1 seek=6 conv=notrunc 2>/dev/null
done
aars=$(for m in "$build"/aars/*/.unpacked; do [ -f "$m" ] && dirname "$m"; done)
have=$(find src/main/java -name R.java | sed 's|^src/main/java/||; s|/R.java$||; s|/|.|g' | sort -u)
imported=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java | sed 's/^import //; s/\.R;*$//' | sort -u)
libs=$(for d in $aars; do [ -f "$d/AndroidManifest.xml" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1; done | sort -u)
extra=$(printf '%s\n%s\n' "$imported" "$libs" | sort -u | grep -vxF "$app" | grep -vxF "$have" | paste -sd: -)
res=""
# The old support libraries define the same resources as their androidx successors, some in another
# format: only the androidx ones are linked, and the support packages get R classes from that table.
for d in $aars; do
  case "$(basename "$d")" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$d/res" ] && res="$res -S $d/res"
done
mkdir -p "$build/listed-src"
# The photo detector maps its model straight from the APK (AssetManager.openFd), so .tflite is stored uncompressed.
[ -d src/main/assets ] && res="$res -A src/main/assets -0 tflite"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$framework" -J "$build/listed-src" --extra-packages "$extra" -F "$build/resources.ap_"
mkdir -p "$build/test-config/com/android/tools"
cat > "$build/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
