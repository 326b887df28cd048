#!/usr/bin/env bash
# The README's start command: runs the backend stand-in (stubs/server) and the chat server (Prosody,
# prosody/run.sh), then the app in Robolectric from the manifest's launcher through the consent, the
# guide and the login (new device: the SMS code the stand-in keeps) to MainActivity's five tabs
# (src/test/java/com/ralrimex/StartApp.java). Each screen's visible texts are printed and a PNG of
# it is saved under target/screens/.
#   ./start.sh
# Settings (environment): STANDIN_PORT (default 18080), PROSODY_PORT (default 15222, as .ci/run;
# 5222 may be taken by the Prosody service the package starts), BUILD_DIR
# (default target), POM (default pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
STANDIN_PORT="${STANDIN_PORT:-18080}"
export PROSODY_PORT="${PROSODY_PORT:-15222}"
BUILD_DIR="$(mkdir -p "${BUILD_DIR:-target}" && cd "${BUILD_DIR:-target}" && pwd)"
POM="${POM:-pom.xml}"
MVN=(mvn -q -B -f "$POM" -Dbuild.dir="$BUILD_DIR")
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo

echo "== building"
"${MVN[@]}" -DskipTests test-compile

echo "== chat server (Prosody) on 127.0.0.1:$PROSODY_PORT"
if ! command -v prosody >/dev/null; then
  $SUDO apt-get update -qq && $SUDO DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
fi
started_prosody=""
if ! prosody/run.sh status >/dev/null 2>&1; then
  prosody/run.sh start
  started_prosody=yes
fi

echo "== backend stand-in on 127.0.0.1:$STANDIN_PORT"
data="$BUILD_DIR/standin-data"
rm -rf "$data"
java -Dbackend.persist=false -Dbackend.xmpp.port="$PROSODY_PORT" -Dbackend.xmpp.domain=chatserver.example \
  -cp "$BUILD_DIR/classes" server.BackendServer "$STANDIN_PORT" "$data" &
standin=$!
cleanup() {
  kill "$standin" 2>/dev/null || true
  if [ -n "$started_prosody" ]; then prosody/run.sh stop || true; fi
}
trap cleanup EXIT
for _ in $(seq 1 100); do (exec 3<>"/dev/tcp/127.0.0.1/$STANDIN_PORT") 2>/dev/null && break; sleep 0.1; done

echo "== the app (Robolectric), from the launcher to the main screen"
"${MVN[@]}" surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstandin.url="http://127.0.0.1:$STANDIN_PORT" -Dscreens.dir="$BUILD_DIR/screens" \
  -Dsurefire.printSummary=false -DtrimStackTrace=true
echo "== screens: $BUILD_DIR/screens"
