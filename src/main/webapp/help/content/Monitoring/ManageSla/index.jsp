<html><head><title>Manage SLA</title></head><body>
<h1>Manage SLA</h1>
<p>Adds, modifies and removes service level agreements and schedules their maintenance.</p>
</body></html>
