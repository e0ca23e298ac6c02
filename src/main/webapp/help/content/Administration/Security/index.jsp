<html><head><title>Security</title></head><body>
<h1>Security</h1>
<p>Who may log in to the web UI and what each user may do: users, roles and archived report groups.</p>
</body></html>
