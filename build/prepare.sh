#!/bin/bash
# Unpacks the AndroidX/Material AARs that Maven copied to target/libs, puts their classes into
# target/classes (on Maven's compile and test class paths), links the app's resources with theirs through Debian's aapt (version 1)
# into R classes, and tells Robolectric where the manifest and the resources are.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f $T/classes/androidx/appcompat/app/AppCompatActivity.class ]; then
  rm -rf $T/aar $T/aar-res
  mkdir -p $T/aar $T/aar-res $T/classes
  for f in $T/libs/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d $T/aar/$n
    if [ "${n#monitor-}" != "$n" ]; then cp $T/aar/$n/classes.jar $T/monitor.jar; continue; fi
    [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -q -o ../aar/$n/classes.jar -x 'META-INF/*')
    if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then
      cp -r $T/aar/$n/res $T/aar-res/$n
      # aapt 1 reads neither <id .../> in values, a format on a framework attribute, nor forward @id
      find $T/aar-res/$n -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      find $T/aar-res/$n -path '*/values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
      find $T/aar-res/$n -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1 > $T/aar-res/$n.package
    fi
  done
  for f in $T/libs/*.jar; do (cd $T/classes && unzip -q -o "../../$f" -x 'META-INF/*'); done
fi

RES_ARGS=""
PKGS=""
for p in $T/aar-res/*.package; do
  RES_ARGS="$RES_ARGS -S ${p%.package}"
  PKGS="$PKGS:$(cat $p)"
done
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brilavio.fruit_vegetable_charge_account
EOF
