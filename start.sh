#!/usr/bin/env bash
# Builds the MIDlet and starts it in the MicroEmulator window on the 240x320 large device.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
  --device org/microemu/device/large/device.xml --appclassloader system com.cn.norrilor.SorkuMedia
