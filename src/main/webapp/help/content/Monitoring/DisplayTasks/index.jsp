<html><head><title>Display Tasks</title></head><body>
<h1>Display Tasks</h1>
<p>Lists the Engine tasks with their status.</p>
</body></html>
