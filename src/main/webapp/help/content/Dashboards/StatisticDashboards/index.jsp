<html><head><title>Statistic Dashboards</title></head><body>
<h1>Statistic Dashboards</h1>
<p>Shows collected statistics as charts on dashboards.</p>
</body></html>
