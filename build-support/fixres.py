#!/usr/bin/env python3
"""Rewrites unpacked AAR resources into what Debian's aapt 1 (API 29 framework) reads:
<id> tags become id items, android:lStar becomes a plain attr that keeps its R.styleable field name, percent dimens become fractions, framework attrs lose their redeclared format,
aapt2 macros are replaced by their values, and folders for API 30 and later go."""
import os, re, shutil, sys

if sys.argv[1] == "--dedup-attrs":
    # Two AARs that define the same top-level attr (exoplayer-ui and media3-ui) stop aapt 1:
    # the first definition stays, later ones go, and their styleables refer to the first.
    seen = set()
    for res in sys.argv[2:]:
        p = os.path.join(res, "values", "values.xml")
        if not os.path.isfile(p):
            continue
        s = open(p, encoding="utf-8").read()
        top = re.compile(r'\n    <attr ([^>]*?)(/>|>.*?\n\s*</attr>)', re.S)
        defs = lambda m: "format=" in m.group(1) or m.group(2) != "/>"
        name = lambda m: re.search(r'name="([^"]+)"', m.group(1)).group(1)
        # inside a styleable a repeated definition becomes a reference, so the styleable keeps it
        inside = lambda m: s.rfind("<declare-styleable", 0, m.start()) > s.rfind("</declare-styleable>", 0, m.start())
        t = top.sub(lambda m: (f'\n    <attr name="{name(m)}"/>' if inside(m) else "") if defs(m) and name(m) in seen else m.group(0), s)
        seen.update(name(m) for m in top.finditer(t) if defs(m))
        if t != s:
            open(p, "w", encoding="utf-8").write(t)
    sys.exit(0)
res = sys.argv[1]
for d in os.listdir(res):
    v = re.search(r"-v(\d+)(-|$)", d)
    if v and int(v.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
macros = {}
for dirpath, _, files in os.walk(res):
    for f in files:
        if f.endswith(".xml"):
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(dirpath, f), encoding="utf-8").read()):
                macros[name] = value.strip()
for dirpath, _, files in os.walk(res):
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(dirpath, f)
        s = open(p, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<id name="([^"]*)">[^<]*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr name="android:lStar"\s*/>', '<attr format="float" name="android_lStar"/>', t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if os.path.basename(dirpath).startswith("layout"):
            t = t.replace('"@id/', '"@+id/')
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
        if t != s:
            open(p, "w", encoding="utf-8").write(t)
