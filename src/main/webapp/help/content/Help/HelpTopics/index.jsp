<html><head><title>Help Topics</title></head><body>
<h1>Help Topics</h1>
<p>The help contents: a page per screen, and a search over all help pages.</p>
</body></html>
