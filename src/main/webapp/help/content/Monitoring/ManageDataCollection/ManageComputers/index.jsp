<html><head><title>Manage Computers</title></head><body>
<h1>Manage Computers</h1>
<p>Lists the monitored computers; modify their attributes or remove them.</p>
</body></html>
