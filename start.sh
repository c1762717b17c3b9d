#!/usr/bin/env bash
# Starts the stand-ins from stubs/ on this machine, launches MainActivity under Robolectric with the app's
# settings pointed at them, and writes what the screen shows to target/screen.txt and target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
./test.sh -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
echo "screen: $(pwd)/target/screen.txt $(pwd)/target/screen.png"
