<html><head><title>Submit Request</title></head><body>
<h1>Submit Request</h1>
<p>Sends a request in XML to a component and shows its answer (administrators only).</p>
</body></html>
