<html><head><title>Display Correlated Events</title></head><body>
<h1>Display Correlated Events</h1>
<p>Lists the correlated events.</p>
</body></html>
