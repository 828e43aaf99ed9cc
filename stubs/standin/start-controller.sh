#!/bin/bash
# Lays out a program folder for DominoController and starts the controller in its data folder:
#   <folder>/jvm      a Java runtime made with jlink (the controller finds its server program
#                     beside the folder "jvm" in java.home)
#   <folder>/server   the stand-in server program (stubs/standin/server)
#   <folder>/classes, <folder>/lib   the project's classes and its libraries
#   <folder>/data     the data folder (working directory of the controller and the server)
#   <folder>/jconsole the console's launcher (src/main/bin/jconsole)
# Usage: bash stubs/standin/start-controller.sh [port] [folder]     (default 2050, target/prog)
# With CONSOLE=1 the controller also starts its console (it needs a display).
set -e
cd "$(dirname "$0")/../.."
port=${1:-2050}
prog=$(mkdir -p "${2:-target/prog}" && cd "${2:-target/prog}" && pwd)
mvn -B -ntp -q -DskipTests -DbuildDir=target compile dependency:copy-dependencies \
    -DincludeScope=runtime -DoutputDirectory="$prog/lib"
[ -x "$prog/jvm/bin/java" ] || jlink --add-modules java.base,java.desktop,java.xml,java.logging,java.naming,jdk.crypto.ec \
    --no-header-files --no-man-pages --output "$prog/jvm"
rm -rf "$prog/classes" && cp -r target/classes "$prog/classes"
cp stubs/standin/server "$prog/server" && cp src/main/bin/jconsole "$prog/jconsole" && chmod +x "$prog/server" "$prog/jconsole"
mkdir -p "$prog/data" && cd "$prog/data"
exec "$prog/jvm/bin/java" -cp "$prog/classes:$prog/lib/*" lotus.domino.console.DominoController $([ -n "$CONSOLE" ] || echo -c) -ip "127.0.0.1:$port"
