<html><head><title>Manage Tasks</title></head><body>
<h1>Manage Tasks</h1>
<p>Lists the Engine tasks with their status; enable, disable and schedule them.</p>
</body></html>
