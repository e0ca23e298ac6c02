<html><head><title>Manage Roles</title></head><body>
<h1>Manage Roles</h1>
<p>Lists the roles. A role grants or denies web UI functions, applications and computers; add, modify and remove roles.</p>
</body></html>
