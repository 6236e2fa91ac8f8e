#!/usr/bin/env bash
# Builds the MIDlet, starts the comic server stand-in (stubs/) on a free loopback port, and opens the
# MicroEmulator window on the 240x320 large device with the HTTP proxy setting pointing at the stand-in.
# The stand-in stops when the window closes; it keeps its accounts in target/accounts.txt for the next start.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
rm -f target/stub.port
java stubs/ComicServer.java 0 stubs/catalog.txt target/accounts.txt > target/stub.port &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
until [ -s target/stub.port ]; do
  kill -0 $stub 2>/dev/null || { echo "the comic server stand-in did not start" >&2; exit 1; }
  sleep 0.2
done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$(head -n 1 target/stub.port)" \
  -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
  --device org/microemu/device/large/device.xml --appclassloader system com.cn.norrilor.SorkuMedia
