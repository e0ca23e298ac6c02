<html><head><title>Diagnostics</title></head><body>
<h1>Diagnostics</h1>
<p>Logs and requests for finding faults in data collection.</p>
</body></html>
