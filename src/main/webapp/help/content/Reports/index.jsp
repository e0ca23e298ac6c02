<html><head><title>Reports</title></head><body>
<h1>Reports</h1>
<p>Reports on the collected data: view archived reports, run, configure, remove, restore and schedule reports.</p>
</body></html>
