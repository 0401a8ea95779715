#!/usr/bin/env python3
"""Check the committed R.java against the id aapt assigned (aapt's own R.java for the app): a committed id whose
resource is in the apk must have the same number, and every R.<type>.<name> that the sources name must be in the apk.
Usage: RCheck.py committed/R.java generated/R.java <source dir>"""
import glob, importlib.util, os, re, sys
spec = importlib.util.spec_from_file_location('rpins', os.path.join(os.path.dirname(__file__), 'r-pins.py'))
rpins = importlib.util.module_from_spec(spec); spec.loader.exec_module(rpins)

committed = {c + '.' + n: v for c, n, v in rpins.parse(sys.argv[1])}
generated = {c + '.' + n: v for c, n, v in rpins.parse(sys.argv[2])}
named = {m for f in glob.glob(os.path.join(sys.argv[3], '**', '*.kt'), recursive=True)
         for m in re.findall(r'\bR\.(\w+\.\w+)', open(f, encoding='utf-8').read())}
bad = []
for k, v in committed.items():
    if k in generated and generated[k] != v:
        bad.append(f'R.{k}: committed 0x{v:08x}, aapt 0x{generated[k]:08x}')
    elif k not in generated and k in named:
        bad.append(f'R.{k}: named in the sources, not a resource in the apk')
if bad:
    print('committed R.java does not match the resources apk:', *bad, sep='\n  ')
    sys.exit(1)
print(f'R.java check: {sum(1 for k in committed if k in generated)} committed ids match the resources apk')
