#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aars/{compile,runtime,test}/. It unzips them, then
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes),
#     which puts them on kotlinc's, javac's and Surefire's class path;
#  2. packages app res + all library res + src/main/assets into target/resources.ap_ with Debian's aapt2,
#     the committed app R.java's ids pinned (tools/r-pins.py); writes R.java for every library package
#     (tools/lib-r.py) into target/generated-sources/aapt; aapt's app R.java is only compared (tools/RCheck.py);
#     the app's BuildConfig.java (GOOGLE_API_KEY from the environment) goes there too;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode);
#  4. rewrites the Kotlin compiler plugins for the non-embeddable compiler (tools/Unshade.java).
# Usage: android-prebuild.sh <basedir> <build dir> <local m2 repo> <kotlin version> <asm version>
set -euo pipefail
BASE=$1 OUT=$2 M2=$3 KV=$4 ASMV=$5
APP_PKG=com.ixvinix.kdramabtszone
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 0. unzip the AARs that maven-dependency-plugin copied to target/aars/<scope>/
for f in "$OUT"/aars/*/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d" && touch "$d"
done

# 1. classes
mkdir -p "$OUT/classes" "$OUT/test-classes"
for scope in compile runtime test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for d in "$OUT"/aars/$scope/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

# 2. resources: Debian's aapt2, from the same package as aapt v1 (apt-get install aapt android-framework-res; built
#    for amd64 and arm64 alike). aapt v1 can't keep the committed ids: it must put attr at type 0x01, where the
#    committed R.java has anim. Each library's res dir and the app's res are compiled once (aapt2 compile), then
#    linked as overlays in priority order, libraries first, the app, then the pins (tools/r-pins.py: --stable-ids
#    and an ids.xml declaring every committed R.id). -A packs src/main/assets. aapt2 writes the app's R.java
#    (--java, compared with the committed one and dropped) and R.txt, from which tools/lib-r.py writes each
#    library's R.java.
command -v aapt2 >/dev/null || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN=$OUT/generated-sources/aapt
AAPT_OUT=$OUT/aapt
FLAT=$OUT/aapt-flat
rm -rf "$GEN" "$AAPT_OUT" && mkdir -p "$GEN" "$AAPT_OUT/r" "$FLAT"
python3 "$BASE/tools/r-pins.py" "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$AAPT_OUT/pins" "$BASE/src/main/res" "$APP_PKG"
RES=()
LIBR=()
for d in "$OUT"/aars/compile/*/ "$OUT"/aars/runtime/*/; do
  [ -d "$d" ] || continue
  z=$FLAT/$(basename "$d").zip
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    [ -f "$z" ] && [ "$z" -nt "$d" ] || aapt2 compile --dir "${d}res" -o "$z"
    RES+=(-R "$z")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "${d}R.txt" ] && LIBR+=("$p=${d}R.txt")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$AAPT_OUT/app.zip"
aapt2 compile --dir "$AAPT_OUT/pins" -o "$AAPT_OUT/pins.zip"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt2 link --auto-add-overlay --no-version-vectors --manifest "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES[@]}" -R "$AAPT_OUT/app.zip" -R "$AAPT_OUT/pins.zip" --stable-ids "$AAPT_OUT/pins/stable-ids.txt" \
  "${ASSETS[@]}" -o "$OUT/resources.ap_" --java "$AAPT_OUT/r" --output-text-symbols "$AAPT_OUT/R.txt"
python3 "$BASE/tools/lib-r.py" "$AAPT_OUT/R.txt" "$GEN" "${LIBR[@]}"
python3 "$BASE/tools/RCheck.py" "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$AAPT_OUT/r/${APP_PKG//.//}/R.java" "$BASE/src/main/java"
# the app's BuildConfig, as Gradle's buildConfigField writes it: the YouTube API key from the environment
mkdir -p "$GEN/${APP_PKG//.//}"
printf 'package %s;\n\npublic final class BuildConfig {\n    public static final String GOOGLE_API_KEY = "%s";\n}\n' \
  "$APP_PKG" "${GOOGLE_API_KEY:-}" > "$GEN/${APP_PKG//.//}/BuildConfig.java"

# 3. Robolectric build-system config
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 4. Kotlin compiler plugins for kotlin-maven-plugin (plain kotlin-compiler, not -embeddable)
mkdir -p "$OUT/kotlin-plugins"
ASM_CP=$M2/org/ow2/asm/asm/$ASMV/asm-$ASMV.jar:$M2/org/ow2/asm/asm-commons/$ASMV/asm-commons-$ASMV.jar
for a in kotlin-parcelize-compiler kotlin-android-extensions; do
  src=$M2/org/jetbrains/kotlin/$a/$KV/$a-$KV.jar
  dst=$OUT/kotlin-plugins/$a.jar
  [ -f "$dst" ] && [ "$dst" -nt "$src" ] || java -cp "$ASM_CP" "$BASE/tools/Unshade.java" "$src" "$dst"
done
echo "android-prebuild: $(ls "$OUT"/aars/{compile,runtime}/*.aar 2>/dev/null | wc -l) main AARs, $(ls "$OUT"/aars/test/*.aar 2>/dev/null | wc -l) test AARs"
