<html><head><title>Licensing</title></head><body>
<h1>Licensing</h1>
<p>The licence of this installation: what it allows and how to load a new licence file.</p>
</body></html>
