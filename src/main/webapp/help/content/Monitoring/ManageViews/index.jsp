<html><head><title>Manage Views</title></head><body>
<h1>Manage Views</h1>
<p>Adds, modifies and removes views, which group computers and applications by their attributes.</p>
</body></html>
