<html><head><title>Manage Data Collection</title></head><body>
<h1>Manage Data Collection</h1>
<p>Adds, modifies and removes the applications monitored on each computer.</p>
</body></html>
