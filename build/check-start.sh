#!/bin/bash
# Development check for the start path's import cycle, which does not compile yet:
#   build/check-start.sh NAME [LIST...]
# compiles compile-list.txt + stubs/ + the five ../shared/parts/start-*.txt + build/start-cycle.txt + the given
# lists (Ant patterns under src/main/java) into /tmp/build-NAME and writes the compiler's errors, with paths
# mapped back to src/main/java, to /tmp/build-NAME/errors.txt. With ONLY=1 the start path and
# build/start-cycle.txt are left out, to prove that a list compiles on its own. Files of the part lists that
# build/start-out.txt names stay out (README says why).
name=$1; shift
b=/tmp/build-$name
mkdir -p "$b"
cd "$(dirname "$0")/.."
{
  cat compile-list.txt
  echo 'stubs/**'
  if [ -z "$ONLY" ]; then
    for f in ../shared/parts/start-*.txt; do case $f in *.missing.txt) ;; *) cat "$f";; esac; done |
      grep -v -x -F -f <(grep -v '^#' build/start-out.txt)
    cat build/start-cycle.txt
  fi
  for x in "$@"; do cat "$x"; done
} > "$b/list.txt"
# at most 3 builds at once (memory): wait for a free slot
exec 9>/dev/null
while :; do for i in 1 2 3; do exec 9>/tmp/check-start.slot$i; flock -n 9 && break 2; done; sleep 5; done
MAVEN_OPTS="-Xmx6g -Xss8m" mvn -o -B -q compile -Dbuild.dir="$b" -Dcompile.list="$b/list.txt" > "$b/log.txt" 2>&1
rc=$?
grep -E '^\[ERROR\] /' "$b/log.txt" | sed "s|$b/listed-src/|src/main/java/|g; s|^\[ERROR\] ||" | sort -u > "$b/errors.txt"
echo "rc=$rc errors=$(wc -l < "$b/errors.txt") (see $b/errors.txt, full log $b/log.txt)"
