#!/usr/bin/env bash
# The start command: builds, starts the stand-in site (stubs/SiteServer.java) on a free localhost
# port, launches MainActivity under Robolectric with the domain config pointed at it, passes the
# first start's permission screen, prints the visible texts of Home and writes target/home.png,
# then stops the site.
set -euo pipefail
cd "$(dirname "$0")"
PORT=$(python3 -c 'import socket; s = socket.socket(); s.bind(("localhost", 0)); print(s.getsockname()[1])')
java stubs/SiteServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/localhost/"$PORT") 2>/dev/null; do sleep 0.2; done
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Ddomain.config.url="http://localhost:$PORT"
