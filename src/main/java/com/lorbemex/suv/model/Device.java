/*
 * Serializable profile of one device: connection settings, runtime flags, and public
 * connection-state fields. parseConfig fills the settings either from a JSON object or, when that
 * parse fails, from a bare identifier with fixed defaults. Apart from parseConfig and setPort, the
 * methods only set or return one field, and the runtime flags have no logic tying them together.
 */
package com.lorbemex.suv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public final class Device implements Serializable
{
	public int index = -1;
	public boolean active = false;
	private List channelList = new ArrayList();
	private List alarmList = new ArrayList();
	private DeviceSettings deviceInfo = new DeviceSettings();
	
	//device profile
	private String name;
	/**
	 * ip is filled by both parse paths, while host is set only by the fallback or by setHost.
	 */
	private String ip;
	private String host;
	private String user;
	private String password;
	private int port;
	private int channel;
	private int p2pMode;
	private String lanIp;
	private String token;
	
	private String vendor = "hust";
	
	//runtime info
	private boolean sessionOpen = false;
	private boolean recording = false;
	private boolean alarmEnabled = false;
	private boolean ptzEnabled = false;
	private boolean audioEnabled = false;
	private boolean talkEnabled = false;
	
	public String serialNumber = null;
	
	public String deviceId = null;
	public int timeout = 0;
	public int retries = 0;
	public boolean connected = false;
	public int mode;
	public boolean secure = false;
	
	public Device()
	{
		// The constructor rebuilds the lists and settings already made by the field initializers,
		// and sets the token to null.
		channelList = new ArrayList();
		alarmList = new ArrayList();
		deviceInfo= new DeviceSettings();
		token = null;
	}
	
	public final void setChannel(int channel)
	{
		this.channel = channel;
	}
	
	public final void setSessionOpen(boolean open)
	{
		sessionOpen = open;
	}
	
	public final boolean isConnected()
	{
		return connected;
	}
	
	public final boolean parseConfig(String config)
	{
		try
		{
	
			// getString and getInt throw JSONException when name, ip, user, pwd, port or chl is
			// missing, which sends even a valid JSON object to the fallback. p2p and lanIp are
			// optional and default to 0 and the empty string.
			JSONObject device = new JSONObject(config);
			this.name = device.getString("name");
			this.ip = device.getString("ip");
			this.user = device.getString("user");
			this.password = device.getString("pwd");
			this.port = device.getInt("port");
			this.channel = device.getInt("chl");
			this.p2pMode = device.optInt("p2p");
			this.lanIp = device.optString("lanIp");
				
		} 
		catch (JSONException e) 
		{
			// Text holding "ID:" is split on colons and the second piece becomes the name, so
			// "ID:ABC" yields "ABC". Any other text is used whole.
			if (config.contains("ID:"))
			{
				//peer2peer string;
				String[] parts = config.split(":");
				name = parts[1];
			}
			else
				name = config;
			// The name doubles as ip and host, and every setting the JSON path may already have
			// set partly is overwritten with fixed defaults: port 6001, channel 0 and peer mode 1.
			ip = name;
			host = name;
			user = "Admin";
			password = "";
			port = 6001;
			channel = 0;
			p2pMode = 1;
			lanIp = "";
		}

		// Both paths return true, so the result does not show which branch ran.
		return true;
	}
	
	
	public final void disconnect()
	{
		
		// Only the public connected flag is cleared; the session and other flags keep their
		// values.
		connected = false;
	}
	

	public final void setName(String name) 
	{
		this.name = name;
	}

	public final void setRecording(boolean recording)
	{
		this.recording = recording;
	}

	public final String getToken()
	{
		return token;
	}
	
	public final void setIp(String ip) 
	{
		this.ip = ip;
	}

	public final void setAlarmEnabled(boolean alarmEnabled)
	{
		this.alarmEnabled = alarmEnabled;
	}

	public final String getName() 
	{
		return name;
	}

	public final void setHost(String serverHost) 
	{
		this.host = serverHost;
	}

	public final void setPtzEnabled(boolean ptzEnabled)
	{
		this.ptzEnabled = ptzEnabled;
	}

	public final String getIp()
	{
		return ip;
	}
	

	/**
	 * The text is parsed as decimal, and non-numeric input throws NumberFormatException from
	 * Integer.parseInt.
	 */
	public final void setPort(String port)
	{
		this.port = Integer.parseInt(port);
	}

	public final void setAudioEnabled(boolean audioEnabled)
	{
		this.audioEnabled = audioEnabled;
	}

	public final String getHost()
	{
		return host;
	}

	public final void setUser(String username)
	{
		this.user = username;
	}

	public final void setTalkEnabled(boolean talkEnabled) 
	{
		this.talkEnabled = talkEnabled;
	}
	public final int getPort()
	{
		return port;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final String getUser()
	{
		return user;
	}

	public final void setToken(String token)
	{
		this.token = token;
	}

	public final String getPassword()
	{
		return password;
	}
	public final int getChannel() 
	{
		return channel;
	}

	public final boolean isSessionOpen()
	{
		return sessionOpen;
	}

	public final boolean isRecording()
	{
		return recording;
	}

	public final boolean isAlarmEnabled() 
	{
		return alarmEnabled;
	}

	public final boolean isPtzEnabled()
	{
		return ptzEnabled;
	}

	public final boolean isAudioEnabled()
	{
		return audioEnabled;
	}

	public final boolean isTalkEnabled() 
	{
		return talkEnabled;
	}
}
