#!/usr/bin/env bash
# The start: runs the stub portal server (stubs/) on 127.0.0.1:8080, opens the launcher activity in
# Robolectric against it, prints what the screen shows and writes target/screenshot.png.
set -eu
cd "$(dirname "$0")/.."
java stubs/PortalStubServer.java 8080 > "${TMPDIR:-/tmp}/portal-stub-server.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
i=0; until (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; do i=$((i+1)); [ $i -lt 100 ] || { cat "${TMPDIR:-/tmp}/portal-stub-server.log"; exit 1; }; sleep 0.3; done
mvn -q -B test-compile exec:exec@launch -Dportal.baseUrl=http://127.0.0.1:8080
