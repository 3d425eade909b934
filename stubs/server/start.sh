#!/usr/bin/env bash
# Starts the backend replacement (server.BackendServer) in the background and waits until it
# answers: gRPC on 127.0.0.1:8080, HTTP on 80, HTTPS on 443. Run from the repository root; the
# log goes to target/backend.log, the process id to target/backend.pid.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
# a copy of the classes, so that a later build does not rewrite them under the running server
rm -rf target/backend-classes && cp -r target/classes target/backend-classes
java -Djdk.net.hosts.file=stubs/server/hosts -cp "target/backend-classes:$(cat target/cp.txt)" server.BackendServer \
  > target/backend.log 2>&1 &
echo $! > target/backend.pid
for _ in $(seq 1 120); do
  kill -0 "$(cat target/backend.pid)" 2>/dev/null || { cat target/backend.log >&2; exit 1; }
  if grep -q "^backend on " target/backend.log; then
    echo "backend replacement running (pid $(cat target/backend.pid)), log target/backend.log"
    exit 0
  fi
  sleep 1
done
echo "backend replacement did not answer" >&2
cat target/backend.log >&2
exit 1
