<html><head><title>Manage Action Rules</title></head><body>
<h1>Manage Action Rules</h1>
<p>Lists the action rules that send mail, pages or run commands on events; add, copy, modify and remove them.</p>
</body></html>
