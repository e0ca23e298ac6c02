<html><head><title>Display License</title></head><body>
<h1>Display License</h1>
<p>Shows the licence loaded: its capabilities, licensed computers and solutions.</p>
</body></html>
