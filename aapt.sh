#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path and makes R (the app's and the AARs') with aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res="" pkgs=""
for a in $t/aar/*.aar; do mkdir -p ${a%.aar} && unzip -qo $a -d ${a%.aar}; done
for d in $t/aar/*/; do
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || [ $? = 11 ])
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -F $t/resources.ap_
# the project keeps its own copy of the Manifest class that aapt makes for the custom permission
rm -f $t/generated-sources/r/com/dradador/jl/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dradador.jl
P
