<html><head><title>Manage Schedule</title></head><body>
<h1>Manage Schedule</h1>
<p>Adds, modifies and removes the schedules used by tasks and service level agreements.</p>
</body></html>
