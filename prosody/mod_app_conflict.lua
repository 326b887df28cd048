-- A second login of an account with a resource already online closes the older session with a
-- plain stream error <conflict/> (no text), before the session manager would close it with a text.
-- The app recognises being logged in elsewhere by exactly "stream:error (conflict)".
local resourceprep = require "util.encodings".stringprep.resourceprep;

module:hook("pre-resource-bind", function (event)
	local session = event.session;
	local user = prosody.hosts[module.host].sessions[session.username];
	local resource = event.resource and resourceprep(event.resource);
	local old = user and resource and user.sessions[resource];
	if old and old ~= session then
		old:close({ condition = "conflict" });
	end
end);
