<html><head><title>Modify Attributes</title></head><body>
<h1>Modify Attributes</h1>
<p>Sets the attributes of computers, such as location, contact and operating system.</p>
</body></html>
