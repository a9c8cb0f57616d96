#!/bin/sh
# generate-sources step, after maven-dependency-plugin (build-classpath, includeTypes=aar) wrote
#   target/aars.txt       the compile/runtime AAR files (path list, ':'-separated)
#   target/aars-test.txt  every AAR including test scope
# 0. unzips each AAR into target/aars/<name>/ (test-only ones: target/aars-test/<name>/)
# 1. puts every AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#    target/classes (test-only AARs: target/test-classes)
# 2. runs aapt (v1) over src/main/res + each AAR's res: R.java for the app package, for
#    each package the code imports R from (APP_R_PACKAGES) and each AAR package with an R.txt, and a resource apk for Robolectric
# 3. writes com/android/tools/test_config.properties for Robolectric
set -eu
ts() { [ -n "${TIMING:-}" ] && echo "$(date +%s.%N | cut -c1-14) $*" >&2 || true; }
B=$(cd "${1:-.}" && pwd); T=$B/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r; RES=$T/aar-res
mkdir -p $T/classes $T/test-classes/com/android/tools
rm -rf $GEN $RES; mkdir -p $GEN $RES

ts start; rm -rf $T/aars $T/aars-test; mkdir -p $T/aars $T/aars-test
for f in $(tr ':' ' ' < $T/aars-test.txt); do
  n=$(basename $f .aar)
  if tr ':' '\n' < $T/aars.txt | grep -qxF "$f"; then d=$T/aars/$n; else d=$T/aars-test/$n; fi
  unzip -qo $f 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d $d 2>/dev/null || [ $? -eq 11 ]
done

ts unzipped-aars
unjar() { # jar dest
  unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
}
for d in $T/aars/*/ $T/aars-test/*/; do
  [ -d "$d" ] || continue
  case $d in */aars-test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f $d/classes.jar ] && unjar $d/classes.jar $dest
  for j in $d/libs/*.jar; do [ -f "$j" ] && unjar "$j" $dest; done
done

ts classes
# make aapt2-era library resources digestible by aapt v1
fix_res() { # res-dir
  r=$1
  # qualifier dirs for API 30+ (values-v31, color-v31, values-night-v34, ...): aapt v1 knows
  # API 29's framework only; the base folders stand in for them
  find $r -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # android:lStar (API 31) in base folders
  grep -rl 'android:lStar' $r | xargs -r sed -i -e '/<attr name="android:lStar"/d' \
    -e '/<item name="android:lStar"/d' -e 's/[[:space:]]android:lStar="[^"]*"//'
  # <macro> (aapt2 only): expand every @macro/name reference, then drop the definitions
  { echo '/@macro\//{'
    cat $r/values/*.xml 2>/dev/null | sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p'
    echo '}'; } > $r.macros.sed
  if [ $(wc -l < $r.macros.sed) -gt 2 ]; then
    grep -rl '@macro/' $r | xargs -r sed -i -f $r.macros.sed -f $r.macros.sed
    grep -rl '<macro ' $r | xargs -r sed -i '/<macro /d'
  fi
  # <id name="x"/> (aapt2 short form) -> <item type="id" name="x"/>;
  # <attr format=".." name="android:x"/> inside a styleable: aapt v1 wants no format on framework attrs;
  # <dimen>30%</dimen> (aapt2 takes fractions as dimen) -> <item type="dimen" format="fraction">
  grep -rlE '<id name=|<attr format="[^"]*" name="android:|<dimen name="[^"]*">[-0-9.]*%' $r/values* 2>/dev/null | xargs -r sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p*\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2 accepts @id/x before the @+id/x that defines it; aapt v1 wants ids declared: declare them all
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' $r | sed 's#@+id/##' | sort -u)
  if [ -n "$ids" ]; then
    mkdir -p $r/values
    { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > $r/values/aapt1_ids.xml
  fi
}

# packages the project's code imports R from, besides the manifest package
APP_R_PACKAGES=oms.mmc:oms.mmc.bcpage:oms.mmc.bcview:oms.mmc.fast:oms.mmc.fastlist:oms.mmc.fastpager:oms.mmc.composefastapp:com.melterio.sdk:com.velviria.bountycommunity:com.velviria.talvavan.login:com.velviria.core.launch:com.talvavan.mingdeng:com.talvavan.pay
SARGS="-S $B/src/main/res"; PKGS=$APP_R_PACKAGES
for d in $T/aars/*/; do
  n=$(basename $d)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    cp -r $d/res $RES/$n
    fix_res $RES/$n
    SARGS="$SARGS -S $RES/$n"
  fi
  if [ -s $d/R.txt ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
ts res-fixed
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M $B/src/main/AndroidManifest.xml $SARGS -I "$FRAMEWORK" \
  -J $GEN -F $T/resources.ap_

ts aapt
# R.java: drop aapt's javadoc (~85% of the text: 95 MB -> ~15 MB for 38 packages), and give the
# styleable entries stripped above (android:lStar, API 31) an alias, since library code reads
# R.styleable.ColorStateListItem_android_lStar (NoSuchFieldError otherwise)
for f in $(find $GEN -name R.java); do
  awk '/^[[:space:]]*\/\*/{c=1} !c{print} c&&/\*\//{c=0}' $f |
    sed 's/^\([[:space:]]*public static \(final \)\{0,1\}int \)ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \3;/' > $f.tmp
  mv $f.tmp $f
done

ts r-post
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.weldano.ziwei
EOP
