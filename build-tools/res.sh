#!/bin/sh
# Unpacks the AAR dependencies, makes their res readable by aapt 1, and builds the libraries' R classes
# and the resource table (target/resources.ap_) that Robolectric loads. The project's own R classes are
# the hand-written R.java files in src/main/java; their ids are pinned by src/main/res/values/public.xml.
set -e
T=$1
mkdir -p $T/aar
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar)
  [ -d $d ] || unzip -q -o $f -d $d
done
python3 build-tools/aar_res.py $T/aar
S=$(for d in $T/aar/*/res; do [ -d $d ] && printf -- "-S %s " $d; done)
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S ${RES_DIR:-src/main/res} $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $P
# a package with a hand-written R.java keeps it: drop the generated one
for r in $(cd src/main/java && find . -name R.java); do rm -f $T/generated-sources/r/$r; done
# the app's BuildConfig, as Android's build makes it, with the field the code reads by reflection
mkdir -p $T/generated-sources/r/com/ys/vending
printf 'package com.ys.vending;\n\npublic final class BuildConfig {\n    public static final String COMPANY_LOGO = "%s";\n}\n' \
  "${2:-ys}" > $T/generated-sources/r/com/ys/vending/BuildConfig.java
