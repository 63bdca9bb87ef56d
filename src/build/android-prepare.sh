#!/usr/bin/env bash
# exec-maven-plugin, generate-sources. 0) src/main/java less src/build/excluded.txt -> target/app-src
# 1) unzip target/aar-files/*.aar -> target/aar/<name>/  2) classes.jar + libs/*.jar -> target/classes
# 3) aapt: R.java (app + every aar package) + resources.ap_
# usage: android-prepare.sh <basedir> <build.directory> <build.outputDirectory> <excluded-list>
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 EXCLUDED=$4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$OUT/app-src"; cp -r "$BASE/src/main/java" "$OUT/app-src"
{ grep -v '^\s*\(#\|$\)' "$EXCLUDED" || true; } | while read -r f; do rm -f "$OUT/app-src/$f"; done
unz() { # unz <zip> <destdir> [unzip excludes...]; unzip rc 1 = warnings, 11 = exclude matched nothing
  local zip=$1 dest=$2 log; shift 2; mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    log=$(unzip -qo "$zip" "$@" -d "$dest" 2>&1) || { rc=$?; [ $rc -eq 1 ] || [ $rc -eq 11 ] || { echo "$log" >&2; return $rc; }; }
  else (cd "$dest" && jar xf "$zip"); fi
}
mkdir -p "$CLASSES" "$OUT/generated-sources/r" "$OUT/android"
shopt -s nullglob
res=(-S "$BASE/src/main/res") assets=() pkgs=()
[ -d "$BASE/src/main/assets" ] && assets+=(-A "$BASE/src/main/assets")
for f in "$OUT"/aar-files/*.aar; do
  d="$OUT/aar/$(basename "$f" .aar)"
  m="$CLASSES/.aars/$(basename "$f")"
  if [ ! -f "$m" ] || [ "$f" -nt "$m" ]; then
    rm -rf "$d"; unz "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unz "$j" "$CLASSES" -x 'META-INF/*'; done
    mkdir -p "$CLASSES/.aars"; touch "$m"
  fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
done
cmd=(aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK"
  "${res[@]}" "${assets[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
  -J "$OUT/generated-sources/r" --output-text-symbols "$OUT/android" -F "$OUT/android/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/android/aapt-command.txt"
"${cmd[@]}" || { echo "aapt failed: $(cat "$OUT/android/aapt-command.txt")" >&2; exit 1; }
