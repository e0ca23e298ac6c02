<html><head><title>Startup Shutdown</title></head><body>
<h1>Startup Shutdown</h1>
<p>Starts, stops and restarts the Firenze components through the Application Manager.</p>
</body></html>
