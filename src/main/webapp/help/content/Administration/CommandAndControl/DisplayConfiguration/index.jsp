<html><head><title>Display Configuration</title></head><body>
<h1>Display Configuration</h1>
<p>Shows the configuration properties of a component.</p>
</body></html>
