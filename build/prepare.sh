#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, links the resources with Debian's aapt
# (R.java for the app, for each AAR's package and for com.lanviren.fairy.p2plib; target/resources.ap_),
# and writes the test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
mkdir -p $T/aars $T/classes $T/test-libs/com/android/tools $T/generated-sources/r
res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
pkgs=(com.lanviren.fairy.p2plib)
for aar in $T/aars/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # aapt v1 does not know <id name="..."/> in res/values
    [ -d "$d/res/values" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
    case "$(basename "$d")" in
      androidx.test*) dest=$T/test-libs ;;
      *) dest=$T/classes ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*'
  fi
  case "$(basename "$d")" in androidx.test*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-libs/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=src/main/assets
android_custom_package=com.v99.cam
PROPS
