<html><head><title>Display Schedule</title></head><body>
<h1>Display Schedule</h1>
<p>Lists the schedules.</p>
</body></html>
