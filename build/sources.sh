#!/bin/sh
# generate-sources step: copies src/main/java into target/src-main, less the sources named in
# build/excluded-sources.txt (paths under src/main/java, one a line; a folder ends in /; # comments).
# Those are sources that don't compile yet: the list only shrinks.
set -eu
B=$(cd "${1:-.}" && pwd); O=$B/target/src-main
rm -rf $O; mkdir -p $O
cp -a $B/src/main/java/. $O/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' $B/build/excluded-sources.txt | while read -r p; do
  rm -rf "$O/$p"
done
