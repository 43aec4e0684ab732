/*
 * Creates and deletes a tunnel interface on a controller through its HTTPS configuration API on
 * port 4343. Each public method logs in afresh with httpClient, which returns a client holding the
 * session cookie, and the first cookie's value is appended to every request URL as UIDARUBA. A
 * change is one POST to the int_tun object followed by a POST to write_memory that commits it,
 * after which the client's connection manager is shut down. In cluster mode every request goes to
 * the master address, while the tunnel JSON still names the device itself.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.mvisor.misc.codec.dm.LCCopyCfgCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;

public class ArubaLCTunnelDriver {

    private ArubaLCConfig lcConfig;
    private Logger log;

    public ArubaLCTunnelDriver(ArubaLCConfig lcConfig, Logger log) {
	this.lcConfig = lcConfig;
	this.log = log;
    }

    /**
     * Requires a config with a username, password, VLAN and configuration path; any missing value
     * is reported as AuthenticationFailureException before a connection is opened.
     */
    public void createTunnel(final DeviceMonitorConfig config, final Device dev)
	    throws AuthenticationFailureException,
	    InsufficientResourceException, Exception {

	if (lcConfig == null)
	    throw new AuthenticationFailureException();
	if (lcConfig.getLCConfigUsername() == null
		|| lcConfig.getLCConfigPassword() == null
		|| lcConfig.getLCConfigVlan() == null
		|| lcConfig.getConfigPath() == null)
	    throw new AuthenticationFailureException();

	String devIp = dev.ip().toString();
	if (lcConfig.getIsCluster()) {
	    devIp = lcConfig.getMasterIP();
	}
	DefaultHttpClient httpClient;
	httpClient = this.httpClient(devIp);
	// The tunnel JSON is built from the device address, tap source UDP port, sink address and
	// configured VLAN.
	final String LCConfigJson = LCCopyCfgCodec.getcreateL2TunnelJson(dev
		.ip().toString(), config.tapDest().tapSrcUdpPort().toInt(),
		config.tapDest().sinkIp().toString(), lcConfig.getLCConfigVlan());

	log.debug("LC Json {}", LCConfigJson);
	HttpResponse rse = null;
	final String configPath = lcConfig.getConfigPath();
	log.debug("configPath: " + configPath);
	// Only the first cookie from the login is used as the session id; a successful login
	// guarantees that at least one exists.
	String url = "https://" + devIp + ":4343/v1/configuration/object/int_tun?config_path="
		+ configPath + "&UIDARUBA="
		+ (httpClient.getCookieStore().getCookies().get(0)).getValue();

	// the session id is masked in the log
	log.debug("tunnel create url {}", url.replaceFirst("UIDARUBA=.*", "UIDARUBA=****"));
	HttpPost postConfigJson = new HttpPost(url);
	postConfigJson.setEntity(new StringEntity(LCConfigJson, ContentType
		.create("application/json")));
	rse = httpClient.execute(postConfigJson);
	log.debug("Response of create L2 gre " + rse.toString());
	log.debug("Response of create L2 gre " + rse.getEntity());
	// The body is read fully into a string before the entity is consumed, so that it can be
	// checked for an error below.
	String response = logResponse(rse.getEntity().getContent());
	EntityUtils.consume(rse.getEntity());

	// proper response is not obtained set error
	if (response != null) {
	    // Any response text containing error, in any letter case, counts as failure. The tunnel is
	    // then deleted through a separate login, and InsufficientResourceException is raised.
	    if (response.toLowerCase().indexOf("error") != -1) {
		// first do a delete tunnel
		deleteTunnel(config, dev);
		httpClient.getConnectionManager().shutdown();
		throw new InsufficientResourceException();
	    }
	}

	// write_memory commits the change made above, using the same session cookie.
	url = "https://" + devIp + ":4343/v1/configuration/object/write_memory?config_path=" + configPath 
		+ "&UIDARUBA=" + (httpClient.getCookieStore().getCookies().get(0)).getValue();
	log.debug("tunnel commit url {}", url.replaceFirst("UIDARUBA=.*", "UIDARUBA=****"));
	final String commitJson = LCCopyCfgCodec.updateConfigJson();
	postConfigJson = new HttpPost(url);
	postConfigJson.setEntity(new StringEntity(commitJson, ContentType
		.create("application/json")));
	rse = httpClient.execute(postConfigJson);
	log.info("Response of create L2 commit gre " + rse.toString());
	response = logResponse(rse.getEntity().getContent());
	EntityUtils.consume(rse.getEntity());
	httpClient.getConnectionManager().shutdown();
    }

    /**
     * Removes the tunnel identified only by the tap source UDP port, then commits; errors from
     * login or from the HTTP calls propagate to the caller.
     */
    public void deleteTunnel(final DeviceMonitorConfig config, final Device dev)
    	    throws Exception
    {

    	String devIp = dev.ip().toString();
		if (lcConfig.getIsCluster()) {
		    devIp = lcConfig.getMasterIP();
		}
		DefaultHttpClient httpClient;
		httpClient = httpClient(devIp);		
    	
		final String LCConfigJson = LCCopyCfgCodec.deleteTunnelJson(config.tapDest()
				.tapSrcUdpPort().toInt());
		log.info("LC Json {}", LCConfigJson);
		final String configPath = lcConfig.getConfigPath();
		String postUri = "https://" + devIp + ":4343/v1/configuration/object/int_tun?config_path="
				+ configPath + "&UIDARUBA="
				+ (httpClient.getCookieStore().getCookies().get(0)).getValue();
	
		log.debug("tunnel delete url {}", postUri.replaceFirst("UIDARUBA=.*", "UIDARUBA=****"));
		HttpPost postConfigJson = new HttpPost(postUri);
		postConfigJson.setEntity(new StringEntity(LCConfigJson, ContentType
				.create("application/json")));
		HttpResponse rse = null;
		boolean flagRetry = false;
		rse = httpClient.execute(postConfigJson);	
		String pResponse = logResponse(rse.getEntity().getContent());
		EntityUtils.consume(rse.getEntity());
		
		final String commitJson = LCCopyCfgCodec.updateConfigJson();
		String updateUri = "https://" + devIp + ":4343/v1/configuration/object/write_memory?config_path="
				+configPath + "&UIDARUBA="
				+ (httpClient.getCookieStore().getCookies().get(0)).getValue();
	
		log.debug("tunnel delete commit url {}", updateUri.replaceFirst("UIDARUBA=.*", "UIDARUBA=****"));
		HttpPost postCommitJson = new HttpPost(updateUri);
		postCommitJson.setEntity(new StringEntity(commitJson, ContentType
				.create("application/json")));
		rse = httpClient.execute(postCommitJson);
		
		String p_response = logResponse(rse.getEntity().getContent());
		// Unlike createTunnel, this check is case-sensitive and looks only at the commit response;
		// a match resends the same commit request once.
		if (p_response.indexOf("Error") > -1) {
			flagRetry = true;
		}
		EntityUtils.consume(rse.getEntity());
	
		if (flagRetry == true) {
			rse = httpClient.execute(postCommitJson);
			p_response = logResponse(rse.getEntity().getContent());
			if (p_response.indexOf("Error") > -1)
				flagRetry = true;
			EntityUtils.consume(rse.getEntity());
		}
		httpClient.getConnectionManager().shutdown();
    }
    
    /**
     * Builds an HTTPS client for port 4343 and logs in with a form POST of uid and passwd. The
     * returned client's cookie store then carries the session.
     */
    DefaultHttpClient httpClient(String ip) throws AuthenticationFailureException {
	//Configure for https
	String url = "https://" + ip  + ":4343/screens/wms/wms.login";
	DefaultHttpClient client = new DefaultHttpClient();
	SSLSocketFactory ssf = null;
	try {
	    // no trust strategy: the certificate must chain to the JVM's trust store and name the host
	    ssf = new SSLSocketFactory((TrustStrategy) null, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	} catch (KeyManagementException ex) {
	    log.debug("Aruba LC login failed, KeyManagementException {}", ex);
	    throw new AuthenticationFailureException();		
	}catch (UnrecoverableKeyException ex) {
	    log.debug("Aruba LC login failed, UnrecoverableKeyException {}", ex);
	    throw new AuthenticationFailureException();
	}catch (NoSuchAlgorithmException ex) {
	    log.debug("Aruba LC login failed, NoSuchAlgorithmException {}", ex);
	    throw new AuthenticationFailureException();
	}catch (KeyStoreException ex) {
	    log.debug("Aruba LC login failed, KeyStoreException {}", ex);
	    throw new AuthenticationFailureException();
	}
	ClientConnectionManager ccm = client.getConnectionManager();
	SchemeRegistry sr = ccm.getSchemeRegistry();
	//https (schemeName, portNumber, SSFactory)
	sr.register(new Scheme("https", 4343, ssf));        
	// The second client shares the first client's connection manager, and with it the https scheme
	// registered above, along with its parameters.
	DefaultHttpClient httpClient=new DefaultHttpClient(ccm,client.getParams());

	HttpPost httpPost = new HttpPost(url);
	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	nvps.add(new BasicNameValuePair("uid", lcConfig.getLCConfigUsername()));
	nvps.add(new BasicNameValuePair("passwd", lcConfig.getLCConfigPassword()));
	try {
	    httpPost.setEntity(new UrlEncodedFormEntity(nvps));
	} catch (UnsupportedEncodingException ex) {
	    log.debug("Aruba LC login failed, UnsupportedEncodingException {}", ex);
	    throw new AuthenticationFailureException();		
	}
	HttpResponse response;
	try {
	    log.debug("initiated LC login request");
	    response = httpClient.execute(httpPost); 
	    // Login success is decided by the presence of a cookie in the store; without one, the
	    // login counts as failed.
	    if (httpClient.getCookieStore().getCookies() != null 
		    && !httpClient.getCookieStore().getCookies().isEmpty())
	    {           
		log.debug("received LC login response: " + response.toString());
	    }
	    else{
		throw new AuthenticationFailureException();
	    }

	    EntityUtils.consume(response.getEntity());
	} catch (ClientProtocolException ex) {
	    log.debug("Aruba LC login failed, ClientProtocolException {}", ex);
	    throw new AuthenticationFailureException();
	} catch (IOException ex) {
	    log.debug("Aruba LC login failed, IOException {}", ex);
	    throw new AuthenticationFailureException();
	} catch (Exception ex)
	{
	    log.debug("Aruba LC login failed, Exception {}", ex);
	    throw new AuthenticationFailureException();
	}
	return httpClient;
    }

    /**
     * Reads the stream as UTF-8 and joins the lines without separators, so a multi-line body
     * becomes one string; on IOException it returns the text read so far. Callers consume the
     * entity afterwards.
     */
    private String logResponse(InputStream is) {
    	StringBuilder str = new StringBuilder();
    	BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
        String line = null;
        
        try {
        	
	        while ((line = reader.readLine()) != null) {
	            str.append(line);
	        }
	        log.debug("response {}",str.toString());
        }catch (IOException ex) {
	    log.debug("exception in logging lc responce {}", ex);
        }
        return str.toString();
    }    
}
