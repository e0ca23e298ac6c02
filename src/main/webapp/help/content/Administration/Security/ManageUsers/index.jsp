<html><head><title>Manage Users</title></head><body>
<h1>Manage Users</h1>
<p>Lists the users of the web UI. Add a user with a name, full name, e-mail address, role and archived report group; modify or remove users.</p>
</body></html>
