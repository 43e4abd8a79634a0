#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes, test
# AARs into target/test-classes), mends the three resource forms aapt1 rejects, then links the app's
# resources with Debian's aapt into target/resources.ap_ and R classes under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  unzip -q -o "$f" -d "$d"
  case "$n" in androidx.test.*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*.version' 'META-INF/MANIFEST.MF' -d "$dest"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$d/res" -name '*.xml' -path '*values*' -exec perl -0pi -e \
      's#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr $1#g' {} +
  fi
done
# "@id/x" where x is first defined in the same non-values file: write "@+id/x".
for f in $(grep -rl '@id/' $T/aar/*/res --include=*.xml | grep -v /values); do
  perl -0pi -e 's#"\@id/#"\@+id/#g' "$f"
done
# consumers before what they depend on: the first -S wins
order="material navigation-ui navigation-fragment navigation-runtime navigation-common appcompat appcompat-resources
 fragment activity constraintlayout coordinatorlayout swiperefreshlayout viewpager2 shimmer glide work-runtime
 startup-runtime lifecycle-runtime lifecycle-viewmodel savedstate transition drawerlayout recyclerview cardview core"
S="-S src/main/res"
for p in $order; do for d in $T/aar/*.$p-[0-9]*; do [ -d "$d/res" ] && S="$S -S $d/res"; done; done
for d in $T/aar/*; do [ -d "$d/res" ] && case " $S " in *" -S $d/res "*) ;; *) S="$S -S $d/res" ;; esac; done
pk="commonutilities androidx.appcompat androidx.appcompat.resources androidx.constraintlayout.widget
 androidx.coordinatorlayout androidx.core androidx.drawerlayout androidx.fragment androidx.lifecycle.runtime
 androidx.lifecycle.viewmodel androidx.navigation.common androidx.navigation androidx.navigation.fragment
 androidx.navigation.ui androidx.savedstate androidx.startup androidx.swiperefreshlayout androidx.transition
 androidx.viewpager2 androidx.work com.facebook.shimmer com.bumptech.glide com.google.android.material"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S -A src/main/assets \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(echo $pk | tr ' ' ':')"
