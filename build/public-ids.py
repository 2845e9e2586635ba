#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines and the first
commit's R.java names is pinned to the id R.java gives it. Run after adding resources."""
import glob, os, re
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
r_java = open(os.path.join(ROOT, "src/main/java/com/dalteria/talking_clock/R.java")).read()

ids = {}
for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", r_java, re.S):
    for name, value in re.findall(r"public static int (\w+) = (\d+);", block.group(2)):
        ids[(block.group(1), name)] = int(value)

VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
               "integer": "integer", "style": "style", "string-array": "array", "array": "array",
               "integer-array": "array", "attr": "attr", "plurals": "plurals"}
defined = set()
for path in glob.glob(os.path.join(RES, "*", "*")):
    folder = os.path.basename(os.path.dirname(path))
    kind = folder.split("-")[0]
    name = os.path.basename(path).split(".")[0]
    if kind == "values":
        if os.path.basename(path) == "public.xml":
            continue
        for el in ET.parse(path).getroot().iter():
            t = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag)
            if t and el.get("name") and ":" not in el.get("name"):
                defined.add((t, el.get("name")))
    else:
        defined.add((kind, name))
    if path.endswith(".xml"):
        for new_id in re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()):
            defined.add(("id", new_id))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- made by build/public-ids.py: the ids of R.java -->",
         "<resources>"]
for t, name in sorted(defined):
    value = ids.get((t, name.replace(".", "_")))
    if value is not None:
        lines.append(f'    <public type="{t}" name="{name}" id="0x{value:08x}" />')
# a type whose resources R.java doesn't name (the clips the announcer computes) still takes
# R.java's type id: its first resource is pinned past R.java's last id of that type
pinned_types = {t for t, name in defined if (t, name.replace(".", "_")) in ids}
for t in sorted({t for t, _ in defined} - pinned_types):
    used = [v for (rt, _), v in ids.items() if rt == t]
    if used:
        name = sorted(n for rt, n in defined if rt == t)[0]
        lines.append(f'    <public type="{t}" name="{name}" id="0x{max(used) + 1:08x}" />')
lines.append("</resources>")
os.makedirs(os.path.join(RES, "values"), exist_ok=True)
open(os.path.join(RES, "values/public.xml"), "w").write("\n".join(lines) + "\n")
