<html><head><title>Display Data Collection</title></head><body>
<h1>Display Data Collection</h1>
<p>Shows the applications and computers monitored, without changing them.</p>
</body></html>
