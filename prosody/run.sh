#!/usr/bin/env bash
# Starts or stops the app's chat server: Prosody (Debian's package) on 127.0.0.1 with this folder's
# configuration, in the background.
#   prosody/run.sh start|stop|status
# Settings (environment): PROSODY_PORT (default 5222), PROSODY_DIR (data, log and pid file;
# default ${TMPDIR:-/tmp}/prosody-<port>; accounts stay there between runs).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
PROSODY_PORT="${PROSODY_PORT:-5222}"
PROSODY_DIR="${PROSODY_DIR:-${TMPDIR:-/tmp}/prosody-$PROSODY_PORT}"
pidfile="$PROSODY_DIR/prosody.pid"

running() { [ -s "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; }
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$PROSODY_PORT") 2>/dev/null; }

case "${1:-}" in
start)
  command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
  if running; then echo "prosody already running (pid $(cat "$pidfile")), 127.0.0.1:$PROSODY_PORT"; exit 0; fi
  if listening; then echo "port 127.0.0.1:$PROSODY_PORT is taken by another program; set PROSODY_PORT" >&2; exit 1; fi
  mkdir -p "$PROSODY_DIR/data"
  sed -e "s|@DIR@|$PROSODY_DIR|g" -e "s|@PORT@|$PROSODY_PORT|g" -e "s|@PLUGINS@|$here|g" \
    "$here/prosody.cfg.lua" > "$PROSODY_DIR/prosody.cfg.lua"
  prosody --config "$PROSODY_DIR/prosody.cfg.lua" -D || true
  for _ in $(seq 1 100); do listening && break; sleep 0.1; done
  if ! listening; then
    echo "prosody did not start; see $PROSODY_DIR/prosody.log and prosody.err" >&2
    cat "$PROSODY_DIR/prosody.err" >&2 2>/dev/null || true
    exit 1
  fi
  echo "prosody running (pid $(cat "$pidfile")), 127.0.0.1:$PROSODY_PORT, data in $PROSODY_DIR"
  ;;
stop)
  if running; then
    pid="$(cat "$pidfile")"
    kill "$pid"
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    echo "prosody stopped"
  else
    echo "prosody not running"
  fi
  ;;
status)
  if running; then echo "prosody running (pid $(cat "$pidfile")), 127.0.0.1:$PROSODY_PORT"; else echo "prosody not running"; exit 1; fi
  ;;
*)
  echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
