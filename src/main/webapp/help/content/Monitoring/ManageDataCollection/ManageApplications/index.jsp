<html><head><title>Manage Applications</title></head><body>
<h1>Manage Applications</h1>
<p>Lists the applications monitored on each computer with their collection status; add, modify or remove them.</p>
</body></html>
