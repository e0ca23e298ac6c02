<html><head><title>Display Action Rules</title></head><body>
<h1>Display Action Rules</h1>
<p>Lists the action rules.</p>
</body></html>
