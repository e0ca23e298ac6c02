<html><head><title>Manage Archived Report Groups</title></head><body>
<h1>Manage Archived Report Groups</h1>
<p>Lists the archived report groups, which decide the archived reports a user sees; add, modify and remove groups.</p>
</body></html>
