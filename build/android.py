#!/usr/bin/env python3
"""Android build step that Maven has no plugin for.

Unpacks the AARs that the pom copies to target/aars (classes into target/classes, res for aapt),
rewrites the library resources that Debian's aapt (API 29) can't read, runs aapt to make the R
classes and the resource APK, and writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src/main/AndroidManifest.xml")


def extract_jar(jar_bytes, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name == "module-info.class" or (
                    name.startswith("META-INF/") and not name.endswith(".kotlin_module")):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


def fix_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"<attr\b[^>]*name=\"android:[^>]*/>", lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)

    def dedupe(match):
        seen = set()

        def keep(attr):
            name = attr.group(1)
            if name in seen:
                return ""
            seen.add(name)
            return attr.group(0)
        return re.sub(r"<attr\b[^>]*?name=\"([^\"]+)\"[^>]*/>", keep, match.group(0))
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, text, flags=re.S)


def rewrite_res(src, dest):
    """Copies a library's res to dest in the forms that this aapt reads."""
    macros = {}
    for root, _, files in os.walk(src):
        for name in files:
            if name.endswith(".xml"):
                with open(os.path.join(root, name), encoding="utf-8") as f:
                    for m in re.finditer(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", f.read()):
                        macros[m.group(1)] = m.group(2)
    for folder in os.listdir(src):
        if api_level(folder) >= 31:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dest, folder, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            text = re.sub(r"\s*android:lStar=\"[^\"]*\"", "", text)
            if folder.startswith("values"):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    res_dirs = [os.path.join(base, "src/main/res")]
    packages = []
    for aar in sorted(os.listdir(aars)):
        if not aar.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            for name in names:
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    extract_jar(z.read(name), classes)
            package = re.search(r"package=\"([^\"]+)\"", z.read("AndroidManifest.xml").decode()).group(1)
            if not any(n.startswith("res/") and not n.endswith("/") for n in names):
                continue
            unpacked = os.path.join(aars, aar[:-4])
            if not os.path.isdir(os.path.join(unpacked, "res-aapt")):
                shutil.rmtree(unpacked, ignore_errors=True)
                z.extractall(unpacked, [n for n in names if n.startswith("res/")])
                rewrite_res(os.path.join(unpacked, "res"), os.path.join(unpacked, "res-aapt"))
        res_dirs.append(os.path.join(unpacked, "res-aapt"))
        if package not in packages:
            packages.append(package)

    r_dir = os.path.join(target, "generated-sources/r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(target, "app-resources.apk")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-I", framework, "-J", r_dir, "-F", apk, "--extra-packages", ":".join(packages)]
    for d in res_dirs:
        command += ["-S", d]
    if subprocess.run(command).returncode:
        sys.exit("aapt failed")

    # android:lStar is not in API 29: its styleable index stands for the library's own lStar.
    for root, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            m = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", text)
            if m and "ColorStateListItem_android_lStar" not in text:
                text = text.replace(m.group(0), m.group(0) + "\n        public static final int "
                                    "ColorStateListItem_android_lStar = " + m.group(1) + ";")
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)

    # BuildConfig, as the Android build writes it, from the manifest's version.
    with open(manifest, encoding="utf-8") as f:
        text = f.read()
    version_name = re.search(r'android:versionName="([^"]+)"', text).group(1)
    version_code = re.search(r'android:versionCode="([^"]+)"', text).group(1)
    with open(os.path.join(r_dir, "com/qualavia/em/BuildConfig.java"), "w") as f:
        f.write("package com.qualavia.em;\n\npublic final class BuildConfig {\n"
                "  public static final boolean DEBUG = false;\n"
                "  public static final String APPLICATION_ID = \"com.qualavia.em\";\n"
                "  public static final String BUILD_TYPE = \"release\";\n"
                "  public static final int VERSION_CODE = %s;\n"
                "  public static final String VERSION_NAME = \"%s\";\n}\n" % (version_code, version_name))

    config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.qualavia.em\n"
                % (apk, manifest))


main()
