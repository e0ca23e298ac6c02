<html><head><title>Report View</title></head><body>
<h1>Report View</h1>
<p>Shows the archived reports of your archived report group.</p>
</body></html>
