<html><head><title>Administration</title></head><body>
<h1>Administration</h1>
<p>Administration of the web UI and of the Firenze components: users and roles, licence, components, diagnostics.</p>
</body></html>
