<html><head><title>Manage Correlated Events</title></head><body>
<h1>Manage Correlated Events</h1>
<p>Lists the correlated events, which raise an event from a combination of others; add, copy, modify and remove them.</p>
</body></html>
