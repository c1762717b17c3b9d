#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# wrote the AAR lists (target/aar/main.txt, test.txt) and unpacked the API 34 framework
# resources (target/android-fw). It
#   1. unpacks every AAR and puts its classes.jar (and libs/*.jar) into target/classes
#      (test-only AARs into target/test-classes), so kotlinc, javac and surefire see them;
#   2. runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app and for
#      each library package, and a resource APK (resources.arsc + binary XML + assets);
#   3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
BASE="$(cd "$(dirname "$0")" && pwd)"
T="${1:-$BASE/target}"; mkdir -p "$T"; T="$(cd "$T" && pwd)"
AAPT="${AAPT:-aapt}"
APP_PACKAGE="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)"
X="$T/aar/x"
GEN="$T/generated-sources/aapt"

command -v "$AAPT" >/dev/null || { echo "build-android.sh: $AAPT not found: apt-get install -y aapt" >&2; exit 1; }
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(list "$T/aar/main.txt")
mapfile -t TEST < <(list "$T/aar/test.txt" | grep -vxF -f <(list "$T/aar/main.txt") || true)

RES=() PKGS=() ASSETS=()
unpack() {  # $1 = aar, $2 = class output dir, $3 = main|test
  local aar="$1" out="$2" d pkg
  d="$X/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  [ "$3" = main ] || return 0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=("$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PKGS+=("$pkg=$d/R.txt")
  fi
  return 0
}
for a in "${MAIN[@]}"; do unpack "$a" "$T/classes" main; done
for a in "${TEST[@]}"; do unpack "$a" "$T/test-classes" test; done

# Make newer AAR resources digestible for aapt v1 (Android 10), in place:
#  - <macro name="m">v</macro> + @macro/m (aapt2 >= Android 12, material >= 1.?) -> inline v
#  - <id name="x"/> -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/> in a declare-styleable -> drop the format
#  - <dimen name="x">30%</dimen> -> <item type="dimen" format="fraction" ...>
#  - "@id/x" in layouts etc. (forward reference to an id made elsewhere) -> "@+id/x"
python3 - "$X" <<'PY'
import os, re, sys
root = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(root) if "/res/" in d + "/"
         for f in fs if f.endswith(".xml")]
mdef = re.compile(r'[ \t]*<macro name="([^"]+)">(.*?)</macro>[ \t]*\n?', re.S)
macros = {}
for p in files:
    s = open(p, encoding="utf-8").read()
    if "<macro" in s:
        macros.update((m.group(1), m.group(2).strip()) for m in mdef.finditer(s))
mref = re.compile(r"@macro/([A-Za-z0-9_.]+)")
def resolve(v, depth=0):
    return mref.sub(lambda m: resolve(macros[m.group(1)], depth + 1), v) if depth < 20 else v
changed = 0
for p in files:
    s = open(p, encoding="utf-8").read()
    s2 = s
    if "<macro" in s2 or "@macro/" in s2:
        s2 = mref.sub(lambda m: resolve(macros[m.group(1)]), mdef.sub("", s2))
    if "/values" in p:
        s2 = re.sub(r"<id\s+name=", '<item type="id" name=', s2)
        s2 = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', s2)
        s2 = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', s2)
        s2 = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s2)
    else:
        s2 = s2.replace('"@id/', '"@+id/')
    if s2 != s:
        open(p, "w", encoding="utf-8").write(s2)
        changed += 1
print(f"build-android.sh: patched {changed} resource files ({len(macros)} macros inlined)")
PY

# framework resources to link against: API 34's resources.arsc from android-all 14
# (Debian's framework-res.apk is API 29 and lacks android:lStar & co.; aapt cannot parse API 35's table)
FW="$T/android-fw.apk"
rm -f "$FW"
(cd "$T/android-fw" && zip -q -0 "$FW" resources.arsc AndroidManifest.xml)

# all assets into one dir (aapt v1 takes one -A)
MERGED_ASSETS="$T/aar/assets"
rm -rf "$MERGED_ASSETS"; mkdir -p "$MERGED_ASSETS"
for a in "${ASSETS[@]}"; do cp -r "$a/." "$MERGED_ASSETS/"; done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$MERGED_ASSETS/"

APK="$T/app-resources.apk"
rm -f "$APK"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$BASE/src/main/res" "${RES[@]}" \
  -A "$MERGED_ASSETS" \
  -J "$GEN" --output-text-symbols "$T/aar" \
  -F "$APK"

# R classes for the libraries: each library's own symbols (its R.txt), with the app's final ids
python3 - "$T/aar/R.txt" "$GEN" "${PKGS[@]}" <<'PY'
import os, sys
app_rtxt, gen, specs = sys.argv[1], sys.argv[2], sys.argv[3:]
ids = {}
for line in open(app_rtxt):
    jt, typ, name, val = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (jt, val)
wanted = {}
for spec in specs:
    pkg, rtxt = spec.split("=", 1)
    syms = wanted.setdefault(pkg, set())
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            syms.add((parts[1], parts[2]))
for pkg, syms in wanted.items():
    by_type = {}
    for typ, name in sorted(syms):
        if (typ, name) in ids:
            by_type.setdefault(typ, []).append((name,) + ids[(typ, name)])
    out = [f"package {pkg};", "", "public final class R {"]
    for typ, rows in sorted(by_type.items()):
        out.append(f"  public static final class {typ} {{")
        for name, jt, val in rows:
            if jt == "int[]":
                out.append(f"    public static final int[] {name} = {{ {val.strip().strip('{}').strip()} }};")
            else:
                out.append(f"    public static final int {name} = {val};")
        out.append("  }")
    out.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(out) + "\n")
PY

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "build-android.sh: ${#MAIN[@]} AARs (+${#TEST[@]} test-only), ${#PKGS[@]} R packages, $(find "$GEN" -name R.java | wc -l) R.java files"
