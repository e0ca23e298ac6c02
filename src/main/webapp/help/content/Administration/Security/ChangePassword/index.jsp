<html><head><title>Change Password</title></head><body>
<h1>Change Password</h1>
<p>Changes your own password and password hint.</p>
</body></html>
