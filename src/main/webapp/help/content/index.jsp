<html><head><title>Web UI Functions</title></head><body>
<h1>Web UI Functions</h1>
<p>Each menu of the web UI and each screen it opens has a help page; choose one in the help contents or search the help.</p>
</body></html>
