<html><head><title>Report Run</title></head><body>
<h1>Report Run</h1>
<p>Lists the reports and runs one, showing its tables and charts; e-mail or print the result.</p>
</body></html>
