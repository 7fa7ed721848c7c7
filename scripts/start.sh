#!/usr/bin/env bash
# The README's start command: starts the API stub from stubs/ on PORT (default 8080), then
# launches MainActivity under Robolectric (test AppStart) pointed at it, printing its first screen.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8080}
python3 stubs/api_server.py "$port" &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q test -Dtest=AppStart -Dxywxbs.api.url="http://localhost:$port"
