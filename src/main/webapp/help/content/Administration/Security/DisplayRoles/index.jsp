<html><head><title>Display Roles</title></head><body>
<h1>Display Roles</h1>
<p>Lists the roles and shows the functions, applications and computers each one grants.</p>
</body></html>
