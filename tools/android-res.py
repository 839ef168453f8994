#!/usr/bin/env python3
"""Android resource step of the Maven build (there is no Android SDK or Gradle here).

Called by exec-maven-plugin. For every AAR dependency of pom.xml, in its order there (dependents
first), taken from the local Maven repository:
  - its classes.jar and libs/*.jar are unzipped into target/classes (androidx.test AARs into
    target/test-classes), so that Maven's class paths see them, support-library ViewPager names in
    their bytecode rewritten to androidx's;
  - its res/ is copied with the fixes Debian's aapt v1 needs.
Then Debian's aapt links the app's res (first), the libraries' res and an ids.xml of every @+id
against the framework-res.apk, writes the app's R.java and target/resources.ap_ (assets included),
compiles an R class per library package holding that library's symbols with the app's final
ids, and writes the config Robolectric reads to find the manifest and the resources.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

basedir, repo, framework = sys.argv[1], sys.argv[2], sys.argv[3]
target = os.path.join(basedir, "target")
app_package = "de.mivelix.notesappnotizen"
manifest = os.path.join(basedir, "src/main/AndroidManifest.xml")
app_res = os.path.join(basedir, "src/main/res")
assets = os.path.join(basedir, "src/main/assets")
aar_dir = os.path.join(target, "aar")
gen_dir = os.path.join(target, "generated-sources/r")

pom = open(os.path.join(basedir, "pom.xml"), encoding="utf-8").read()
aars = [os.path.join(repo, g.replace(".", "/"), a, v, "%s-%s.aar" % (a, v)) for g, a, v in re.findall(
    r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>", pom)]
stamp_text = "\n".join(aars)


def unpack():
    stamp = os.path.join(aar_dir, ".stamp")
    if os.path.exists(stamp) and open(stamp).read() == stamp_text:
        return
    shutil.rmtree(aar_dir, ignore_errors=True)
    for i, aar in enumerate(aars):
        name = "%03d-%s" % (i, os.path.basename(aar)[:-4])
        out = os.path.join(aar_dir, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        classes_out = os.path.join(target, "test-classes" if "/androidx/test/" in aar else "classes")
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_out)
                    jetify_classes(z, classes_out)
        fix_res(os.path.join(out, "res"))
    open(stamp, "w").write(stamp_text)


# Support-library names that a library's bytecode still uses, and their androidx names, as Android's
# jetifier maps them (PagerSlidingTabStrip 1.0.1 is built on the support ViewPager).
JETIFY = [(b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
          (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter")]
# Sizes of the constant-pool entries other than UTF8 (tag 1), by tag.
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
            18: 4, 19: 2, 20: 2}


def jetify_classes(z, classes_out):
    """Rewrites the extracted classes of z that name a JETIFY class (none of the support library's own)."""
    for entry in z.namelist():
        if entry.endswith(".class") and not entry.startswith("android/support/"):
            data = z.read(entry)
            if any(old in data for old, _ in JETIFY):
                open(os.path.join(classes_out, entry), "wb").write(jetify(data))


def jetify(data):
    """The class file with JETIFY applied to its UTF8 constants (class names, descriptors,
    signatures); entries keep their indexes, so the rest of the file stays as it is."""
    count, i, n = int.from_bytes(data[8:10], "big"), 10, 1
    out = bytearray(data[:10])
    while n < count:
        tag = data[i]
        if tag == 1:
            end = i + 3 + int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:end]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
        else:
            end = i + 1 + CP_SIZES[tag]
            out += data[i:end]
            n += tag in (5, 6)  # a long or double takes two slots
        i, n = end, n + 1
    return bytes(out + data[i:])


def fix_res(res):
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def res_dirs():
    dirs = [app_res] if os.path.isdir(app_res) else []
    for name in sorted(os.listdir(aar_dir)):
        res = os.path.join(aar_dir, name, "res")
        if os.path.isdir(res) and os.listdir(res):
            dirs.append(res)
    return dirs


def write_ids(dirs):
    ids = set()
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    ids.update(re.findall(r"@\+id/([\w.]+)", open(os.path.join(root, f), encoding="utf-8").read()))
    ids_res = os.path.join(target, "ids-res")
    os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
    with open(os.path.join(ids_res, "values", "ids.xml"), "w") as out:
        out.write("<resources>\n")
        for i in sorted(ids):
            out.write('  <item type="id" name="%s"/>\n' % i)
        out.write("</resources>\n")
    return ids_res


def link():
    dirs = res_dirs()
    dirs.append(write_ids(dirs))
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-J", gen_dir, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
    for d in dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in run.stderr.splitlines() if "nothing matches overlay file" not in l and l.strip()]
    if run.returncode != 0:
        sys.exit("aapt failed:\n" + "\n".join(errors))


def library_r():
    app_r = open(os.path.join(target, "R.txt")).read()
    digest = hashlib.sha1((app_r + stamp_text).encode()).hexdigest()
    stamp = os.path.join(target, "lib-r.stamp")
    if os.path.exists(stamp) and open(stamp).read() == digest:
        return
    values = {}
    for line in app_r.splitlines():
        kind, rtype, name, value = line.split(" ", 3)
        values[(rtype, name)] = (kind, value)
    packages = {}
    for name in sorted(os.listdir(aar_dir)):
        rtxt = os.path.join(aar_dir, name, "R.txt")
        man = os.path.join(aar_dir, name, "AndroidManifest.xml")
        if not (os.path.exists(rtxt) and os.path.exists(man)):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
        if pkg == app_package:
            continue
        symbols = packages.setdefault(pkg, {})
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                symbols.setdefault(parts[1], set()).add(parts[2])
    src = os.path.join(target, "lib-r-src")
    shutil.rmtree(src, ignore_errors=True)
    files = []
    for pkg, types in packages.items():
        lines = ["package %s;" % pkg, "public final class R {"]
        for rtype in sorted(types):
            lines.append("  public static final class %s {" % rtype)
            for sym in sorted(types[rtype]):
                kind, value = values[(rtype, sym)]
                if kind == "int[]":
                    lines.append("    public static int[] %s = %s;" % (sym, value))
                else:
                    lines.append("    public static int %s = %s;" % (sym, value))
            lines.append("  }")
        lines.append("}")
        path = os.path.join(src, pkg.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write("\n".join(lines) + "\n")
        files.append(path)
    if files:
        subprocess.run(["javac", "-nowarn", "-d", os.path.join(target, "classes")] + files, check=True)
    open(stamp, "w").write(digest)


def robolectric_config():
    out = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % app_package)


os.makedirs(os.path.join(target, "classes"), exist_ok=True)
os.makedirs(os.path.join(target, "test-classes"), exist_ok=True)
unpack()
link()
library_r()
robolectric_config()
