<html><head><title>Remove Reports</title></head><body>
<h1>Remove Reports</h1>
<p>Removes configured reports.</p>
</body></html>
