#!/usr/bin/env bash
# Team helper: compiles the whole tree (one build at a time), log in /tmp/team/compile.log, errors grouped by file.
cd "$(dirname "$0")/.." || exit 1
exec 9>/tmp/team/build.lock; flock 9
mvn -B -o -q test-compile > /tmp/team/compile.log 2>&1 || mvn -B -q test-compile > /tmp/team/compile.log 2>&1
rc=$?
grep -E '^\[ERROR\]|^e: |error:' /tmp/team/compile.log | sed 's#file:///work/main/##; s#/work/main/##' | sort | uniq | head -400
echo "compile exit code: $rc"
