<html><head><title>Display Views</title></head><body>
<h1>Display Views</h1>
<p>Lists the views.</p>
</body></html>
