<html><head><title>Configure Reports</title></head><body>
<h1>Configure Reports</h1>
<p>Chooses and configures the reports shown for each application.</p>
</body></html>
