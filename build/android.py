#!/usr/bin/env python3
"""Android build step run by Maven (exec-maven-plugin, generate-sources).

Puts each AAR's classes on the class path (target/classes), packages the resources with Debian's
aapt2 into target/resources.ap_, and writes the R classes of the libraries (and of
com.welmelix.widevine) into target/generated-sources/aapt. The app's own ids stay those of the
hand-kept src/main/java/com/brivavel/app/R.java: aapt2 is given them as stable ids."""
import glob, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
work = os.path.join(target, "aapt")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "aapt")
framework = "/usr/share/android-framework-res/framework-res.apk"
app_package = "com.brivavel.app"
for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)


def unpack_jar(data):
    path = os.path.join(work, "tmp.jar")
    with open(path, "wb") as f:
        f.write(data)
    with zipfile.ZipFile(path) as jar:
        for name in jar.namelist():
            if name.endswith(".class") or (not name.endswith("/") and not name.startswith("META-INF")):
                jar.extract(name, classes)


def patch_library_res(res):
    """aapt2 2.19 knows no <macro>, no android:lStar and no resources past API 29."""
    for d in glob.glob(os.path.join(res, "*-v*")):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for path in files:
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for path in files:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        new = new.replace('<attr name="android:lStar"/>', "")
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def aapt2(*args):
    subprocess.run(["aapt2", *args], check=True)


# Libraries: classes onto the class path, resources compiled one zip each.
library_zips, library_packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(z.read(entry))
    res = os.path.join(out, "res")
    rtxt = os.path.join(out, "R.txt")
    if not (os.path.isdir(res) and os.listdir(res) and os.path.exists(rtxt) and os.path.getsize(rtxt)):
        continue
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    library_packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    patch_library_res(res)
    library_zips.append(os.path.join(work, name + ".zip"))
    aapt2("compile", "--dir", res, "-o", library_zips[-1])

# The app's ids, from R.java, as aapt2 stable ids.
stable = os.path.join(work, "stable-ids.txt")
with open(stable, "w") as f:
    kind = None
    for line in open(os.path.join(root, "src/main/java/com/brivavel/app/R.java"), encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static int (\w+) = (\d+);", line)
        if m and kind not in ("styleable", "attr"):
            f.write("%s:%s/%s = 0x%08x\n" % (app_package, kind, m.group(1), int(m.group(2))))

app_zips = []
for res in ("stubs/res", "src/main/res"):
    if os.path.isdir(os.path.join(root, res)):
        app_zips.append(os.path.join(work, res.replace("/", "_") + ".zip"))
        aapt2("compile", "--dir", os.path.join(root, res), "-o", app_zips[-1])

link = ["link", "-o", os.path.join(target, "resources.ap_"), "-I", framework,
        "--manifest", os.path.join(root, "src/main/AndroidManifest.xml"),
        "--auto-add-overlay", "--no-version-vectors", "--stable-ids", stable,
        "--java", gen, "--custom-package", library_packages[0],
        "--extra-packages", ":".join(library_packages[1:] + ["com.welmelix.widevine"])]
for z in library_zips + app_zips:
    link += ["-R", z]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    link += ["-A", assets]
aapt2(*link)

# core reads ColorStateListItem_android_lStar, whose attr was dropped above.
for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    text = open(path, encoding="utf-8").read()
    m = re.search(r"public static final int ColorStateListItem_lStar=(\d+);", text)
    if m and "ColorStateListItem_android_lStar" not in text:
        text = text.replace(m.group(0), m.group(0) +
                            "\n    public static final int ColorStateListItem_android_lStar=%s;" % m.group(1))
        open(path, "w", encoding="utf-8").write(text)
