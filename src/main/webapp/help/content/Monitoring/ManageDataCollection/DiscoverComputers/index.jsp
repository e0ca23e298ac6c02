<html><head><title>Discover Computers</title></head><body>
<h1>Discover Computers</h1>
<p>Finds computers in an address range by SNMP and ping and adds them for monitoring.</p>
</body></html>
