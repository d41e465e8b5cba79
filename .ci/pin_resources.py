#!/usr/bin/env python3
# Build helper: writes res/values/public.xml, pinning every resource that res/ holds
# to its id in the committed R.java, and res/values/ids.xml for the view ids it pins.
# Run from the project's root after adding resources: python3 .ci/pin_resources.py
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = os.path.join(root, 'src/main/java/com/obdera/chinaacc/caishui/R.java')
res = os.path.join(root, 'src/main/res')
ids, cur = {}, None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cur = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-fA-F]+);', line)
    if m and cur != 'styleable':
        ids[(cur, m.group(1))] = m.group(2)
have = set()
values_types = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
                'attr': 'attr', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
                'drawable': 'drawable', 'integer': 'integer', 'bool': 'bool'}
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if kind == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|drawable|integer|bool)\s+name="([^"]+)"', text):
                have.add((values_types[tag], name.replace('.', '_')))
            for name in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', text):
                have.add(('id', name))
        else:
            have.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                for name in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                    have.add(('id', name))
missing = sorted(k for k in have if k not in ids)
if missing:
    sys.exit('not in R.java: %s' % missing)
view_ids = sorted(n for (t, n) in have if t == 'id')
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % n for n in view_ids)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(have, key=lambda k: ids[k]):
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (t, n, ids[(t, n)]))
    out.write('</resources>\n')
