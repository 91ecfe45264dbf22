#!/usr/bin/env bash
# Team helper: runs tests matching $1 (surefire -Dtest pattern), one build at a time; log in /tmp/team/test-$$.log.
cd "$(dirname "$0")/.." || exit 1
exec 9>/tmp/team/build.lock; flock 9
log=/tmp/team/test-$$.log
mvn -B -o test ${1:+-Dtest="$1"} -Dsurefire.failIfNoSpecifiedTests=false > "$log" 2>&1
rc=$?
grep -E 'Tests run|FAIL|ERROR|Exception|expected|at com.mitanix|at eu.dralania|at com.evrivo' "$log" | head -150
echo "test exit code: $rc (full log: $log)"
