<html><head><title>Manage Parameters</title></head><body>
<h1>Manage Parameters</h1>
<p>Sets the parameters (thresholds) of the rules that analyse the collected data.</p>
</body></html>
