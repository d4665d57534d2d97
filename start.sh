#!/bin/bash
# Starts the app: builds it, starts the stub server on 127.0.0.1:8090 (App.jiekou's setting) as a process
# of its own, then runs the manifest's launcher under Robolectric (src/test/.../Qidong.java), which prints
# each screen reached with its visible text and saves a PNG of the last one to target/qidong.png.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" stubserver.StubServer 8090 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B surefire:test -Dtest=Qidong
