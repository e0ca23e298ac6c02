<html><head><title>Run SLA Reports</title></head><body>
<h1>Run SLA Reports</h1>
<p>Lists the service level agreement reports and runs one.</p>
</body></html>
