#!/usr/bin/env bash
# Runs a command with the stub servers up: builds them, makes their self-signed certificate and the
# trust store the app's JVM is given, starts them on ports 80 and 443, runs the command, stops them.
# Usage: stubs/with-servers.sh mvn -B test
# STUB_IP (default 127.0.0.1) picks the loopback address they listen on, so that runs can go side by side.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/stubs
ip=${STUB_IP:-127.0.0.1}
mkdir -p $out/classes
sed "/localhost/!s/^127\.0\.0\.1 /$ip /" stubs/hosts > $out/hosts
javac -d $out/classes stubs/server/*.java
if [ ! -f $out/truststore.jks ]; then
	names=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
	keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub servers" \
		-ext "san=$names" -keystore $out/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
	keytool -exportcert -rfc -alias stubs -keystore $out/server.p12 -storepass changeit -file $out/server.crt
	keytool -importcert -noprompt -alias stubs -file $out/server.crt -keystore $out/truststore.jks -storepass changeit
fi
java -cp $out/classes StubServer stubs/data $out/server.p12 changeit $ip > $out/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for i in $(seq 50); do grep -q listening $out/server.log 2>/dev/null && break; kill -0 $server || { cat $out/server.log; exit 1; }; sleep 0.2; done
"$@"
