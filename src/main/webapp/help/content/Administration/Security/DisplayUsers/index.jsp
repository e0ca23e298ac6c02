<html><head><title>Display Users</title></head><body>
<h1>Display Users</h1>
<p>Lists the users of the web UI with their role, without changing them.</p>
</body></html>
