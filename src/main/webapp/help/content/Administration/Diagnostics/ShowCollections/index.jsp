<html><head><title>Show Collections</title></head><body>
<h1>Show Collections</h1>
<p>Lists the data collections registered with the Consolidator and registers them again.</p>
</body></html>
