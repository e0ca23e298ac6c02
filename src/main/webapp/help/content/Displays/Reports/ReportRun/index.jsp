<html><head><title>Run Reports</title></head><body>
<h1>Run Reports</h1>
<p>Lists the reports and runs one, showing its tables and charts; e-mail or print the result.</p>
</body></html>
