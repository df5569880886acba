#!/usr/bin/env bash
# The device's stand-in: builds the app, then starts the server stand-in and the app at its launcher under
# Robolectric, reading typed commands from standard input: printf 'show\nquit\n' | bash stubs/device/start.sh
set -e
cd "$(dirname "$0")/../.."
P=$(pwd)
mvn -q -DskipTests test-compile </dev/null >&2
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file="$P/stubs/hosts" -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" org.junit.runner.JUnitCore standin.device.Phone
