<html><head><title>Command And Control</title></head><body>
<h1>Command And Control</h1>
<p>Status, start and stop, configuration and upgrades of the Firenze components.</p>
</body></html>
