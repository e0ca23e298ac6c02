<html><head><title>Run Event Reports</title></head><body>
<h1>Run Event Reports</h1>
<p>Lists the event reports and runs one.</p>
</body></html>
