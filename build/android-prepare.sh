#!/bin/bash
# Runs in Maven's generate-sources phase. Maven puts no AAR on a class path, so this unpacks the
# AARs that maven-dependency-plugin copied: their classes go beside the app's own, and their res
# goes to one aapt call with the app's, which writes R for the app and for each AAR package, and the
# resources apk that Robolectric reads through test_config.properties. It also compiles the server
# replacement (stubs/server) and makes its certificate and the trust store that the tests use.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" \
  "$target/unpacked" "$target/server/classes"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.AlteZa.Productivity.MobileNumberTracker
PROPS

javac -d "$target/server/classes" "$base"/stubs/server/*.java
cd "$target/server"
if [ ! -f truststore.p12 ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=server.example \
    -ext SAN=dns:server.example,dns:maps.googleapis.com -keystore keystore.p12 -storetype PKCS12 \
    -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore keystore.p12 -storepass changeit -file server.cer
  keytool -importcert -noprompt -alias server -file server.cer -keystore truststore.p12 \
    -storetype PKCS12 -storepass changeit
fi
