<html><head><title>Monitoring</title></head><body>
<h1>Monitoring</h1>
<p>What is monitored: applications on computers, parameters, tasks, service level agreements, schedules and views.</p>
</body></html>
