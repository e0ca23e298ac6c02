<html><head><title>Help</title></head><body>
<h1>Help</h1>
<p>Help on each screen, search of the help pages and the version of the web UI.</p>
</body></html>
