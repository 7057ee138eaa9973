#!/usr/bin/env bash
# Starts the app under Robolectric, as a phone would, against the stub server and its data folder
# (the argument; stubs/data when none is given). Commands come one a line on standard input.
set -e
data=$(realpath "${1:-$(dirname "$0")/stubs/data}")
cd "$(dirname "$0")"
if [ ! -f target/test-classes/com/mivinor/latestphoto/Launcher.class ] || [ ! -f target/test-classpath.txt ]; then
  mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt < /dev/null >&2
fi
exec java -Djdk.net.hosts.file=stubs/hosts -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.mivinor.latestphoto.Launcher "$data"
