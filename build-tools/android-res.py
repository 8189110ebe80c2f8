#!/usr/bin/env python3
"""Does for a Maven build what the Android Gradle plugin does before javac/kotlinc and for
Robolectric's binary resource mode.  Called by exec-maven-plugin in generate-sources:

  python3 build-tools/android-res.py <basedir> [<build directory>]

Inputs : target/aars.txt (AAR paths listed by maven-dependency-plugin:list), src/main/AndroidManifest.xml,
         src/main/res, src/main/assets (optional).
Outputs: target/classes/            classes of every AAR (classes.jar, libs/*.jar), so that
                                    kotlinc, javac and surefire see them
         target/generated-sources/r R.java of the app package (aapt, every symbol) and one
                                    R.java per AAR package (only the symbols of its R.txt)
         target/android/resources.ap_   resources apk compiled by Debian's aapt (v1)
         target/test-classes/com/android/tools/test_config.properties   (Robolectric)

aapt v1 links against Debian's framework-res.apk (API 29) and does not know AAPT2-only syntax,
so app and library resources are copied to target/android/res/ with these rewrites:
  * folders qualified -vNN with NN > framework API level are dropped;
  * <id name=".."/> (aapt2 short form) -> <item type="id" name=".."/>;
  * "@id/x" in XML files -> "@+id/x" (aapt1 rejects forward references);
  * <dimen>30%</dimen> (aapt2 only) -> <item type="dimen" format="fraction">;
  * <macro> definitions are inlined into their @macro/ references and dropped;
  * <attr name="android:x" format=".."/> inside a styleable loses the format (redefinition);
  * android:x attrs the framework lacks (e.g. lStar): styleable entry becomes the local attr
    android_x (so R.styleable.Foo_android_x still exists), style items / XML attributes dropped.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT", "aapt")

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, "target")
aar_list = os.path.join(target, "aars.txt")
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
app_assets = os.path.join(base, "src", "main", "assets")


def framework_info():
    out = subprocess.run([AAPT, "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    public = set(re.findall(r"spec resource 0x\w+ android:(\w+/\w+): flags=0x40000000", out))
    badging = subprocess.run([AAPT, "dump", "badging", FRAMEWORK], capture_output=True, text=True).stdout
    api = int(re.search(r"sdkVersion:'(\d+)'", badging).group(1))
    return public, api


PUBLIC, API = framework_info()
V_QUAL = re.compile(r"-v(\d+)$")
MISSING = set()  # framework attrs referenced by libraries but absent from framework-res


def attr_known(name):
    return "attr/" + name in PUBLIC


def inline_macros(text, macros):
    for _ in range(5):
        new = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def fix_values(text, macros):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*/>", "", text)
    text = inline_macros(text, macros)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def attr_tag(m):
        tag = m.group(0)
        nm = re.search(r'name="android:(\w+)"', tag)
        if not nm:
            return tag
        if not attr_known(nm.group(1)):
            # keep the R.styleable field name (Foo_android_lStar) with a local attr android_lStar
            MISSING.add(nm.group(1))
            return re.sub(r'\s+format="[^"]*"', "", tag).replace('name="android:', 'name="android_')
        return re.sub(r'\s+format="[^"]*"', "", tag)

    text = re.sub(r"<attr\b[^>]*>", attr_tag, text)
    # style items that set framework attributes the framework-res does not have
    text = re.sub(r'<item\s+name="android:(\w+)"[^>/]*(?:/>|>[^<]*</item>)',
                  lambda m: m.group(0) if attr_known(m.group(1)) else "", text)
    return text


def fix_xml(text, macros):
    text = inline_macros(text, macros).replace('"@id/', '"@+id/')  # aapt1: no forward @id refs
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if attr_known(m.group(1)) else "", text)


def copy_res(src, dst, macros):
    for folder in sorted(os.listdir(src)):
        v = V_QUAL.search(folder)
        if v and int(v.group(1)) > API:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if f.endswith(".xml"):
                with open(s, encoding="utf-8") as fh:
                    text = fh.read()
                text = fix_values(text, macros) if folder.startswith("values") else fix_xml(text, macros)
                with open(d, "w", encoding="utf-8") as fh:
                    fh.write(text)
            else:
                shutil.copyfile(s, d)


def extract_classes(z, name):
    data = io.BytesIO(z.read(name))
    with zipfile.ZipFile(data) as jar:
        for e in jar.infolist():
            n = e.filename
            if e.is_dir() or n == "module-info.class" or n.startswith("META-INF/versions/") or \
                    (n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                continue
            jar.extract(e, classes)


def main():
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(work)
    os.makedirs(gen)
    os.makedirs(classes, exist_ok=True)
    libs = []  # (name, package, raw res dir)
    # target/aars.txt: written by maven-dependency-plugin:list (includeTypes=aar,
    # outputAbsoluteArtifactFilename), in resolution order, one "g:a:aar:v:scope:/path" a line
    for line in open(aar_list, encoding="utf-8"):
        m = re.match(r"\s*([^:\s]+):([^:]+):aar:([^:]+):[a-z]+:(/\S+\.aar)", line)
        if not m:
            continue
        name = "%s.%s-%s" % m.group(1, 2, 3)
        f = m.group(4)
        raw = os.path.join(work, "aar", name)
        with zipfile.ZipFile(f) as z:
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    extract_classes(z, n)
                elif n.startswith("res/") or n in ("AndroidManifest.xml", "R.txt") or n.startswith("assets/"):
                    if not n.endswith("/"):
                        z.extract(n, raw)
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(raw, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        libs.append((name, pkg, os.path.join(raw, "res")))

    macros = {}
    for _, _, res in libs:
        for root, _, files in os.walk(res):
            for f in files:
                if os.path.basename(root).startswith("values") and f.endswith(".xml"):
                    for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>",
                                         open(os.path.join(root, f), encoding="utf-8").read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()

    cmd = [AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(work, "resources.ap_"),
           "--output-text-symbols", work]
    if os.path.isdir(app_res):  # the app's own res get the same rewrites, and win over libraries
        copy_res(app_res, os.path.join(work, "res", "_app"), macros)
        cmd += ["-S", os.path.join(work, "res", "_app")]
    pkgs = []
    for name, pkg, res in libs:
        if os.path.isdir(res):
            fixed = os.path.join(work, "res", name)
            copy_res(res, fixed, macros)
            cmd += ["-S", fixed]
            if pkg not in pkgs:
                pkgs.append(pkg)
    if MISSING:  # one definition of each local stand-in attr android_x
        compat = os.path.join(work, "res", "_compat", "values")
        os.makedirs(compat)
        with open(os.path.join(compat, "attrs.xml"), "w") as fh:
            fh.write("<resources>\n%s</resources>\n" % "".join(
                '  <attr name="android_%s" format="reference|string|color|dimension|boolean|integer|float"/>\n' % a
                for a in sorted(MISSING)))
        cmd += ["-S", os.path.dirname(compat)]
    assets = os.path.join(work, "assets")
    os.makedirs(assets)
    for d in [app_assets] + [os.path.join(work, "aar", n, "assets") for n, _, _ in libs]:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.stderr.write("aapt failed: " + " ".join(cmd) + "\n")
        sys.exit(1)

    # One R class per library package holding only that library's symbols (its R.txt), with the
    # ids of the app's R.txt, as the Android Gradle plugin does (aapt --extra-packages would copy
    # every symbol into every package: 84 MB of Java for 33 packages).
    app_symbols = {}
    for line in open(os.path.join(work, "R.txt"), encoding="utf-8"):
        jt, typ, nm, val = line.rstrip("\n").split(" ", 3)
        app_symbols[(typ, nm)] = (jt, val)
    missing = written = 0
    done = set()
    for name, pkg, _ in libs:
        rtxt = os.path.join(work, "aar", name, "R.txt")
        if pkg in done or not os.path.isfile(rtxt):
            continue
        done.add(pkg)
        by_type = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) < 4:
                continue
            jt, typ, nm, val = parts
            if (typ, nm) in app_symbols:
                jt, val = app_symbols[(typ, nm)]
            else:  # e.g. a resource only in a dropped -v31 folder: keep the field, id 0
                missing += 1
                val = "{ }" if jt == "int[]" else "0"
            by_type.setdefault(typ, []).append("    public static final %s %s = %s;" % (jt, nm, val))
        if not by_type:
            continue
        written += 1
        out = os.path.join(gen, *pkg.split("."))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w", encoding="utf-8") as fh:
            fh.write("package %s;\n\npublic final class R {\n" % pkg)
            for typ, fields in by_type.items():
                fh.write("  public static final class %s {\n%s\n  }\n" % (typ, "\n".join(fields)))
            fh.write("}\n")

    app_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    props_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(work, "resources.ap_"))
        fh.write("android_merged_manifest=%s\n" % manifest)
        fh.write("android_merged_assets=%s\n" % assets)
        fh.write("android_custom_package=%s\n" % app_pkg)
    print("android-res: %d AARs, %d library R classes (%d symbols not in the app R.txt, given id 0), "
          "framework API %d, stand-in attrs for %s" % (len(libs), written, missing, API, sorted(MISSING)))


main()
