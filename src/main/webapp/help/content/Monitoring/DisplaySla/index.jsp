<html><head><title>Display SLA</title></head><body>
<h1>Display SLA</h1>
<p>Lists the service level agreements and their status.</p>
</body></html>
