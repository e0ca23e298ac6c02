<html><head><title>Display Status</title></head><body>
<h1>Display Status</h1>
<p>Shows whether the Statistics Server, Consolidator, Engine, Application Manager and web UI answer, with their status details.</p>
</body></html>
