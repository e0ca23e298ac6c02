<html><head><title>Actions</title></head><body>
<h1>Actions</h1>
<p>What happens when an event occurs: action rules and correlated events.</p>
</body></html>
