#!/usr/bin/python3
"""Build the app's SQLite assets.  Usage: python3 build-assets.py OUTDIR

Writes two files into OUTDIR (run by the build before aapt):
  EnglishDB          - executescript() of src/main/sql/EnglishDB.sql (path is
                       relative to this script); always rebuilt, it is cheap.
  dictionary.sqlite  - the dictionary, built from Princeton WordNet 3.0 as
                       installed by Debian's `wordnet-base` package
                       (/usr/share/wordnet/index.* and data.*; *.exc unused).
                       Skipped when it exists and is newer than this script.

dictionary.sqlite tables (the app reads columns by position):
  keys(_id, string, fav)    one row per distinct lemma of the four index files,
                            ids 1..N in sorted order of the display string.
  history(_id, code, string) empty.
  description               one row per sense of a key (see COLUMNS below);
                            list columns are "\\n"-separated, no duplicates.
"""
import os, re, sqlite3, sys, time

WN = '/usr/share/wordnet'
FILES = {'n': 'noun', 'v': 'verb', 'a': 'adj', 'r': 'adv'}  # index/data suffixes
HERE = os.path.dirname(os.path.abspath(__file__))
SQL = os.path.join(HERE, 'src', 'main', 'sql', 'EnglishDB.sql')
# 19 columns; 0 = key id (not unique), 18 = sense rank for that key.
COLUMNS = ['_id INTEGER', 'definition', 'pos', 'synonyms', 'hyponyms', 'spare5',
           'hypernyms', 'spare7', 'spare8', 'spare9', 'spare10', 'spare11',
           'spare12', 'spare13', 'examples', 'antonyms', 'spare16', 'spare17',
           'category INTEGER']
COLUMNS = [c if ' ' in c else c + " TEXT NOT NULL DEFAULT ''" for c in COLUMNS]
# examples start at the first quote after ';' (or ':' / ',' as some glosses have)
EXAMPLES_START = re.compile(r'(?:^|[;:]|(?<!e\.g\.),)\s*"')


def show(lemma):  # display form: no adjective marker, spaces for underscores
    return re.sub(r'\([a-z]+\)$', '', lemma).replace('_', ' ')


def read_data(p):
    """{offset: (lemmas, pointers, definition, examples)} of one data file."""
    synsets = {}
    with open(os.path.join(WN, 'data.' + FILES[p])) as f:
        for line in f:
            if line.startswith('  '):  # license header
                continue
            data, _, gloss = line.partition(' | ')
            t = data.split()
            nw = int(t[3], 16)
            lemmas = [show(w) for w in t[4:4 + 2 * nw:2]]
            i = 4 + 2 * nw
            ptrs = []  # (symbol, target pos, target offset, src word, tgt word)
            for j in range(i + 1, i + 1 + 4 * int(t[i]), 4):
                sym, off, pos, st = t[j:j + 4]
                ptrs.append((sym, 'a' if pos == 's' else pos, off,
                             int(st[:2], 16), int(st[2:], 16)))
            gloss = gloss.strip()
            m = EXAMPLES_START.search(gloss)
            cut = m.start() if m else len(gloss)
            definition = gloss[:cut].strip().rstrip(';').strip()
            examples = [e.strip().rstrip('.').strip()
                        for e in re.findall(r'"([^"]*)"', gloss[cut:])]
            synsets[t[0]] = (lemmas, ptrs, definition, [e for e in examples if e])
    return synsets


def join(items):  # newline list, no duplicates, first-seen order
    return '\n'.join(dict.fromkeys(x for x in items if x))


def build_dictionary(path):
    data = {p: read_data(p) for p in FILES}
    senses = {}  # display lemma -> [(pos, offset), ...] in n, v, a, r order
    for p in FILES:
        with open(os.path.join(WN, 'index.' + FILES[p])) as f:
            for line in f:
                if line.startswith('  '):
                    continue
                t = line.split()
                offsets = t[-int(t[2]):]  # synset_cnt offsets end the line
                senses.setdefault(show(t[0]), []).extend((p, o) for o in offsets)
    keys = sorted(senses)
    print('keys: N =', len(keys))
    assert len(keys) >= 147253, 'app draws random ids 1..147253'

    def lemmas(p, off, word=0):  # all lemmas of a synset, or word number `word`
        ls = data[p][off][0]
        return ls if word == 0 else [ls[word - 1]]

    rows = []
    for kid, key in enumerate(keys, 1):
        for rank, (p, off) in enumerate(senses[key], 1):
            ls, ptrs, definition, examples = data[p][off]
            me = [i for i, l in enumerate(ls, 1) if l.lower() == key]
            me = me[0] if me else 0
            rel = lambda syms: join(l for s, tp, to, _, _ in ptrs if s in syms
                                    for l in lemmas(tp, to))
            antonyms = join(l for s, tp, to, sw, tw in ptrs
                            if s == '!' and sw in (0, me) for l in lemmas(tp, to, tw))
            synonyms = join(l for i, l in enumerate(ls, 1)
                            if i != me and l.lower() != key)
            row = [''] * 19
            row[0], row[1], row[2], row[3] = kid, definition, p, synonyms
            row[4], row[6] = rel(('~', '~i')), rel(('@', '@i'))
            row[14], row[15], row[18] = '\n'.join(examples), antonyms, rank
            rows.append(row)

    tmp = path + '.tmp'
    if os.path.exists(tmp):
        os.remove(tmp)
    db = sqlite3.connect(tmp)
    db.execute('PRAGMA journal_mode=OFF')  # throwaway file until the rename
    db.execute('PRAGMA synchronous=OFF')
    with db:  # one transaction
        db.execute('CREATE TABLE keys(_id INTEGER PRIMARY KEY, string TEXT, '
                   'fav INTEGER DEFAULT 0)')
        db.execute('CREATE TABLE history(_id INTEGER PRIMARY KEY AUTOINCREMENT, '
                   'code INTEGER, string TEXT)')
        db.execute('CREATE TABLE description(%s)' % ', '.join(COLUMNS))
        db.executemany('INSERT INTO keys(_id, string) VALUES (?, ?)',
                       enumerate(keys, 1))
        db.executemany('INSERT INTO description VALUES (%s)' % ','.join('?' * 19),
                       rows)
        db.execute('CREATE INDEX description_id ON description(_id)')
    db.close()
    os.replace(tmp, path)
    print('description rows:', len(rows))


def main():
    if len(sys.argv) != 2:
        sys.exit('usage: python3 build-assets.py OUTDIR')
    out = sys.argv[1]
    os.makedirs(out, exist_ok=True)
    start = time.time()
    dic = os.path.join(out, 'dictionary.sqlite')
    if os.path.exists(dic) and os.path.getmtime(dic) > os.path.getmtime(__file__):
        print(dic, 'is up to date')
    else:
        build_dictionary(dic)
    print(dic, os.path.getsize(dic), 'bytes')

    english = os.path.join(out, 'EnglishDB')
    if os.path.exists(english):
        os.remove(english)
    with open(SQL) as f:
        sql = f.read()
    db = sqlite3.connect(english)
    db.executescript(sql)
    db.close()
    print(english, os.path.getsize(english), 'bytes; %.1f s' % (time.time() - start))


if __name__ == '__main__':
    main()
