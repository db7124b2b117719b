#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs on the class path, links the app's and
the libraries' resources with Debian's aapt (v1) into R.java files and a resource table, and writes the
file that tells Robolectric where the manifest and the resources are.

Usage: android_resources.py <project dir> <class path file>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root, cpfile = sys.argv[1], sys.argv[2]
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
work = os.path.join(target, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(root, "src/main/AndroidManifest.xml")

def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout

entries = [p for p in open(cpfile).read().strip().split(os.pathsep) if p]
aars = [p for p in entries if p.endswith(".aar")]
android_all = next(p for p in entries if "android-all" in os.path.basename(p))

# 1. Unpack each AAR once; its classes go where kotlinc, javac and surefire already look.
os.makedirs(classes, exist_ok=True)
libs = []
for aar in aars:
    dest = os.path.join(work, "aars", os.path.basename(aar)[:-4])
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith("/") and not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", n):
                        out = os.path.join(classes, n)
                        if not os.path.exists(out):
                            z.extract(n, classes)
    package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
    rtxt = os.path.join(dest, "R.txt")
    has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
    libs.append((dest, package, has_r))

# 2. Copies of every res folder, rewritten where aapt v1 lacks newer syntax.
def rewrite_res(src, dst):
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value.strip()
    navs = []
    for d in sorted(os.listdir(src)):
        kind = d.split("-")[0]
        outdir = os.path.join(dst, d if kind != "navigation" else d.replace("navigation", "xml", 1))
        os.makedirs(outdir, exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            path = os.path.join(src, d, f)
            if not f.endswith(".xml"):
                shutil.copy(path, outdir)
                continue
            text = open(path, encoding="utf-8").read()
            for _ in range(3):
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if kind == "values":
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r'<id name=', '<item type="id" name=', text)
                text = re.sub(r'(<item type="id" name="[^"]+")\s*/>', r'\1/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if kind == "navigation":
                navs.append(f[:-4])
            open(os.path.join(outdir, f), "w", encoding="utf-8").write(text)
    if navs:
        os.makedirs(os.path.join(dst, "values"), exist_ok=True)
        items = "".join('<item type="navigation" name="%s">@xml/%s</item>' % (n, n) for n in navs)
        open(os.path.join(dst, "values", "navigation_aliases.xml"), "w").write(
            '<?xml version="1.0" encoding="utf-8"?><resources>%s</resources>' % items)

res_root = os.path.join(work, "res")
shutil.rmtree(res_root, ignore_errors=True)
res_dirs = []
app_res = os.path.join(root, "src/main/res")
if os.path.isdir(app_res):
    rewrite_res(app_res, os.path.join(res_root, "app"))
    res_dirs.append(os.path.join(res_root, "app"))
for dest, package, _ in libs:
    if os.path.isdir(os.path.join(dest, "res")):
        out = os.path.join(res_root, os.path.basename(dest))
        rewrite_res(os.path.join(dest, "res"), out)
        if os.path.isdir(out):
            res_dirs.append(out)

# 3. android.R names that SDK 35 has and the API 29 framework-res.apk lacks, under their real ids.
stub_apk = os.path.join(work, "framework-extra.apk")
if not os.path.isfile(stub_apk):
    known = {t.replace("^attr-private", "attr") for t in
             re.findall(r"android:([\w^-]+/\w+):", run(["aapt", "dump", "resources", FRAMEWORK]))}
    values = {"attr": '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
              "color": '<color name="%s">#ff000000</color>', "dimen": '<dimen name="%s">0dp</dimen>',
              "string": '<string name="%s"></string>', "style": '<style name="%s"/>',
              "id": '<item type="id" name="%s"/>', "integer": '<integer name="%s">0</integer>',
              "bool": '<bool name="%s">false</bool>', "drawable": '<drawable name="%s">#00000000</drawable>'}
    publics, defs = [], []
    for kind, form in values.items():
        out = run(["javap", "-constants", "-cp", android_all, "android.R$" + kind])
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", out):
            if kind + "/" + name not in known:
                publics.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, int(value) & 0xffffffff))
                defs.append(form % name)
    sdir = os.path.join(work, "framework-extra")
    os.makedirs(os.path.join(sdir, "res", "values"), exist_ok=True)
    open(os.path.join(sdir, "res", "values", "public.xml"), "w").write(
        "<resources>\n%s\n%s\n</resources>\n" % ("\n".join(defs), "\n".join(publics)))
    open(os.path.join(sdir, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(sdir, "AndroidManifest.xml"), "-S",
         os.path.join(sdir, "res"), "-I", FRAMEWORK, "-F", stub_apk])

# 4. One link for the app and every library.
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
resources_ap = os.path.join(work, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK, "-I", stub_apk,
       "-J", gen, "-F", resources_ap]
for d in res_dirs:
    cmd += ["-S", d]
extra = sorted({p for _, p, has_r in libs if has_r})
if extra:
    cmd += ["--extra-packages", ":".join(extra)]
run(cmd)

# 5. Where Robolectric finds the merged manifest and the resources.
cfg = os.path.join(classes, "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, "test_config.properties"), "w").write(
    "android_merged_manifest=%s\nandroid_resource_apk=%s\n" % (os.path.abspath(MANIFEST), os.path.abspath(resources_ap)))
