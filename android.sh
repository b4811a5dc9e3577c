#!/bin/bash
# Unpacks the classes of every AAR into target/classes, makes the AAR resources readable by
# Debian's aapt, and packages them with src/main/res into target/resources.ap_ and R.java.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
# The compiled sources: src/main/java less the files that build/kept-out.txt names (one path a
# line, relative to src/main/java; text after # is a comment). Hard links keep edits live.
rm -rf $T/app-src && cp -al src/main/java $T/app-src
sed 's/#.*//; s/[[:space:]]*$//; /^$/d' build/kept-out.txt | (cd $T/app-src && xargs -r rm -f)
S=""; P=":com.calvodex.ncmlib:com.calvodex.tools:com.calvodex.itom_common:com.calvodex.mes_utils:module.login:com.pelvivo"
for f in $T/aar/*.aar; do
  d=${f%.aar}
  [ -d $d ] || (mkdir -p $d && cd $d && unzip -qo ../$(basename $f))
  [ -f $d/classes.jar ] && [ ! -f $d/.unpacked ] && (cd $T/classes && unzip -qo ../../$d/classes.jar) && touch $d/.unpacked
  if [ -d $d/res ] && [ ! -f $d/.fixed ]; then
    find $d/res -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
    find $d/res -name '*.xml' -path '*values*' | xargs -r sed -i -E \
      -e 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#'
    find $d/res -name '*.xml' -path '*layout*' | xargs -r sed -i 's#="@id/#="@+id/#g'
    touch $d/.fixed
  fi
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S="$S -S $d/res"
  [ -f $d/AndroidManifest.xml ] && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
mkdir -p $T/test-classes
for f in $T/aar-test/*.aar; do
  [ -f $T/aar/$(basename $f) ] && continue
  d=$T/aar-test/$(basename $f .aar); mkdir -p $d && (cd $d && unzip -qo ../$(basename $f) classes.jar 2>/dev/null || true)
  [ -f $d/classes.jar ] && [ ! -f $d/.unpacked ] && (cd $T/test-classes && unzip -qo ../../$d/classes.jar) && touch $d/.unpacked
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
