<html><head><title>About</title></head><body>
<h1>About</h1>
<p>Shows the version and build of the web UI.</p>
</body></html>
