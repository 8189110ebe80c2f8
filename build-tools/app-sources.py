#!/usr/bin/env python3
"""Lays out the sources that this build compiles, and generates what the Android build would.
Called by exec-maven-plugin in generate-sources, before android-res.py:

  python3 build-tools/app-sources.py <basedir> <build directory> [--whole-tree]

* target/app-src: src/main/java less the paths listed in build-tools/out-of-build.txt (one
  folder or file a line, relative to src/main/java; '#' starts a comment), as symlinks. With
  --whole-tree (the local profile `whole-tree`, not in CI) nothing is left out.
* target/generated-sources/binding: one view-binding class per layout in src/main/res/layout, as
  the Android build generates them (package <namespace>.databinding), unless src/main/java
  already holds a class of that name.
* target/generated-sources/r/com/zenronex/jakarta/BuildConfig.java, as a debug build has it.
"""
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
whole = "--whole-tree" in sys.argv
java = os.path.join(base, "src", "main", "java")
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 and not sys.argv[2].startswith("--") \
    else os.path.join(base, "target")
out_src = os.path.join(target, "app-src")
out_bind = os.path.join(target, "generated-sources", "binding")
layouts = os.path.join(base, "src", "main", "res", "layout")
APP_ID = "com.zenronex.jakarta"
BINDING_PKG = "com.zenronex.jakarta.android.databinding"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
TOOLS_NS = "{http://schemas.android.com/tools}"


def left_out():
    out = set()
    path = os.environ.get("OUT_OF_BUILD") or os.path.join(base, "build-tools", "out-of-build.txt")
    if whole or not os.path.isfile(path):
        return out
    for line in open(path, encoding="utf-8"):
        line = line.split("#", 1)[0].strip().strip("/")
        if line:
            out.add(line)
    return out


def select_sources():
    shutil.rmtree(out_src, ignore_errors=True)
    skip = left_out()
    count = 0
    for root, dirs, files in os.walk(java):
        rel_root = os.path.relpath(root, java)
        rel_root = "" if rel_root == "." else rel_root
        dirs[:] = [d for d in dirs if os.path.join(rel_root, d) not in skip]
        for f in files:
            rel = os.path.join(rel_root, f)
            if rel in skip or not f.endswith((".kt", ".java")):
                continue
            dst = os.path.join(out_src, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, f), dst)
            count += 1
    return count


def camel(name, upper=False):
    parts = [p for p in re.split(r"_+", name) if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


VIEW_PKGS = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
             "TextureView": "android.view", "WebView": "android.webkit"}


def view_type(el):
    tag = el.tag
    if tag == "view":
        tag = el.get("class")
    if tag == "include":
        return camel(el.get("layout").split("/")[-1], True) + "Binding"
    if "." in tag:
        return tag
    return VIEW_PKGS.get(tag, "android.widget") + "." + tag


def view_id(el):
    v = el.get(ANDROID_NS + "id")
    return v.split("/")[-1] if v and v.startswith("@+id/") or (v and v.startswith("@id/")) else None


def binding_class(layout):
    tree = ET.parse(os.path.join(layouts, layout))
    root = tree.getroot()
    if root.get(TOOLS_NS + "viewBindingIgnore") == "true":
        return None
    name = camel(layout[:-4], True) + "Binding"
    merge = root.tag == "merge"
    fields = []  # (field, type, id, is_include, is_root)
    seen = set()

    def walk(el, is_root):
        vid = view_id(el)
        if vid and vid not in seen and el.tag != "fragment":
            seen.add(vid)
            fields.append((camel(vid), view_type(el), vid, el.tag == "include", is_root))
        if el.tag != "include":
            for child in el:
                walk(child, False)

    if merge:
        for child in root:
            walk(child, False)
    else:
        walk(root, True)
    root_type = "android.view.View" if merge else view_type(root)
    lines = ["package %s;" % BINDING_PKG, "",
             "/** Generated from res/layout/%s by build-tools/app-sources.py, as the Android build does. */" % layout,
             "public final class %s implements androidx.viewbinding.ViewBinding {" % name,
             "  private final %s rootView;" % root_type]
    for f, t, _, _, _ in fields:
        lines.append("  public final %s %s;" % (t, f))
    params = ["%s rootView" % root_type] + ["%s %s" % (t, f) for f, t, _, _, _ in fields]
    lines.append("  private %s(%s) {" % (name, ", ".join(params)))
    lines.append("    this.rootView = rootView;")
    for f, _, _, _, _ in fields:
        lines.append("    this.%s = %s;" % (f, f))
    lines += ["  }", "",
              "  @Override public %s getRoot() { return rootView; }" % root_type, ""]
    if merge:
        lines += ["  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {" % name,
                  "    if (parent == null) throw new NullPointerException(\"parent\");",
                  "    inflater.inflate(%s.R.layout.%s, parent);" % (APP_ID, layout[:-4]),
                  "    return bind(parent);", "  }", ""]
    else:
        lines += ["  public static %s inflate(android.view.LayoutInflater inflater) {" % name,
                  "    return inflate(inflater, null, false);", "  }", "",
                  "  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {" % name,
                  "    android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);" % (APP_ID, layout[:-4]),
                  "    if (attachToParent) parent.addView(root);",
                  "    return bind(root);", "  }", ""]
    lines.append("  public static %s bind(android.view.View rootView) {" % name)
    args = ["(%s) rootView" % root_type]
    for f, t, vid, inc, is_root in fields:
        if is_root:
            args.append("(%s) rootView" % t)
            continue
        lines.append("    android.view.View %sView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, %s.R.id.%s);"
                     % (f, APP_ID, vid))
        lines.append("    if (%sView == null) throw new NullPointerException(\"Missing required view with ID: \" + "
                     "rootView.getResources().getResourceName(%s.R.id.%s));" % (f, APP_ID, vid))
        args.append("%s.bind(%sView)" % (t, f) if inc else "(%s) %sView" % (t, f))
    lines.append("    return new %s(%s);" % (name, ", ".join(args)))
    lines += ["  }", "}", ""]
    types = [t if "." in t else BINDING_PKG + "." + t for t in [root_type] + [f[1] for f in fields]]
    return name, "\n".join(lines), types


def compiled(fqcn, made):
    """False for a class of src/main/java that is out of the build, or a binding that is neither held nor made."""
    rel = fqcn.replace(".", os.sep)
    held = [e for e in (".kt", ".java") if os.path.exists(os.path.join(java, rel + e))]
    if held:
        return any(os.path.exists(os.path.join(out_src, rel + e)) for e in held)
    return not fqcn.startswith(BINDING_PKG + ".") or fqcn.rsplit(".", 1)[1] in made


def generate_bindings():
    shutil.rmtree(out_bind, ignore_errors=True)
    pkg_dir = os.path.join(out_bind, *BINDING_PKG.split("."))
    os.makedirs(pkg_dir)
    held = os.path.join(java, *BINDING_PKG.split("."))
    made = {}
    for layout in sorted(os.listdir(layouts)) if os.path.isdir(layouts) else []:
        if not layout.endswith(".xml"):
            continue
        b = binding_class(layout)
        if b is None or os.path.exists(os.path.join(held, b[0] + ".java")) \
                or os.path.exists(os.path.join(held, b[0] + ".kt")):
            continue
        made[b[0]] = b
    # a binding whose views or included bindings are out of the build is left out with them
    while True:
        drop = [n for n, b in made.items() if not all(compiled(t, made) for t in b[2])]
        if not drop:
            break
        for n in drop:
            del made[n]
    for name, text, _ in made.values():
        with open(os.path.join(pkg_dir, name + ".java"), "w", encoding="utf-8") as fh:
            fh.write(text)
    return len(made)


def build_config():
    out = os.path.join(target, "generated-sources", "buildconfig", *APP_ID.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "BuildConfig.java"), "w", encoding="utf-8") as fh:
        fh.write("package %s;\n\n/** Generated by build-tools/app-sources.py, as a debug build has it. */\n"
                 "public final class BuildConfig {\n"
                 "  public static final boolean DEBUG = true;\n"
                 "  public static final String APPLICATION_ID = \"%s\";\n"
                 "  public static final String BUILD_TYPE = \"debug\";\n"
                 "  public static final int VERSION_CODE = 1;\n"
                 "  public static final String VERSION_NAME = \"1.0\";\n}\n" % (APP_ID, APP_ID))


n = select_sources()
b = generate_bindings()
build_config()
print("app-sources: %d source files%s, %d generated bindings" % (n, " (whole tree)" if whole else "", b))
