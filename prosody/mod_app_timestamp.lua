-- Appends the server's time, <timestamp>milliseconds</timestamp>, to the body of every message a
-- local client sends (a message without a body, e.g. a delivery receipt, gets one holding only it).
-- The app reads it back: the receiving side for the message's time, the sender from the receipt.
local now = require "util.time".now;

local function stamp(event)
	local stanza = event.stanza;
	local ts = "<timestamp>" .. string.format("%d", math.floor(now() * 1000)) .. "</timestamp>";
	local body = stanza:get_child("body");
	if body then
		local text = body:get_text() or "";
		for i = #body, 1, -1 do body[i] = nil; end
		body:text(text .. ts);
	else
		stanza:text_tag("body", ts);
	end
end

module:hook("pre-message/bare", stamp, 10);
module:hook("pre-message/full", stamp, 10);
