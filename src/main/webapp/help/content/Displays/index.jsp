<html><head><title>Displays</title></head><body>
<h1>Displays</h1>
<p>Running the reports of each kind.</p>
</body></html>
