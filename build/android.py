#!/usr/bin/env python3
"""The Android steps that Maven has no plugin for.

unpack TARGET     (android-libs) merges every AAR's classes.jar and libs/*.jar in TARGET/aars into
                  TARGET/classes and keeps each AAR's res/ and manifest under TARGET/aar-res/NAME.
resources TARGET  (app) compiles the AARs' res/ and src/main/res with Debian's aapt2, links them
                  against framework-res.apk into TARGET/resources.ap_, writes R for the app and for
                  every library package, and the test_config.properties that Robolectric reads.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.etree import ElementTree

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.fenroro.course"


def unpack(target):
    classes = os.path.join(target, "classes")
    aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
    marker = os.path.join(target, "aar-res", ".unpacked")
    if os.path.exists(marker) and open(marker).read() == "\n".join(aars):
        return
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        res = os.path.join(target, "aar-res", name)
        shutil.rmtree(res, ignore_errors=True)
        os.makedirs(res)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                        for item in jar.namelist():
                            if not item.endswith("/") and not item.startswith("META-INF/"):
                                jar.extract(item, classes)
                elif entry == "AndroidManifest.xml" or (entry.startswith("res/") and not entry.endswith("/")):
                    z.extract(entry, res)
    with open(marker, "w") as f:
        f.write("\n".join(aars))


def library_dirs():
    libs = os.path.join(ROOT, "android-libs", "target", "aar-res")
    dirs = [d for d in sorted(glob.glob(os.path.join(libs, "*"))) if os.path.isdir(os.path.join(d, "res"))]
    # Lower priority first: the support library, then androidx and the rest; the app's own res comes last.
    first = [d for d in dirs if os.path.basename(d).startswith(("appcompat-v7", "support-", "animated-vector-drawable",
                                                                  "recyclerview-v7", "runtime-1.0.3"))]
    return first + [d for d in dirs if d not in first]


def manifest_package(path):
    with open(path, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def fix_library_res(lib_dir, out_dir):
    """Copies a library's res/ to out_dir with android:lStar (API 31), which Debian's framework-res
    lacks, dropped."""
    shutil.rmtree(out_dir, ignore_errors=True)
    shutil.copytree(os.path.join(lib_dir, "res"), out_dir)
    for path in glob.glob(os.path.join(out_dir, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        fixed = re.sub(r'\s+android:lStar="[^"]*"', "", fixed)
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)
    return out_dir


def attr_definitions(root):
    """(parent, attr) for each <attr> under a values file's root that defines an attr: top-level,
    or inside a declare-styleable with a format or enum/flag children."""
    for parent in [root] + root.findall("declare-styleable"):
        for attr in parent.findall("attr"):
            name = attr.get("name", "")
            if not name.startswith("android:") and (parent is root or attr.get("format") or len(attr)):
                yield parent, attr


def declared_attrs(res_dir):
    names = set()
    for path in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        names |= set(a.get("name") for _, a in attr_definitions(ElementTree.parse(path).getroot()))
    return names


def demote_attrs(res_dir, names):
    """Drops the top-level definitions of names in res_dir and turns those in styleables into
    plain references."""
    for path in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        tree = ElementTree.parse(path)
        root = tree.getroot()
        changed = False
        for parent, attr in list(attr_definitions(root)):
            if attr.get("name") in names:
                if parent is root:
                    root.remove(attr)
                else:
                    attr.attrib.pop("format", None)
                    for child in list(attr):
                        attr.remove(child)
                changed = True
        if changed:
            tree.write(path, encoding="utf-8", xml_declaration=True)


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))


def resources(target):
    work = os.path.join(target, "aapt")
    os.makedirs(work, exist_ok=True)
    flats, packages = [], []
    dirs = library_dirs()
    # Each library's attrs that a later (higher-priority) library also defines become references.
    defined = [declared_attrs(os.path.join(d, "res")) for d in dirs]
    for i, lib in enumerate(dirs):
        name = os.path.basename(lib)
        flat = os.path.join(work, name + ".zip")
        packages.append(manifest_package(os.path.join(lib, "AndroidManifest.xml")))
        if not os.path.exists(flat):
            res = fix_library_res(lib, os.path.join(work, "res", name))
            later = set()
            for other in defined[i + 1:]:
                later |= other
            demote_attrs(res, defined[i] & later)
            run("aapt2", "compile", "--dir", res, "-o", flat)
        flats.append(flat)
    app_flat = os.path.join(work, "app.zip")
    run("aapt2", "compile", "--dir", os.path.join(ROOT, "src", "main", "res"), "-o", app_flat)
    flats.append(app_flat)

    java = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    extra = sorted(set(p for p in packages if p != PACKAGE))
    cmd = ["aapt2", "link", "-o", os.path.join(target, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "--java", java, "--custom-package", PACKAGE, "--extra-packages", ":".join(extra),
           "--auto-add-overlay", "--no-version-vectors"]
    for flat in flats:
        cmd += ["-R", flat]
    run(*cmd)

    # androidx.core reads ColorStateListItem_android_lStar; with android:lStar dropped it takes
    # the index of the app-namespace lStar.
    core_r = os.path.join(java, "androidx", "core", "R.java")
    if os.path.exists(core_r):
        with open(core_r, encoding="utf-8") as f:
            text = f.read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n    public static %sint ColorStateListItem_android_lStar=%s;"
                                % (m.group(1) or "", m.group(2)))
            with open(core_r, "w", encoding="utf-8") as f:
                f.write(text)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    {"unpack": unpack, "resources": resources}[sys.argv[1]](sys.argv[2])
