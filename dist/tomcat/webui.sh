#!/bin/sh
# The web UI as the Application Manager's "Web UI" service: webui.sh start | stop | check.
# start runs the README's web UI start in a session of its own and returns (Tomcat's output goes
# to webapps/webui/log/webui_startup.txt, Maven's to log/webui_mvn.txt here); stop ends that
# session's processes; check exits 1 while they run, 0 otherwise.
cd "$(dirname "$0")" || exit 2
mkdir -p log
pg=$(cat log/webui.pid 2>/dev/null)
case "$1" in
start)
  (cd ../.. && exec setsid mvn -B -DskipTests package cargo:run) >log/webui_mvn.txt 2>&1 </dev/null &
  echo $! >log/webui.pid ;;
stop)
  [ -n "$pg" ] || exit 0
  kill -TERM "-$pg" 2>/dev/null
  i=0
  while kill -0 "-$pg" 2>/dev/null; do
    i=$((i + 1)); [ $i -gt 60 ] && kill -KILL "-$pg"; sleep 1
  done
  rm -f log/webui.pid ;;
check)
  [ -n "$pg" ] && kill -0 "-$pg" 2>/dev/null && exit 1
  exit 0 ;;
esac
