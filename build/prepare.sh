#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R with
# Debian's aapt, builds the native stand-in and the TLS key of the local sheet stand-in.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-x $T/generated-sources/r $T/native $T/tls
res=()
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-x/$name
  unzip -qo "$aar" -d "$d"
  out=$T/classes
  case $name in androidx.*) out=$T/test-classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evtalio.textonphoto
PROPS

gcc -shared -fPIC -o $T/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c

if [ ! -f $T/tls/trust.jks ]; then
  keytool -genkeypair -alias sheets -keyalg RSA -keysize 2048 -validity 3650 -dname CN=script.google.com \
    -ext SAN=dns:script.google.com -keystore $T/tls/server.jks -storepass changeit -keypass changeit
  keytool -exportcert -alias sheets -keystore $T/tls/server.jks -storepass changeit -file $T/tls/server.cer
  keytool -importcert -noprompt -alias sheets -file $T/tls/server.cer -keystore $T/tls/trust.jks -storepass changeit
fi
echo "127.0.0.1 script.google.com" > $T/tls/hosts
