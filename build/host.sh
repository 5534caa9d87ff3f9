#!/usr/bin/env bash
# Starts the app the way a phone would, on its host: compiles the tests, writes the test class path,
# then runs HostLauncher (the replacement school server on the sample data, and the app under
# Robolectric) with the steps given as arguments. Screenshots go to <build dir>/host/.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=${BUILD_DIR:-target}
[ -n "${HOST_SKIP_BUILD:-}" ] || mvn ${MAVEN_FLAGS:-} -q -B -DbuildDir="$dir" test-compile dependency:build-classpath \
  -Dmdep.outputFile="$dir/test-classpath.txt"
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=src/test/hosts \
  -Dhost.out="$dir/host" ${HOST_OPTS:-} \
  -cp "$dir/test-classes:$dir/classes:$(cat "$dir/test-classpath.txt")" \
  com.talsarel.schoollive.host.HostLauncher "$@"
