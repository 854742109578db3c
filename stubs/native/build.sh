#!/bin/sh
# Builds the stand-in native libraries that MainActivity loads: game.c into libgame.so, and an
# empty library under each other name. Usage: build.sh <JDK include dir> <output dir>
set -e
src=$(dirname "$0")
mkdir -p "$2"
echo > "$2/empty.c"
for lib in Cocos2dx QtCore QtScript QtNetwork QtSql QtXml QtXmlPatterns QtGui QtDeclarative QtOpenGL \
        android-9 VPlay VPlayGui FlurryPlugin; do
    gcc -shared -fPIC -o "$2/lib$lib.so" "$2/empty.c"
done
gcc -shared -fPIC -I"$1" -I"$1/linux" -o "$2/libgame.so" "$src/game.c"
