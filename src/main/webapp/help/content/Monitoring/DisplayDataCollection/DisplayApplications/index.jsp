<html><head><title>Display Applications</title></head><body>
<h1>Display Applications</h1>
<p>Lists the applications monitored on each computer with their collection status.</p>
</body></html>
