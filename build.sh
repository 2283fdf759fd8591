#!/bin/bash
# Fetch libs.txt (no transitives), unpack into target/classes, make R with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target C=$PWD/target/classes A=$PWD/target/aar G=$PWD/target/generated-sources/r
mkdir -p $T/test-classes/com/android/tools $C $A
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evvatia.cars\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
if [ ! -f $T/libs.done ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    grep -v '^#' libs.txt | while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $T/libs.xml
  mvn -B -q -f $T/libs.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
    -DoutputDirectory=$T/libs ${1:+-Dmaven.repo.local=$1}
  for f in $T/libs/*.aar; do d=$A/$(basename $f .aar); unzip -qo $f -d $d; done
  sed -i -E 's#<id name="([^"]*)" */>#<item name="\1" type="id"/>#g; s#<attr name="android:lStar" */>##g' $A/*/res/values*/*.xml
  mkdir -p $T/META-INF/services
  for j in $T/libs/*.jar $A/*/classes.jar $A/*/libs/*.jar; do
    unzip -qo $j -d $C
    for s in $(unzip -Z1 $j | grep '^META-INF/services/.'); do { unzip -p $j $s; echo; } >> $T/$s; done
  done
  cp $T/META-INF/services/* $C/META-INF/services/
  rm -rf $C/module-info.class $C/META-INF/versions $C/META-INF/*.SF $C/META-INF/*.RSA $C/META-INF/*.DSA
  touch $T/libs.done
fi
S=() P=
for d in $A/*; do
  [ -d $d/res ] && [ -s $d/R.txt ] || continue
  S+=(-S $d/res) P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
rm -rf $G && mkdir -p $G
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $G -F $T/resources.ap_
