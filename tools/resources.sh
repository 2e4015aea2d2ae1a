#!/usr/bin/env bash
# Builds the app's resource table with aapt2, keeping every id of the committed R.java.
#
# Called by the Maven build as `bash tools/resources.sh` from the project root, after libs/ has
# unpacked the AARs and before compiling. Steps:
#   1. aapt2 compile the app's res and the res/ of every unpacked AAR (one per library package);
#   2. build a stable-ids file from the committed R.java (style Theme_Norlezo -> Theme.Norlezo ...);
#   3. aapt2 link everything as package com.norlezo.live against framework-res.apk plus a tiny
#      `android` package holding only attr lStar (0x01010647, API 31, missing from framework-res);
#      libraries are overlays in turn, the app's resources last so that they win;
#   4. check that the generated com/norlezo/live/R.java gives every committed id, then keep only the
#      libraries' R classes, and write Robolectric's test_config.properties.
# Quiet on success; on failure prints what went wrong (and aapt2's log) and exits non-zero.
#
# Environment (all optional; relative paths are taken from the project root):
#   RES_DIR      app resources                   (default src/main/res)
#   MANIFEST     app manifest                    (default src/main/AndroidManifest.xml)
#   R_JAVA       committed R class               (default src/main/java/com/norlezo/live/R.java)
#   AARS_DIR     unpacked AARs, one dir each     (default libs/target/aars)
#   FRAMEWORK_RES  android.jar-like -I           (default /usr/share/android-framework-res/framework-res.apk)
#   TARGET_DIR   output root                     (default target)
#   RES_VERBOSE=1  also print aapt2's log when all is well
#   RES_KEEP_TMP=1 keep the work dir $TARGET_DIR/resources-tmp (stable-ids.txt, logs...) for debugging
# Outputs: target/res/resources.ap_, target/generated-sources/r (the libraries' R classes, e.g.
# androidx.leanback.R, with the app's ids; not com.norlezo.live.R, which is committed),
# target/test-classes/com/android/tools/test_config.properties (Robolectric binary resources).
# AAR dirs: every <AARS_DIR>/<name>/ with a non-empty res/; one per manifest package, a stale
# versioned copy (leanback-1.0.0/ next to leanback/) is skipped. Libraries overlay each other in
# name order; the app's resources are the last overlay, so they win.
set -euo pipefail

PKG=com.norlezo.live
ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
cd "$ROOT"

abspath() { case $1 in /*) printf '%s\n' "$1" ;; *) printf '%s\n' "$ROOT/$1" ;; esac; }
RES_DIR=$(abspath "${RES_DIR:-src/main/res}")
MANIFEST=$(abspath "${MANIFEST:-src/main/AndroidManifest.xml}")
R_JAVA=$(abspath "${R_JAVA:-src/main/java/com/norlezo/live/R.java}")
AARS_DIR=$(abspath "${AARS_DIR:-libs/target/aars}")
FRAMEWORK_RES=$(abspath "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}")
TARGET_DIR=$(abspath "${TARGET_DIR:-target}")

OUT_APK=$TARGET_DIR/res/resources.ap_
OUT_JAVA=$TARGET_DIR/generated-sources/r
OUT_CONFIG=$TARGET_DIR/test-classes/com/android/tools/test_config.properties
WORK=$TARGET_DIR/resources-tmp

die() { echo "resources.sh: ERROR: $*" >&2; exit 1; }
# show a log file (aapt2's output) then fail
die_log() { local log=$1; shift; echo "resources.sh: ERROR: $*" >&2; [ ! -s "$log" ] || sed 's/^/  | /' "$log" >&2; exit 1; }

for tool in aapt aapt2 python3; do command -v $tool >/dev/null || die "'$tool' not found (apt-get install aapt python3)"; done
[ -d "$RES_DIR" ] || die "resource directory $RES_DIR does not exist (RES_DIR)"
[ -f "$MANIFEST" ] || die "manifest $MANIFEST does not exist (MANIFEST)"
[ -f "$R_JAVA" ] || die "committed R class $R_JAVA does not exist (R_JAVA)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES does not exist (apt-get install android-framework-res)"
[ -d "$AARS_DIR" ] || die "$AARS_DIR does not exist: unpack the AARs first (module libs)"

rm -rf "$WORK"
mkdir -p "$WORK"
if [ "${RES_KEEP_TMP:-}" != 1 ]; then trap 'rm -rf "$WORK"' EXIT; fi

# ---- helper in python: library list, manifest, stable ids, R.java comparison -------------------
cat > "$WORK/helper.py" <<'PY'
import os, re, sys, glob
import xml.etree.ElementTree as ET

def manifest_package(path):
    try:
        return ET.parse(path).getroot().get('package') or ''
    except ET.ParseError as e:
        sys.exit(f'resources.sh: ERROR: cannot parse {path}: {e}')

def libs(aars_dir):
    """One line 'dir<TAB>package' per library package that has resources. A library unpacked twice
    (e.g. leanback/ and a stale leanback-1.0.0/) is taken once, preferring the name without version."""
    best = {}
    for d in sorted(os.listdir(aars_dir)):
        full = os.path.join(aars_dir, d)
        res, man = os.path.join(full, 'res'), os.path.join(full, 'AndroidManifest.xml')
        if not os.path.isdir(res) or not os.path.isfile(man):
            continue
        if not any(files for _, _, files in os.walk(res)):
            continue
        pkg = manifest_package(man)
        if not pkg:
            sys.exit(f'resources.sh: ERROR: {man} has no package attribute')
        versioned = bool(re.search(r'-\d+(\.\d+)*([.-][\w.-]*)?$', d))
        key = (versioned, len(d), d)
        if pkg not in best or key < best[pkg][0]:
            best[pkg] = (key, full)
    for pkg, (_, full) in sorted(best.items(), key=lambda kv: kv[1][1]):
        print(f'{full}\t{pkg}')

def manifest(src, dst, pkg):
    """Prints the manifest to link with: src itself, or a copy with package="pkg" added if it has none."""
    if manifest_package(src):
        print(src)
        return
    text = open(src, encoding='utf-8').read()
    text, n = re.subn(r'<manifest\b', f'<manifest package="{pkg}"', text, count=1)
    if n != 1:
        sys.exit(f'resources.sh: ERROR: no <manifest> element in {src}')
    with open(dst, 'w', encoding='utf-8') as f:
        f.write(text)
    print(dst)

def read_r(path):
    """{(type, field): id} of an R.java (committed or generated by aapt2)."""
    ids, typ = {}, None
    for line in open(path, encoding='utf-8'):
        for tok in re.finditer(r'\bclass\s+(\w+)|public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line):
            if tok.group(1):
                if tok.group(1) != 'R':
                    typ = tok.group(1)
            elif typ:
                ids[(typ, tok.group(2))] = int(tok.group(3), 16)
    return ids

VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'declare-styleable': 'styleable'}

def dotted_names(res_dirs):
    """{(type, java_name): real_name} for resources whose name has '.', '-' or ':' (aapt2 turns
    those into '_' in R.java), and for every style (Theme_X is Theme.X unless a style is named Theme_X)."""
    out = {}
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            try:
                raw = open(f, 'rb').read()
            except OSError:
                continue
            if not re.search(rb'name="[^"]*[.:-]|<style\b', raw):
                continue
            try:
                root = ET.fromstring(raw)
            except ET.ParseError:
                continue          # aapt2 reports it with a better message
            for el in root.iter():
                name, tag = el.get('name'), el.tag
                if not name or el is root or not (tag == 'style' or re.search(r'[.:-]', name)):
                    continue
                if tag in ('public', 'eat-comment', 'skip', 'enum', 'flag'):
                    continue
                typ = el.get('type') if tag == 'item' else VALUE_TAGS.get(tag, tag)
                if not typ or name.startswith('android:'):
                    continue
                java = re.sub(r'[.:-]', '_', name)
                if java == name or (typ, java) not in out:   # a style really named A_B wins
                    out[(typ, java)] = name
        for f in glob.glob(os.path.join(res, '*', '*.xml')):   # ids made by @+id/a.b in layouts...
            if os.path.basename(os.path.dirname(f)).startswith('values'):
                continue
            try:
                raw = open(f, 'rb').read()
            except OSError:
                continue
            for m in re.finditer(rb'@\+id/([\w.:-]*[.:-][\w.:-]*)', raw):
                name = m.group(1).decode()
                out.setdefault(('id', re.sub(r'[.:-]', '_', name)), name)
    return out

def stable_ids(r_java, pkg, dst, res_dirs):
    dotted = dotted_names(res_dirs)
    ids = read_r(r_java)
    if not ids:
        sys.exit(f'resources.sh: ERROR: no resource ids found in {r_java}')
    with open(dst, 'w') as f:
        for (typ, field), rid in sorted(ids.items(), key=lambda kv: kv[1]):
            name = dotted.get((typ, field))
            if name is None:
                name = field.replace('_', '.') if typ == 'style' else field
            f.write(f'{pkg}:{typ}/{name} = 0x{rid:08x}\n')

def compare(committed, generated, stable):
    want, got = read_r(committed), read_r(generated)
    names = {}
    for line in open(stable):
        m = re.match(r'[^:]+:(\w+)/(\S+) = ', line)
        if m:
            names[(m.group(1), re.sub(r'[.:-]', '_', m.group(2)))] = f'{m.group(1)}/{m.group(2)}'
    bad = []
    for key, rid in sorted(want.items(), key=lambda kv: kv[1]):
        res = names.get(key, f'{key[0]}/{key[1]}')
        if key not in got:
            bad.append(f'R.{key[0]}.{key[1]} (resource {res}) is in R.java (0x{rid:08x}) '
                       f'but missing from the linked resource table')
        elif got[key] != rid:
            bad.append(f'R.{key[0]}.{key[1]} (resource {res}) is 0x{rid:08x} in R.java '
                       f'but 0x{got[key]:08x} in the linked resource table')
    if bad:
        print(f'resources.sh: ERROR: {len(bad)} of the {len(want)} ids of {committed} '
              f'are not reproduced:', file=sys.stderr)
        for b in bad:
            print('  ' + b, file=sys.stderr)
        sys.exit(1)

def strip_comments(java_dir):
    """Drops the javadoc of the generated R classes: 4/5 of their size, and javac time."""
    for dirpath, _, files in os.walk(java_dir):
        for f in files:
            if f.endswith('.java'):
                p = os.path.join(dirpath, f)
                text = open(p, encoding='utf-8').read()
                text = re.sub(r'/\*.*?\*/[ \t]*\n?', '', text, flags=re.S)
                open(p, 'w', encoding='utf-8').write(text)

cmd = sys.argv[1]
if cmd == 'libs': libs(sys.argv[2])
elif cmd == 'manifest': manifest(*sys.argv[2:5])
elif cmd == 'stable-ids': stable_ids(sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5:])
elif cmd == 'compare': compare(*sys.argv[2:5])
elif cmd == 'strip': strip_comments(sys.argv[2])
else: sys.exit('unknown command ' + cmd)
PY
helper() { python3 "$WORK/helper.py" "$@"; }

# ---- 1. libraries with resources -----------------------------------------------------------
LIB_DIRS=() LIB_PKGS=()
while IFS=$'\t' read -r dir pkg; do LIB_DIRS+=("$dir"); LIB_PKGS+=("$pkg"); done < <(helper libs "$AARS_DIR")
[ "${#LIB_DIRS[@]}" -gt 0 ] || die "no AAR with resources under $AARS_DIR"

# ---- 2. the lStar package: an `android` package holding only attr lStar = 0x01010647 --------
mkdir -p "$WORK/lstar/res/values"
cat > "$WORK/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$WORK/lstar/res/values/lstar.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$WORK/lstar/AndroidManifest.xml" -S "$WORK/lstar/res" -F "$WORK/lstar.apk" \
    > "$WORK/lstar.log" 2>&1 || die_log "$WORK/lstar.log" "building the lStar package with aapt failed"

# ---- 3. compile (libraries in parallel, the app with them) ---------------------------------
mkdir -p "$WORK/flat"
compile() { # name resdir
    aapt2 compile --dir "$2" -o "$WORK/flat/$1.zip" > "$WORK/flat/$1.log" 2>&1 \
        || { echo "compile failed" >> "$WORK/flat/$1.log"; return 1; }
}
pids=() names=()
for i in "${!LIB_DIRS[@]}"; do
    name=lib$(printf '%03d' "$i")-$(basename "${LIB_DIRS[$i]}")
    compile "$name" "${LIB_DIRS[$i]}/res" & pids+=($!); names+=("$name")
done
compile app "$RES_DIR" & pids+=($!); names+=(app)
failed=0
for i in "${!pids[@]}"; do
    if ! wait "${pids[$i]}"; then
        what=${names[$i]}; [ "$what" = app ] && what="app resources $RES_DIR" || what="library ${what#lib???-}"
        echo "resources.sh: ERROR: aapt2 compile failed for $what:" >&2
        sed 's/^/  | /' "$WORK/flat/${names[$i]}.log" >&2
        failed=1
    fi
done
[ "$failed" = 0 ] || exit 1

# ---- 4. manifest and stable ids ------------------------------------------------------------
LINK_MANIFEST=$(helper manifest "$MANIFEST" "$WORK/AndroidManifest.xml" "$PKG")
TABLE_PKG=$(python3 -c 'import sys,xml.etree.ElementTree as E; print(E.parse(sys.argv[1]).getroot().get("package"))' "$LINK_MANIFEST")
[ "$TABLE_PKG" = "$PKG" ] || die "manifest $MANIFEST declares package=\"$TABLE_PKG\", expected $PKG"
lib_res=(); for d in "${LIB_DIRS[@]}"; do lib_res+=("$d/res"); done
helper stable-ids "$R_JAVA" "$PKG" "$WORK/stable-ids.txt" "$RES_DIR" "${lib_res[@]}"

# ---- 5. link -------------------------------------------------------------------------------
overlays=()
for n in "${names[@]}"; do overlays+=(-R "$WORK/flat/$n.zip"); done   # libraries first, app last: app wins
extra=$(IFS=:; echo "${LIB_PKGS[*]}")
mkdir -p "$WORK/java"
if ! aapt2 link -o "$WORK/resources.ap_" --manifest "$LINK_MANIFEST" \
        -I "$FRAMEWORK_RES" -I "$WORK/lstar.apk" \
        --auto-add-overlay --stable-ids "$WORK/stable-ids.txt" \
        --custom-package "$PKG" --extra-packages "$extra" --java "$WORK/java" \
        "${overlays[@]}" > "$WORK/link.log" 2>&1; then
    die_log "$WORK/link.log" "aapt2 link failed (resources of $RES_DIR + ${#LIB_DIRS[@]} libraries, ids from $R_JAVA)"
fi
GEN_R=$WORK/java/${PKG//.//}/R.java
[ -f "$GEN_R" ] || die_log "$WORK/link.log" "aapt2 link generated no $GEN_R"

# ---- 6. every id of the committed R.java must be in the table, unchanged -------------------
helper compare "$R_JAVA" "$GEN_R" "$WORK/stable-ids.txt"

# ---- 7. outputs ----------------------------------------------------------------------------
rm -f "$GEN_R"
find "$WORK/java" -type d -empty -delete
for p in "${LIB_PKGS[@]}"; do
    [ -f "$WORK/java/${p//.//}/R.java" ] || die_log "$WORK/link.log" "aapt2 link generated no R class for library package $p"
done
helper strip "$WORK/java"
mkdir -p "$(dirname "$OUT_APK")" "$(dirname "$OUT_CONFIG")"
mv -f "$WORK/resources.ap_" "$OUT_APK"
if [ "$LINK_MANIFEST" != "$MANIFEST" ]; then   # manifest had no package attribute: keep the copy used
    cp -f "$LINK_MANIFEST" "$TARGET_DIR/res/AndroidManifest.xml"
    LINK_MANIFEST=$TARGET_DIR/res/AndroidManifest.xml
fi
rm -rf "$OUT_JAVA"
mkdir -p "$(dirname "$OUT_JAVA")"
mv "$WORK/java" "$OUT_JAVA"
cat > "$OUT_CONFIG.tmp" <<EOF
android_resource_apk=$OUT_APK
android_merged_manifest=$LINK_MANIFEST
android_custom_package=$PKG
EOF
mv -f "$OUT_CONFIG.tmp" "$OUT_CONFIG"
if [ "${RES_VERBOSE:-}" = 1 ]; then cat "$WORK"/flat/*.log "$WORK/link.log" >&2; fi
exit 0
