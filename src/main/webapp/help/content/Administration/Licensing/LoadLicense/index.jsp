<html><head><title>Load License</title></head><body>
<h1>Load License</h1>
<p>Uploads a licence file and installs it for the web UI and the components.</p>
</body></html>
