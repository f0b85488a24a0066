#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Maven puts no AAR on a class path, so this step:
  1. unpacks each AAR's classes.jar (and libs/*.jar) that dependency:copy-dependencies left in
     target/aar/main into target/classes, and those in target/aar/test into target/test-classes;
  2. copies each main AAR's res/ to target/aar-res, rewritten so that Debian's aapt2 (API 29
     framework) can link it;
  3. compiles and links src/main/res with them (the app's res last, so it wins): R.java for the app and every library package into
     target/generated-sources/r, and the resource apk target/resources.ap_;
  4. writes the test_config.properties through which Robolectric reads that apk.

Usage: link_resources.py PROJECT_DIR FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = os.path.abspath(sys.argv[1])
framework = sys.argv[2]
target = os.path.join(base, 'target')
app_package = 'code.name.tingzaobaocom'


def aars(kind):
    folder = os.path.join(target, 'aar', kind)
    if not os.path.isdir(folder):
        return []
    return sorted(os.path.join(folder, n) for n in os.listdir(folder) if n.endswith('.aar'))


def unpack_classes(aar, dest):
    """Writes the classes of one AAR into dest, once per AAR file."""
    stamp = os.path.join(target, 'aar', 'stamps', os.path.basename(aar) + '.' + os.path.basename(dest))
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= max(os.path.getmtime(aar), os.path.getmtime(__file__)):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as inner, zipfile.ZipFile(inner_copy(inner)) as jar:
                    for entry in jar.infolist():
                        # Kotlin finds top-level functions (bundleOf, viewModelScope...) through the
                        # .kotlin_module files, so those are the only META-INF entries kept.
                        if entry.is_dir() or (entry.filename.startswith('META-INF/')
                                              and not entry.filename.endswith('.kotlin_module')):
                            continue
                        jar.extract(entry, dest)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


def inner_copy(stream):
    import io
    return io.BytesIO(stream.read())


# Values folders whose qualifiers need a framework newer than Debian's aapt knows.
NEW_API = re.compile(r'-v(\d+)')


def keep_folder(name):
    m = NEW_API.search(name)
    return not (m and int(m.group(1)) >= 30)


def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item\s+name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return inline_macros(text, macros)


def inline_macros(text, macros):
    if '@macro/' not in text:
        return text
    return re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def rewrite_file(text, macros):
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = text.replace('"@id/', '"@+id/')
    return inline_macros(text, macros)


def copy_res(aar, dest):
    """Copies one AAR's res folder into dest with the rewrites; returns its package or None."""
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in z.namelist() else ''
        package = re.search(r'package="([^"]+)"', manifest)
        package = package.group(1) if package else None
        if not names:
            return package, False
        macros = {}
        for n in names:
            if n.startswith('res/values') and n.endswith('.xml'):
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n).decode('utf-8'), re.S):
                    macros[m.group(1)] = m.group(2).strip()
        if os.path.isdir(dest):
            shutil.rmtree(dest)
        for n in names:
            folder = n.split('/')[1]
            if not keep_folder(folder):
                continue
            data = z.read(n)
            out = os.path.join(dest, n[len('res/'):])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                text = rewrite_values(text, macros) if folder.startswith('values') else rewrite_file(text, macros)
                data = text.encode('utf-8')
            with open(out, 'wb') as f:
                f.write(data)
        return package, True


def restore_dropped_lstar(gen):
    """android:lStar was dropped from the styleables, but library code still reads the index
    <Styleable>_android_lStar: give it the index of the styleable's own lStar attribute."""
    for folder, _, files in os.walk(gen):
        if 'R.java' not in files:
            continue
        path = os.path.join(folder, 'R.java')
        with open(path, encoding='utf-8') as f:
            text = f.read()
        text = re.sub(r'(\s*public static final int (\w+)_lStar=(\d+);)',
                      lambda m: m.group(1) if m.group(2) + '_android_lStar=' in text
                      else m.group(1) + '\n    public static final int %s_android_lStar=%s;' % (m.group(2), m.group(3)),
                      text)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)


def main():
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    for aar in aars('main'):
        unpack_classes(aar, classes)
    for aar in aars('test'):
        unpack_classes(aar, test_classes)

    res_dirs = [os.path.join(base, 'src', 'main', 'res')]
    packages = []
    for aar in aars('main'):
        dest = os.path.join(target, 'aar-res', os.path.basename(aar)[:-len('.aar')])
        package, has_res = copy_res(aar, dest)
        if package and package != app_package and package not in packages:
            packages.append(package)
        if has_res and os.path.isdir(dest):
            res_dirs.append(dest)

    gen = os.path.join(target, 'generated-sources', 'r')
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    flat = os.path.join(target, 'aar-res-flat')
    os.makedirs(flat, exist_ok=True)
    overlays = []
    for d in reversed(res_dirs):
        out = os.path.join(flat, os.path.basename(d) + '.zip')
        if d == res_dirs[0] or not os.path.exists(out):
            run(['aapt2', 'compile', '--dir', d, '-o', out])
        overlays += ['-R', out]
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt2', 'link', '--auto-add-overlay', '--no-version-vectors',
           '--manifest', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', framework, '--java', gen, '-o', apk,
           '--extra-packages', ':'.join(packages)] + overlays
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(cmd)
    restore_dropped_lstar(gen)

    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % app_package)


if __name__ == '__main__':
    main()
