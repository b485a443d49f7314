#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml in generate-sources): unzips the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes (grantor's
# android.support references are renamed to AndroidX), runs Debian's aapt to make R for the app and
# every library package plus target/resources.ap_ (read by Robolectric), and makes the stub
# backend's self-signed certificate (target/stub-keystore.p12, never committed).
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/libres" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/libres" "$T/generated-sources/r" "$T/classes"

packages=()
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    if [[ "$name" == grantor-* ]]; then
      printf '%s\n' \
        'rule android.support.v7.app.** androidx.appcompat.app.@1' \
        'rule android.support.v4.app.** androidx.core.app.@1' \
        'rule android.support.v4.content.** androidx.core.content.@1' \
        'rule android.support.annotation.** androidx.annotation.@1' > "$T/jetify.rules"
      java -jar "$T/tools/jarjar.jar" process "$T/jetify.rules" "$dir/classes.jar" "$dir/classes-x.jar"
      mv "$dir/classes-x.jar" "$dir/classes.jar"
    fi
    unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects some newer library resources: rewrite them first
    cp -r "$dir/res" "$T/libres/$name"
    find "$T/libres/$name" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
    find "$T/libres/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$T/libres/$name" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/libres/$name")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.zalrivel.zyjt.zhongyiachievement' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

if [ ! -f "$T/stub-keystore.p12" ]; then
  names="api.example app.example backend.example service.example api.performance.example yykj.example media.example update.example localhost"
  san=$(for n in $names; do printf 'dns:%s,' "$n"; done)
  keytool -genkeypair -keystore "$T/stub-keystore.p12" -storetype PKCS12 -storepass changeit \
    -keypass changeit -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext "SAN=${san%,}" >/dev/null 2>&1
fi
