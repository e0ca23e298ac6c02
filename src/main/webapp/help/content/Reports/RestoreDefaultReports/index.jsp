<html><head><title>Restore Default Reports</title></head><body>
<h1>Restore Default Reports</h1>
<p>Restores the default reports of an application.</p>
</body></html>
