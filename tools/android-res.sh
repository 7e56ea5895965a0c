#!/bin/sh
# Usage: android-res.sh <project.basedir> <project.build.directory> <versionCode> <versionName> <baseUrl>
# 1. explode every AAR copied by maven-dependency-plugin (target/aars, target/aars-test)
# 2. put each AAR's classes.jar (+ libs/*.jar) contents into target/classes (test AARs: target/test-classes);
#    keep META-INF/*.kotlin_module, or Kotlin cannot see top-level/extension functions (core-ktx)
# 3. aapt (v1) against Debian's API-29 framework-res.apk: app res + all library res -> target/android/app.ap_, R.txt
# 4. R.java for the app and every library package, 5. com/android/tools/test_config.properties for Robolectric
# 6. BuildConfig.java for the app package
set -eu
BASE=$1; T=$2; VERSION_CODE=$3; VERSION_NAME=$4; BASE_URL=$5
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
OUT=$T/android; GEN=$T/generated-sources/r; TCFG=$T/generated-test-resources/android
rm -rf "$OUT" "$GEN" "$TCFG"; mkdir -p "$OUT/aar" "$GEN" "$TCFG/com/android/tools" "$T/classes" "$T/test-classes"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

explode() { # $1 = dir with .aar files, $2 = classes dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    d=$OUT/aar/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then RES="$RES -S $d/res"; fi
  done
}
RES=""
explode "$T/aars" "$T/classes"
explode "$T/aars-test" "$T/test-classes"

# AAR res/ was merged by AGP for aapt2; three things aapt v1 rejects:
#  a) forward references to ids that a layout declares further down ("@id/x" before android:id="@+id/x")
#  b) format= on android: attrs re-declared in a declare-styleable (constraintlayout 2.0.1)
#  c) <id name="x"/> (lifecycle-runtime/-viewmodel 2.3.1, savedstate 1.1.0): aapt v1 wants <item type="id" name="x"/>
find "$OUT"/aar/*/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
find "$OUT"/aar/*/res -path '*/values*/*.xml' -exec sed -i -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +

# first -S wins: app res first, then the libraries
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" $RES \
  --version-code "$VERSION_CODE" --version-name "$VERSION_NAME" \
  -J "$OUT" -F "$OUT/app.ap_" --output-text-symbols "$OUT"
# compact R.java for the app and for every library package (from R.txt): 1.2 MB; aapt --extra-packages would
# write the full 2 MB R into each of the 27 library packages (54 MB, clean build ~8-10 s slower)
java "$BASE/tools/ResTool.java" rjava "$OUT/R.txt" "$APP_PACKAGE" "$GEN" "$OUT"/aar/*

cat > "$TCFG/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/app.ap_
android_custom_package=$APP_PACKAGE
PROPS

mkdir -p "$GEN/$(echo "$APP_PACKAGE" | tr . /)"
cat > "$GEN/$(echo "$APP_PACKAGE" | tr . /)/BuildConfig.java" <<JAVA
package $APP_PACKAGE;

public final class BuildConfig {
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
  /** The portal server's base address; -Dportal.baseUrl overrides the build's value, and tests may set it. */
  public static String BASE_URL = System.getProperty("portal.baseUrl", "$BASE_URL");

  private BuildConfig() {}
}
JAVA
