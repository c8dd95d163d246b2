#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it on this machine and
# creates the databases and the user that the settings name. Safe to run again.
set -euo pipefail
DB_USER=${BPMX_DB_USER:-bpmx}
DB_PASS=${BPMX_DB_PASSWORD:-bpmx}
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server >/dev/null
fi
mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
if ! mariadb-admin ping --silent 2>/dev/null; then
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 \
      --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
      --lower-case-table-names=1 --max-connections=500 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb-admin ping --silent
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS bpmx DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS bpmx_db2 DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS bpmx_db3 DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASS}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASS}';
GRANT ALL PRIVILEGES ON \`bpmx%\`.* TO '${DB_USER}'@'localhost';
GRANT ALL PRIVILEGES ON \`bpmx%\`.* TO '${DB_USER}'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is up: databases bpmx, bpmx_db2, bpmx_db3; user ${DB_USER}"
