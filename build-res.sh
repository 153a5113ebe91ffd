#!/usr/bin/env bash
# 解开 AAR：classes.jar 解到 target/classes，资源与 app 的 res 一起交给 aapt 生成 R，并写 Robolectric 的 test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.mellevia.dly
P
# pileMobile 替身的 TLS 证书（s.chargeapi.example）：服务器用 server.p12，测试 JVM 以 trust.p12 为信任库
K="$T/pile-tls"
if [ ! -f "$K/trust.p12" ]; then
  mkdir -p "$K"
  keytool -genkeypair -keystore "$K/server.p12" -storetype PKCS12 -storepass pilemobile -alias pile -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=s.chargeapi.example -ext SAN=dns:s.chargeapi.example
  keytool -exportcert -keystore "$K/server.p12" -storepass pilemobile -alias pile -file "$K/pile.cer"
  keytool -importcert -noprompt -keystore "$K/trust.p12" -storetype PKCS12 -storepass pilemobile -alias pile -file "$K/pile.cer"
fi
