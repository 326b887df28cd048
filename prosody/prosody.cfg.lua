-- Prosody (Debian's package) as the app's chat server, for tests and the start command.
-- prosody/run.sh writes this file into PROSODY_DIR with @DIR@ (data, log, pid), @PORT@ and @PLUGINS@
-- (this folder, for the two modules) filled in, and starts Prosody with it.
-- One local virtual host: the XMPP domain the app addresses everyone with (user@chatserver.example/DAB);
-- the app connects to 127.0.0.1 at the port the stand-in server's getIpandPort hands out.

plugin_paths = { "@PLUGINS@" }
data_path = "@DIR@/data"
pidfile = "@DIR@/prosody.pid"
certificates = "@DIR@"
log = { info = "@DIR@/prosody.log"; error = "@DIR@/prosody.err" }
run_as_root = true

interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "ping"; "register"; "posix";
	"app_timestamp";  -- the server's <timestamp> at the end of every message body
	"app_conflict";   -- a second login with the same resource closes the first with a plain <conflict/>
}
modules_disabled = { "s2s"; "s2s_auth_certs" }

-- The app's Smack 4.0.7 client: no TLS here, SASL PLAIN over the plain local connection.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

-- The stand-in server makes the chat account by in-band registration when an app account registers.
allow_registration = true

VirtualHost "chatserver.example"
