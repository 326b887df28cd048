/*
 * Wraps one Smack XMPP TCP connection as a process-wide singleton. create stores the account and
 * password in static fields and returns the single instance, and prepare must run before connect
 * and login because it reads the server address, closes any previous connection and builds a new
 * one. connect and login catch library exceptions and return false, leaving text in errorMessage
 * and a code in errorCode for the caller. A successful login hands the connection to
 * XmppSessionManager, and the inner ConnectionEvents listener reacts to closed connections by
 * logging out or asking LoginManager to log in again.
 */
package com.ralrimex.workgroup.im.xmpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.DeviceInfo;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppPortUtils;

import java.io.IOException;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.NetUtil;
import org.jivesoftware.smackx.caps.EntityCapsManager;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;

/**
 * XMPPConnectionAdapter is the connection manager responsible for handling XMPP
 * connections. It exposes a simple API to connect() and disconnect()
 * connections.
 */
public class XmppConnectionAdapter  {
	
    /**
     * Created on the first create call and reused afterwards; getInstance returns null until then.
     */
    private static XmppConnectionAdapter instance ;
    private SharedPreferences preferences ;
    /**
     * Static credentials shared by every caller, replaced on each create call and, when account is
     * empty at login, reloaded by initPreferences.
     */
    private static String password ;
    private static String account ;
    /**
     * A single listener object, so removeListener and disconnect detach exactly the one that
     * connect attached.
     */
    private final ConnectionEvents listener = new ConnectionEvents();
    private String host ;
    private int port ;
    private ConnectionConfiguration connectionConfig ;
    private String errorMessage ;
    /**
     * 0 after prepare, 1 when login fails with SaslException, 2 when an XMPPException's text
     * contains SASLErrorException; connect failures leave it unchanged.
     */
    private int errorCode ;
    /**
     * Stays null until prepare runs; connect, login and isAuthenticated dereference it, so calling
     * them first throws NullPointerException.
     */
    private XMPPConnection connection = null ;
    
    /**
     * The credentials are overwritten even when the instance already exists, so the latest create
     * decides which account login uses.
     */
    public static XmppConnectionAdapter create(String account,String password  ) {
    	XmppConnectionAdapter.account = account ;
    	XmppConnectionAdapter.password = password;
    	if(instance == null)
    	instance =  new XmppConnectionAdapter();
    	return instance ;
    }
    
    public static XmppConnectionAdapter getInstance(){
    	return instance ;
    }
    
    
    public void prepare() {
        configureConnection();
    }

   
    /**
     * An existing live connection returns true at once without adding the listener again. Every
     * failure returns false, with the exception text in errorMessage for LoginTask to read.
     */
    public boolean connect() throws RemoteException {
    	
        if (connection.isConnected()) {
        	LogUtils.writeToFile("xmpp","connect connect isConnected"); 
            return true;
        }

        try {
        	LogUtils.writeToFile("xmpp","start connect");
            connection.connect();
            // The listener is attached only after connect returns, so it observes closures of an
            // established connection only.
            connection.addConnectionListener(listener);
            LogUtils.writeToFile("xmpp","connect done"); 

            return true;
        } catch (XMPPException e) {
            Log.d("XMPPConnectionAdapter", "Error while connecting", e);
            LogUtils.writeToFile("xmpp","Error while connecting"+e.toString());
            try {
                errorMessage = e.getMessage() ;
            }catch(NullPointerException e1){
            	if(!"".equals(e.getMessage()))
            	errorMessage = e.getMessage();
            	else
            		errorMessage = e.toString();
            }
           
        } catch (SmackException e) {
            Log.d("XMPPConnectionAdapter", "XmppConnectionAdapter connect SmackException", e);
            LogUtils.writeToFile("xmpp","Error while SmackException"+e.toString());
            errorMessage = e.toString();
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("XMPPConnectionAdapter", "XmppConnectionAdapter connect  IOException", e);
            LogUtils.writeToFile("xmpp","Error while IOException"+e.toString());
            errorMessage = e.toString();
            e.printStackTrace();
        }catch (Exception e) {
            Log.d("XMPPConnectionAdapter", "XmppConnectionAdapter connect  Exception", e);
            LogUtils.writeToFile("xmpp","Error while Exception"+e.toString());
            errorMessage = e.toString();
            e.printStackTrace();
        	
        }
        return false;
    }
    
    /* 移除监听器 */
    public void removeListener() {
    	
    	// Detaching ConnectionEvents stops later closures of this connection from triggering
    	// logout or re-login handling.
    	LogUtils.writeToFile("xmpp","移除connecLisenter");
        if (connection != null && listener != null) {
            connection.removeConnectionListener(listener);
        }
    }

    /**
     * The server address is read first because the configuration is built from host and port. The
     * listener is removed before the old connection is disconnected, so that deliberate close does
     * not reach ConnectionEvents and start a re-login.
     */
    private void configureConnection() {

        loadServerAddress();
        connectionConfig = new ConnectionConfiguration(host, port, "chatserver.example");
        connectionConfig
                .setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        connectionConfig.setDebuggerEnabled(ImSession.isReady());
        // No initial presence is sent and the library's automatic reconnection is off; recovery
        // after a drop goes through ConnectionEvents and LoginManager instead.
        connectionConfig.setSendPresence(false);
        connectionConfig.setReconnectionAllowed(false);
        connectionConfig.setCompressionEnabled(false);
        removeListener();

        if (connection != null && connection.isConnected()) {
            try {
                connection.disconnect();
            } catch (org.jivesoftware.smack.SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }

        connection = new XMPPTCPConnection(connectionConfig);
        // Replies to sent packets are awaited for 10000 ms before the library gives up.
        connection.setPacketReplyTimeout(10000);
        // Cleared here so a code from an earlier attempt does not carry over to this connection.
        errorCode = 0;
    }

    /**
     * Parses the xmpp_port preference as host:port. The default address is used when the value is
     * empty, has no colon, or has a host part shorter than five characters: "abcd:5223" falls back
     * because "abcd" has length 4, while "example.org:5223" gives host example.org and port 5223.
     * A non-numeric port makes Integer.valueOf throw NumberFormatException.
     */
    private void loadServerAddress() {

		String strXmppPort = "";
		strXmppPort = PreferenceStore.getString2("xmpp_port");
		if (TextUtils.isEmpty(strXmppPort)) {

			host = "203.0.113.10";
			port = 5222;
		} else if(strXmppPort.contains(":")){
			String[] strarr = strXmppPort.split(":");
			if (strarr[0].length() < 5) {

				host = "203.0.113.10";
				port = 5222;
			} else {
				host = strarr[0];
				port = Integer.valueOf(strarr[1]);
			}
		} else {

			host = "203.0.113.10";
			port = 5222;
		}
		Log.e("XMPPConnectionAdapter", host + port);
		LogUtils.writeToFile("xmpp","getXmppPort，Service="+host+",Port="+port);
	}

    /**
     * Fills account and password from the stored values, using an empty string when none is
     * stored, and re-reads host and port.
     */
    private void initPreferences() {
    	
    	preferences  = PreferenceManager.getDefaultSharedPreferences(ImSession.getAppContext()) ;
    	account      = PreferenceStore.getStringOrDefault("account_username","") ;
    	password     = PreferenceStore.getStringOrDefault("account_password","") ;
        loadServerAddress();
       
    	
        Log.d("XMPPConnectionAdapter", "ONCREATE");
    }
    
   
    /**
     * Returns true when already authenticated and false when not connected, so connect must have
     * succeeded first. Service discovery features are registered before authentication. An empty
     * password returns false without setting errorCode or errorMessage.
     */
    public boolean login() throws RemoteException {
        
        if (connection.isAuthenticated()) {
        	LogUtils.writeToFile("xmpp","login,connect isAuthenticated ");
            return true;
        }else if (!connection.isConnected()) {
        	LogUtils.writeToFile("xmpp","login,connect is not connect");
            return false;
        }

        try {
            configureServiceDiscovery();
            
            if(TextUtils.isEmpty(account)){
           	    initPreferences();
            }
            if(TextUtils.isEmpty(password))
            	return false ;

            // The resource is ImAccountConfig.defaultAccount with every slash removed, so a value
            // of "a/b" becomes "ab".
            connection.login(account, password, ImAccountConfig.defaultAccount.replace("/", ""));
            LogUtils.writeToFile("xmpp","login,username="+account+",password=***,Resource="+ImAccountConfig.defaultAccount.replace("/", ""));
            Log.d("XMPPConnectionAdapter", "ServiceName---->"+connection.getServiceName());
            Log.d("XMPPConnectionAdapter", "Host---->"+connection.getHost());
            Log.d("XMPPConnectionAdapter", "Port---->"+connection.getPort());
            Log.d("XMPPConnectionAdapter", "User---->"+connection.getUser());
            onLoginSuccess();
            return true;

        } catch (SaslException e) {
            // Rejected credentials: the stored password is removed, the user is logged out and
            // pendingLogin is cleared, so no automatic retry reuses the rejected password.
            errorCode = 1; 
            final Context context = ImSession.getAppContext();
            removeListener();
            PreferenceStore.removeValue("account_password");
            LoginManager.getInstance(context).logout();
            LoginManager.pendingLogin = false; 
            // Posted to the main looper so that stateIntent, tagged login=passnull, is started
            // from the UI thread; nothing is shown if no stateIntent is configured.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                
                @Override
                public void run() {
                    if (ImSession.getXmppConfig().stateIntent != null) {
                    	Intent intent = ImSession.getXmppConfig().stateIntent;
                    	intent.putExtra("login", "passnull");
                    	context.startActivity(intent);
                    }
                }
            });
            
            
            LogUtils.writeToFile("xmpp","密码为空，重新验证密码");
            Log.e("XMPPConnectionAdapter", "Error login SaslException", e);
            LogUtils.writeToFile("xmpp","Error login SaslException"+e.toString());
            e.printStackTrace();
        } catch (SmackException e) {
        	Log.e("XMPPConnectionAdapter", "Error login SmackException", e);
            		LogUtils.writeToFile("xmpp","Error login SmackException"+e.toString());
            		e.printStackTrace();
        } catch (IOException e) {
        	Log.e("XMPPConnectionAdapter", "Error login IOException", e);
        	LogUtils.writeToFile("xmpp","Error login IOException"+e.toString());
        	e.printStackTrace();
        }
          catch (XMPPException e) {
        	// The SASL case is recognised only by matching the exception's string form.
        	if(e.toString().contains("SASLErrorException"))
        		errorCode = 2;
        	
        	LogUtils.writeToFile("xmpp","Error login XMPPException"+e.toString());
            Log.e("XMPPConnectionAdapter", "Error while connecting", e);

        }

        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Replaces the XmppSessionManager singleton with a fresh one bound to this connection. A
     * failure in initManagers is only logged, so login still returns true.
     */
    public void onLoginSuccess() {

        XmppSessionManager.clearInstance();
        XmppSessionManager manager = XmppSessionManager.getInstance();
        manager.setConnection(connection);
        ImSession.setMessageListenerEnabled(true);
        try {
            manager.initManagers();
        } catch (XMPPException e) {
            e.printStackTrace();
            Log.e("XMPPConnectionAdapter", e + "");
        }
        // The configured packet listener receives only IQ packets of type RESULT.
        if (ImSession.getXmppConfig().packetListener != null)
            connection.addPacketListener(ImSession.getXmppConfig().packetListener ,
                    new IQTypeFilter(IQ.Type.RESULT
                            ));
    }

    /**
     * The listener is removed before disconnecting so a deliberate logout does not trigger
     * re-login. Returns true in every case, including when there was nothing to disconnect or an
     * exception was caught.
     */
    public boolean disconnect() {
        if (connection != null && connection.isConnected()) {
            try {
                connection.removeConnectionListener(listener);
                connection.disconnect();
                if (ImSession.getXmppConfig().packetListener != null)
                	connection.removePacketListener(ImSession.getXmppConfig().packetListener);
            } catch (org.jivesoftware.smack.SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public boolean isAuthenticated() {
        return connection.isAuthenticated();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Registers the advertised protocol features under an identity named after the resource, then
     * enables entity capabilities so other clients can learn the feature set from presence.
     */
    private void configureServiceDiscovery() {
        ServiceDiscoveryManager serviceDiscoveryManager = ServiceDiscoveryManager
                .getInstanceFor(connection);

        if (serviceDiscoveryManager == null) {

            serviceDiscoveryManager = ServiceDiscoveryManager
                    .getInstanceFor(connection);
        }

        ServiceDiscoveryManager.getInstanceFor(connection).setIdentityName(ImAccountConfig.defaultAccount.replace("/", ""));
        serviceDiscoveryManager.addFeature("http://jabber.org/protocol/disco#info");

        serviceDiscoveryManager.addFeature("urn:xmpp:jingle:1");
        serviceDiscoveryManager.addFeature("urn:xmpp:jingle:apps:rtp:1");
        serviceDiscoveryManager.addFeature("urn:xmpp:jingle:apps:rtp:audio");
        
        serviceDiscoveryManager.addFeature("http://jabber.org/protocol/caps");

        serviceDiscoveryManager.addFeature("urn:xmpp:avatar:metadata");
        serviceDiscoveryManager.addFeature("urn:xmpp:avatar:metadata+notify");
        serviceDiscoveryManager.addFeature("urn:xmpp:avatar:data");

        serviceDiscoveryManager.addFeature("http://jabber.org/protocol/nick");
        serviceDiscoveryManager.addFeature("http://jabber.org/protocol/nick+notify");
        serviceDiscoveryManager.addFeature("http://www.xmpp.org/extensions/xep-0166.html#ns");
        EntityCapsManager.getInstanceFor(connection)
                .enableEntityCaps();
    }
    /**
     * Only the two closing callbacks take action; the connect and authenticate callbacks are empty
     * and the reconnection callbacks only log.
     */
    private class ConnectionEvents implements ConnectionListener {

        @Override
        public void connected(org.jivesoftware.smack.XMPPConnection connection) {
        	
        }
        
        

        @Override
        public void authenticated(org.jivesoftware.smack.XMPPConnection connection) {
            
        }



        @Override
        public void connectionClosed() {
            Log.d("XMPPConnectionAdapter", "closing connection");
            Log.e("XMPPConnectionAdapter","链接关闭");
            LogUtils.writeToFile("xmpp", "连接关闭 connectionClosed");
            // The session manager is torn down on every clean close, and a new login is started
            // only when autoReconnect is set.
            XmppSessionManager.getInstance().disconnect();
            if (ImSession.getXmppConfig().autoReconnect)
                LoginManager.getInstance(ImSession.getAppContext()).reLogin(true);

        }

        @Override
        public void connectionClosedOnError(Exception e) {
            

            final Context context = ImSession.getAppContext();
            Log.d("XMPPConnectionAdapter", "connectionClosedOnError");
            LogUtils.writeToFile("xmpp", "连接关闭 connectionClosedOnError");
            Looper.prepare();
            // A conflict stream error means the same account signed in elsewhere. With
            // autoReconnect off and no login in progress, the server is asked which device holds
            // the session: an empty device id or this device's id leads to a re-login, and any
            // other device logs this client out and starts stateIntent with that device's name.
            if("stream:error (conflict)".equals(e.getMessage())){//重复登录
            	
            	LogUtils.writeToFile("xmpp", "连接关闭 conflict");
                Log.d("XMPPConnectionAdapter", "isLogin="+LoginManager.getInstance(ImSession.getAppContext()).isLoggingIn());
            	if(!ImSession.getXmppConfig().autoReconnect && ! LoginManager.getInstance(ImSession.getAppContext()).isLoggingIn()){ //账号在别处登录
                    XmppPortUtils.requestDeviceInfo(new XmppPortUtils.IGetXmppDeviceInfoLisenter() {
                        
                        @Override
                        public void getResult(String deviceid, final String devicename) {
                            
                            if(TextUtils.isEmpty(deviceid) || deviceid.equals(DeviceInfo.getDeviceId())){
                                LoginManager.getInstance(ImSession.getAppContext()).reLogin(true);
                                return ; 
                            }
                            Log.e("XMPPConnectionAdapter","您的账号在别处登录");
                                removeListener();
                                PreferenceStore.removeValue("account_password");
                                LoginManager.getInstance(context).logout();
                                LoginManager.pendingLogin = false; 
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        if (ImSession.getXmppConfig().stateIntent != null) {
                                            ImSession.getXmppConfig().stateIntent.putExtra("devicename", devicename);
                                            context.startActivity(ImSession.getXmppConfig().stateIntent);
                                        }
                                    }
                                });
                        }
                    }, PreferenceStore.getString2("account_username"));
            	}else{
            		// In every other conflict case, a re-login is scheduled on the main looper
            		// after 5000 ms.
            		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            LoginManager.getInstance(ImSession.getAppContext()).reLogin(true);
                        }
                    }, 5000);
            	}
            } else {
            	// For any other error, re-login is requested only when NetUtil.getNetworkState
            	// returns something other than 0.
            	if (NetUtil.getNetworkState(ImSession.getAppContext()) != 0) {
					Log.d("login", "closeOnErrorLogin");
					LoginManager.getInstance(ImSession.getAppContext())
							.reLogin(true);
				}
            }
              
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        /**
         * Reconnection is disabled in configureConnection, so these callbacks only log or do
         * nothing.
         */
        @Override
        public void reconnectingIn(int seconds) {
        }

        @Override
        public void reconnectionSuccessful() {
            Log.d("XMPPConnectionAdapter", "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.d("XMPPConnectionAdapter", "reconnectionFailed");
        }
    }
   
}
