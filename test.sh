#!/usr/bin/env bash
# Builds the app and runs every test on a clean checkout, installing what the build needs.
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null || need+=(aapt)
command -v ffmpeg >/dev/null || need+=(ffmpeg)
command -v node >/dev/null || need+=(nodejs npm)
command -v unzip >/dev/null || need+=(unzip)
command -v zip >/dev/null || need+=(zip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q && apt-get install -y -q "${need[@]}"
fi
[ -d stubs/signin/node_modules ] || npm ci --prefix stubs/signin --no-audit --no-fund
mvn -B test "$@"
