#!/usr/bin/env bash
# Starts the LDAP server that LDAPDirectory stores profiles in: UnboundID's in-memory directory
# server tool on localhost (port $LDAP_PORT, default 10389), base DN dc=ibmbase,dc=com, bind user
# uid=admin,ou=system with password $LDAP_PASSWORD (default secret). Its pid goes to /tmp/sysx-ldap.pid;
# while that process runs, a second start does nothing.
set -euo pipefail
V=7.0.3
PORT=${LDAP_PORT:-10389}
[ -f /tmp/sysx-ldap.pid ] && kill -0 "$(cat /tmp/sysx-ldap.pid)" 2>/dev/null && exit 0
JAR=~/.m2/repository/com/unboundid/unboundid-ldapsdk/$V/unboundid-ldapsdk-$V.jar
[ -f "$JAR" ] || mvn -B -q dependency:get -Dartifact=com.unboundid:unboundid-ldapsdk:$V
java -cp "$JAR" com.unboundid.ldap.listener.InMemoryDirectoryServerTool --port "$PORT" \
  --baseDN dc=ibmbase,dc=com --ldifFile "$(dirname "$0")/base.ldif" \
  --additionalBindDN uid=admin,ou=system --additionalBindPassword "${LDAP_PASSWORD:-secret}" \
  > /tmp/sysx-ldap.log 2>&1 &
echo $! > /tmp/sysx-ldap.pid
for i in $(seq 1 60); do
  grep -q "Listening for client connections" /tmp/sysx-ldap.log && exit 0
  kill -0 "$(cat /tmp/sysx-ldap.pid)" 2>/dev/null || { cat /tmp/sysx-ldap.log; exit 1; }
  sleep 0.5
done
cat /tmp/sysx-ldap.log; exit 1
