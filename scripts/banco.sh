#!/bin/bash
# Installs Firebird 3 from Debian's packages when it is missing, sets it up for this program
# (loopback only, legacy authentication for Jaybird 2.2, SYSDBA / masterkey), starts it and
# creates the databases named on the command line (default: almoxarifado) from the shipped
# schema and first rows. An existing database of that name is dropped and made again.
set -e
cd "$(dirname "$0")/.."
DADOS=/var/lib/firebird/3.0/data
CONF=/etc/firebird/3.0/firebird.conf
SENHA=masterkey

if ! command -v isql-fb >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q firebird3.0-server
fi
if ! grep -q '^AuthServer = Legacy_Auth' "$CONF"; then
    printf '\n# almoxarifado: Jaybird 2.2 needs the legacy authentication\nAuthServer = Legacy_Auth, Srp\nUserManager = Legacy_UserManager, Srp\nWireCrypt = Enabled\nRemoteBindAddress = localhost\n' >> "$CONF"
    /etc/init.d/firebird3.0 stop >/dev/null 2>&1 || true
    echo "create or alter user SYSDBA password '$SENHA' using plugin Legacy_UserManager; commit;" \
        | isql-fb -q -user SYSDBA /var/lib/firebird/3.0/system/security3.fdb
fi
(exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null || /etc/init.d/firebird3.0 start >/dev/null 2>&1 || true
for i in $(seq 1 30); do
    (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break
    sleep 1
done

for nome in ${@:-almoxarifado}; do
    arquivo="$DADOS/$nome.fdb"
    if [ -f "$arquivo" ]; then
        echo "drop database;" | isql-fb -q -user SYSDBA -password "$SENHA" "localhost:$arquivo"
    fi
    {
        echo "create database 'localhost:$arquivo' user 'SYSDBA' password '$SENHA' default character set UTF8;"
        cat src/main/resources/db/schema.sql src/main/resources/db/dados-iniciais.sql
        echo "commit;"
    } | isql-fb -q -bail -ch UTF8
    echo "banco $arquivo criado"
done
