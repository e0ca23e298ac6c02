<html><head><title>Event Run Group</title></head><body>
<h1>Event Run Group</h1>
<p>Opens the event monitor: the current events, filtered and sorted, with their details.</p>
</body></html>
