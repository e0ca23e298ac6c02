<html><head><title>Display Logs</title></head><body>
<h1>Display Logs</h1>
<p>Shows the collection log of a component on a computer for a time span, and clears the log.</p>
</body></html>
