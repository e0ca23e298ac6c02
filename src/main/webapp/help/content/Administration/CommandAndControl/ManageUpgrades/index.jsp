<html><head><title>Manage Upgrades</title></head><body>
<h1>Manage Upgrades</h1>
<p>Lists the upgrades the Application Manager offers and installs them; sets the upgrade settings.</p>
</body></html>
