#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, res/ to aapt) and makes R and the packed
# resources with Debian's aapt, for the build and for Robolectric. Called by pom.xml with target/.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/aapt" \
	"$target/test-classes/com/android/tools"
resources=()
packages=com.lanriria.professionals
for aar in "$target"/aars/main/*.aar; do
	dir=$target/aar/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d "$target/classes"
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		# Debian's aapt reads no <id name="x"/> in values
		find "$dir/res" -path '*/values*' -name '*.xml' \
			-exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
		resources+=(-S "$dir/res")
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
	fi
done
for aar in "$target"/aars/test/*.aar; do
	unzip -q -o -p "$aar" classes.jar > "$target/aar/test.jar"
	unzip -q -o "$target/aar/test.jar" -d "$target/aar-test-classes"
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
	-A src/main/assets -I "$framework" -J "$target/generated-sources/aapt" --extra-packages "$packages" \
	-F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixnevel.c4uprofessionals
PROPS
