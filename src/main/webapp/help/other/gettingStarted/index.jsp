<html><head><title>Getting Started</title></head><body>
<h1>Getting Started</h1>
<p>Log in, then choose a screen from the menus at the top of each page. The Help menu opens these pages; Help Topics lists a page per screen and searches them.</p>
</body></html>
