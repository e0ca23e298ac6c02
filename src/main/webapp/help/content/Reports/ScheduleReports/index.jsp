<html><head><title>Schedule Reports</title></head><body>
<h1>Schedule Reports</h1>
<p>Schedules reports to run, be archived and mailed.</p>
</body></html>
