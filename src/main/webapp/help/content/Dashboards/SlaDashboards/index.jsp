<html><head><title>SLA Dashboards</title></head><body>
<h1>SLA Dashboards</h1>
<p>Shows the status of service level agreements on dashboards.</p>
</body></html>
