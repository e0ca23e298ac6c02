<html><head><title>Display Computers</title></head><body>
<h1>Display Computers</h1>
<p>Lists the monitored computers and their attributes.</p>
</body></html>
