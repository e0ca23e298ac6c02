<html><head><title>Display Parameters</title></head><body>
<h1>Display Parameters</h1>
<p>Shows the parameters of the rules that analyse the collected data.</p>
</body></html>
