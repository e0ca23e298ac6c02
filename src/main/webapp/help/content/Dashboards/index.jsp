<html><head><title>Dashboards</title></head><body>
<h1>Dashboards</h1>
<p>Live views of events, service levels and statistics.</p>
</body></html>
