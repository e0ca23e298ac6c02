<html><head><title>Display Archived Report Groups</title></head><body>
<h1>Display Archived Report Groups</h1>
<p>Lists the archived report groups and the reports each one holds.</p>
</body></html>
