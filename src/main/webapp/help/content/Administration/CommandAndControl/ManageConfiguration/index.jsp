<html><head><title>Manage Configuration</title></head><body>
<h1>Manage Configuration</h1>
<p>Changes the configuration properties of a component and saves them to it.</p>
</body></html>
