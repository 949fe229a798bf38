/*
 * Runs an OAuth client sign-in and keeps every token it obtains in instance fields. For OAuth
 * 1.0a, requireRequestToken builds a base string with baseStringOfReqToken, signs it through
 * generateSignature with the consumer secret, posts it, and parses the request token and secret
 * from the reply. After the caller stores the verifier with setVerifier, requireAccessToken signs
 * with the request token secret and stores the access token, its secret and a user id. Separately,
 * requireJawboneTokens fetches JSON tokens over GET, and requireJawboneOpenId then uses that
 * access token as a Bearer header to read a user id. Errors are only logged, so callers detect
 * failure through getters returning null.
 */
package com.lorsarex.sports.model.thirdapp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Base64Encoder;
import unnamed.Logger;

/**
 * Suppresses the deprecation warnings of the Apache HttpClient classes (DefaultHttpClient,
 * BasicHttpParams) that every request method uses.
 */
@SuppressWarnings("deprecation")
public class Oauth implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Tag for every debug and error log entry written by this class.
	 */
	private static final String TAG = "Oauth";

	// time out for connecting to Server
	private static int connectionTimeOut = 30000;
	// time out for waitting for response from Server
	private static int soTimeOut = 30000;

	/**
	 * Set once by the constructor. generateSignature compares its secret argument to
	 * consumerSecret by value to decide which key form to build.
	 */
	private String consumerKey = "";
	private String consumerSecret = "";

	/**
	 * Filled by requireRequestToken from the reply. Both the token and its secret are needed later
	 * by requireAccessToken, the token in the header and the secret as signing key.
	 */
	private String requestToken = null;
	private String requestTokenSecret = null;
	/**
	 * Must be set through setVerifier before requireAccessToken, which both signs it and sends it
	 * in the header.
	 */
	private String verifier = null;
	/**
	 * Set by requireAccessToken or requireJawboneTokens. requireJawboneOpenId reads it for its
	 * Bearer header.
	 */
	private String accessToken = null;
	private String accessTokenSecret = null;
	/**
	 * Only stored and returned here; no request method in this class sends it.
	 */
	private String code = null;
	/**
	 * Filled from "refresh_token" and "expires_in" by requireJawboneTokens. expires stays the raw
	 * string from the JSON.
	 */
	private String refreshToken = null;
	private String expires = null;
	/**
	 * Third value of the request-token reply; it is only logged.
	 */
	private String callBackConfirm = null;
	/**
	 * Comes either from the third value of the access-token reply or from meta.user_xid in
	 * requireJawboneOpenId.
	 */
	private String encodedUserId = null;
	private String accessTokenType;

	/**
	 * Only the consumer credentials are needed before the first request; every token field starts
	 * null.
	 */
	public Oauth(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
	

	public String getRequestToken() {
		return requestToken;
	}

	public String getVerifier() {
		return verifier;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public String getEncodedUserId() {
		return encodedUserId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
	public String getRefreshToken() {
		return refreshToken;
	}


	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}


	public String getTokenType() {
		return accessTokenType;
	}


	public void setTokenType(String tokenType) {
		this.accessTokenType = tokenType;
	}


	public String getExpires() {
		return expires;
	}


	public void setExpires(String expires) {
		this.expires = expires;
	}


	/**
	 * sub method of requestToken used to create the base string of request
	 * token
	 * 
	 * @return String value of the base string which need to be Encrypted for
	 *         signature
	 */
	public String baseStringOfReqToken(String requestMethod, String requestedUrl, String callBackUrl,
			String consumerKeyString, String nonceString, String signatureMethod, String timesStamp, String version) {

		StringBuffer str = new StringBuffer("");
		str.append(requestMethod + "&").append(urlEncode(requestedUrl) + "&")
				.append(urlEncode("oauth_callback=" + urlEncode(callBackUrl) + "&"))
				.append(urlEncode("oauth_consumer_key=" + consumerKeyString + "&"))
				.append(urlEncode("oauth_nonce=" + nonceString + "&"))
				.append(urlEncode("oauth_signature_method=" + signatureMethod + "&"))
				.append(urlEncode("oauth_timestamp=" + timesStamp + "&")).append(urlEncode("oauth_version=" + version));
		return str.toString();
	}

	/**
	 * sub method of accessToken used to create the base string of access token
	 * 
	 * @return String value of the base string which need to be Encrypted for
	 *         signature
	 */
	public String baseStringOfAccessToken(String requestMethod, String requestedUrl, String consumerKeyString,
			String nonceString, String signatureMethod, String timesStamp, String oAuthToken, String oAuthVerifier,
			String version) {
		// Same form as the request-token base string, with oauth_token and oauth_verifier inserted
		// after the timestamp so the names stay in alphabetical order.
		StringBuffer str = new StringBuffer("");
		str.append(requestMethod + "&").append(urlEncode(requestedUrl) + "&")
				.append(urlEncode("oauth_consumer_key=" + consumerKeyString + "&"))
				.append(urlEncode("oauth_nonce=" + nonceString + "&"))
				.append(urlEncode("oauth_signature_method=" + signatureMethod + "&"))
				.append(urlEncode("oauth_timestamp=" + timesStamp + "&"))
				.append(urlEncode("oauth_token=" + oAuthToken + "&")).append(urlEncode("oauth_verifier=" + oAuthVerifier + "&"))
				.append(urlEncode("oauth_version=" + version));
		return str.toString();
	}

	/**
	 * method to generate the HMAC-SHA1 signature; returns null for an unknown
	 * secret and an empty string on failure
	 */
	public String generateSignature(String baseString, String secret) {
		String keyString = null;
		// The key form depends on which field the secret equals, checked in this order, so the
		// first match wins when fields hold equal strings. The consumer secret alone gives
		// "encodedSecret&", while either token secret gives
		// "encodedConsumerSecret&encodedTokenSecret". A null secret throws NullPointerException at
		// equals.
		if (secret.equals(consumerSecret)) {
			keyString = encode(secret) + "&";
		} else if (secret.equals(requestTokenSecret)) {
			keyString = encode(consumerSecret) + "&" + encode(secret);
		} else if (secret.equals(accessTokenSecret)) {
			keyString = encode(consumerSecret) + "&" + encode(secret);
		} else {
			return null;
		}
		// String.getBytes() uses the platform default charset for both the key and the base
		// string.
		SecretKey key = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");
		Mac mac;
		String signature = "";
		try {
			mac = Mac.getInstance("HmacSHA1");
			mac.init(key);

			// encode it, base64 it, change it to string and return.
			byte[] byteArray = mac.doFinal(baseString.getBytes());
			Base64Encoder encoder = new Base64Encoder();
			signature = encoder.encode(byteArray);
		} catch (NoSuchAlgorithmException e) {
			Logger.error(TAG, e);
		} catch (InvalidKeyException e) {
			Logger.error(TAG, e);
		}
		return signature;
	}

	/**
	 * send request and get request token
	 * 
	 * @param requestTokenApiUrl
	 * @param callBackUrl
	 */
	public void requireRequestToken(String requestTokenApiUrl, String callBackUrl) {
		
		// Connect and read timeouts both come from the 30-second static fields. A new client is
		// built per call, so no connection is reused.
		HttpParams my_httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(my_httpParams,
				connectionTimeOut);
		HttpConnectionParams.setSoTimeout(my_httpParams, soTimeOut);

		HttpClient client = new DefaultHttpClient(my_httpParams);
		// The nonce and timestamp are made once and used in both the base string and the header.
		// They must be identical in both or the server's signature check fails.
		String nonce = getRandomString();
		
		HttpPost post = new HttpPost(requestTokenApiUrl);
		String timestamp = getCurTimeInSec();
		// No token exists yet, so the consumer secret is passed and generateSignature builds the
		// "secret&" key.
		String signature = generateSignature(
				baseStringOfReqToken("POST", requestTokenApiUrl, callBackUrl, consumerKey, nonce, "HMAC-SHA1", timestamp,
						"1.0"), consumerSecret);
		// The signature is URL-encoded because Base64 output may contain "+", "/" and "=". The
		// callback is encoded too, while key, nonce and timestamp are inserted as is.
		post.addHeader("Authorization",
				" OAuth oauth_callback=\"" + urlEncode(callBackUrl) + "\"," + "oauth_consumer_key=\""
						+ consumerKey + "\"," + "oauth_nonce=\"" + nonce + "\"," + "oauth_signature=\""
						+ urlEncode(signature) + "\"," + "oauth_signature_method=\"HMAC-SHA1\","
						+ "oauth_timestamp=\"" + timestamp + "\"," + "oauth_version=\"1.0\"");

		HttpResponse response1;
		try {
			response1 = client.execute(post);

			// Only status 200 is read. Any other status leaves the token fields unchanged and logs
			// nothing.
			if (response1.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response1.getEntity().getContent()));

				String line = "";
				StringBuffer buffer = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					buffer.append(line);
				}
				
				String responseString = buffer.toString();
				// parse response to get request token
				String[] responses = responseString.split("=|&");
				// With fewer than six parts nothing is stored and any earlier values remain.
				if (responses.length >= 6) {
					requestToken = responses[1];
					requestTokenSecret = responses[3];
					callBackConfirm = responses[5];
					Logger.debug(TAG, "requestToken:" + requestToken);
					Logger.debug(TAG, "callBackConfirm:" + callBackConfirm);
				}

			}
		} catch (ClientProtocolException e) {
			Logger.error(TAG, e);
		} catch (IOException e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * send request to get access token
	 */
	public void requireAccessToken(String accessTokenApiUrl) {
		// The setup matches requireRequestToken: 30-second timeouts and a new client per call.
		HttpParams my_httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(my_httpParams,
				connectionTimeOut);
		HttpConnectionParams.setSoTimeout(my_httpParams, soTimeOut);

		HttpClient client = new DefaultHttpClient(my_httpParams);
		String nonce = getRandomString();
		HttpPost post = new HttpPost(accessTokenApiUrl);
		String timestamp = getCurTimeInSec();
		Logger.debug(TAG, "verifier:" + verifier);
		// requireRequestToken must have succeeded and setVerifier been called before this. The
		// request token secret is the signing secret, and requestToken and verifier go into both
		// the base string and the header.
		Logger.debug(TAG, "requestToken:" + requestToken);
		// generate signature
		String signature = generateSignature(
				baseStringOfAccessToken("POST", accessTokenApiUrl, consumerKey, nonce, "HMAC-SHA1", timestamp,
						requestToken, verifier, "1.0"), requestTokenSecret);
		// Token and verifier are inserted unencoded, and the nonce and timestamp must match those
		// used in the signed base string.
		post.addHeader("Authorization",
				" OAuth oauth_nonce=\"" + nonce + "\"," + "oauth_consumer_key=\"" + consumerKey + "\","
						+ "oauth_token=\"" + requestToken + "\"," + "oauth_verifier=\"" + verifier + "\","
						+ "oauth_signature=\"" + urlEncode(signature) + "\"," + "oauth_signature_method=\"HMAC-SHA1\","
						+ "oauth_timestamp=\"" + timestamp + "\"," + "oauth_version=\"1.0\"");

		HttpResponse response1;
		try {
			response1 = client.execute(post);
			int myStatusCode = response1.getStatusLine().getStatusCode();
			// A non-200 status leaves the access token fields unchanged.
			if (myStatusCode == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response1.getEntity().getContent()));

				String line = "";
				StringBuffer buffer = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					buffer.append(line);
				}
				String responseString = buffer.toString();
				// Same positional parse as the request token: a reply
				// "oauth_token=T&oauth_token_secret=S&x=U" yields accessToken T, accessTokenSecret
				// S and encodedUserId U.
				String[] responses = responseString.split("=|&");
				
				Logger.debug(TAG, "lenght:" + responses.length);
				// parse response to get access token
				if (responses.length >= 6) {
					accessToken = responses[1];
					accessTokenSecret = responses[3];
					encodedUserId = responses[5];
					Logger.debug(TAG, "encodedUserId:" + encodedUserId);
				}
			}
		} catch (ClientProtocolException e) {
			Logger.error(TAG, e);
		} catch (IOException e) {
			Logger.error(TAG, e);
		}
	}
	
	/**
	 * Sends a GET to the given URL, adding no parameters, so the URL must already carry the grant
	 * values. Token fields are read from the JSON body. A non-200 status or any error leaves the
	 * fields as they were.
	 */
	public void requireJawboneTokens(String url) {

		HttpParams my_httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(my_httpParams, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(my_httpParams, soTimeOut);
		HttpClient client = new DefaultHttpClient(my_httpParams);
		HttpGet get = new HttpGet(url);

		HttpResponse response;
		try {
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				String line = "";
				StringBuffer buffer = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					buffer.append(line);
				}

				String fullString = buffer.toString();
				JSONObject json;
				try {
					json = new JSONObject(fullString);
					// Each getString throws JSONException when its key is missing, so fields set
					// before the missing key keep their new values. For example, a reply without
					// "refresh_token" updates accessToken and accessTokenType, but leaves
					// refreshToken and expires unchanged.
					accessToken = json.getString("access_token");
					accessTokenType = json.getString("token_type");
					refreshToken = json.getString("refresh_token");
					expires = json.getString("expires_in");
				} catch (JSONException e) {
					Logger.error(TAG, e);
				}
			}
		} catch (ClientProtocolException e) {
			Logger.error(TAG, e);
		} catch (IOException e) {
			Logger.error(TAG, e);
		}

	}

	
	/**
	 * Needs accessToken from requireJawboneTokens first, and sends it as a Bearer header on a GET
	 * to the given URL. On success, meta.user_xid from the JSON reply is stored in encodedUserId.
	 */
	public void requireJawboneOpenId(String url) {

		HttpParams my_httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(my_httpParams, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(my_httpParams, soTimeOut);
		HttpClient client = new DefaultHttpClient(my_httpParams);
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			get.addHeader("Authorization", " Bearer " + accessToken);
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				String line = "";
				StringBuffer buffer = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					buffer.append(line);
				}

				String fullString = buffer.toString();
				Logger.debug(TAG, fullString);
				JSONObject json;
				try {
					json = new JSONObject(fullString);
					// If "meta" or "user_xid" is missing, the JSONException is logged and
					// encodedUserId stays unchanged.
					encodedUserId = json.getJSONObject("meta").getString("user_xid");
				} catch (JSONException e) {
					Logger.error(TAG, e);
				}
			}

		} catch (ClientProtocolException e) {
			Logger.error(TAG, e);
		} catch (IOException e) {
			Logger.error(TAG, e);
		}

	}
	/**
	 * generate a random string used as nonce value
	 */
	public String getRandomString() {
		// Draws 10 characters from this 62-character alphabet, each index uniform in 0..61, giving
		// a fresh alphanumeric nonce per request.
		StringBuffer source = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		int len = source.length();

		StringBuffer str = new StringBuffer("");
		Random r = new Random();
		for (int i = 0; i < 10; i++) {
			str.append(source.charAt(r.nextInt(len)));
		}
		return str.toString();
	}

	public String getCurTimeInSec() {
		// Integer division drops milliseconds; for example 12345 ms gives "12", the seconds form
		// OAuth timestamps use.
		return String.valueOf((System.currentTimeMillis() / 1000));
	}

	/**
	 * Use the built-in java encoding method; returns an empty string on failure
	 */
	public String urlEncode(String s) {

		// Uses URLEncoder form encoding, which turns spaces into "+" and leaves "*" unchanged. It
		// is used for whole base-string fragments and header values, while encode is used for
		// signing keys.
		String result = "";

		try {
			result = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, e);
		}

		return new String(result);
	}

	/**
	 * Percent-encodes per OAuth: "*" to "%2A", "+" to "%20", "%7E" back to "~"
	 */
	public String encode(String value) {

		String result = null;

		try {
			// Null and empty input both give null rather than an empty string.
			if (value == null) {
				return null;
			}
			if ("".equals(value)) {
				return null;
			}
			result = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, e, "encode");
			return null;
		}

		// Rewrites URLEncoder output into OAuth percent-encoding. For example "a b*~" becomes
		// "a+b*%7E" from URLEncoder, which this loop turns into "a%20b%2A~".
		StringBuffer encoded = new StringBuffer(result.length());
		for (int i = 0; i < result.length(); i++) {
			char focus = result.charAt(i);
			if (focus == '*') {
				encoded.append("%2A");
			} else if (focus == '+') {
				encoded.append("%20");
			} else if (focus == '%' && (i + 1) < result.length() && result.charAt(i + 1) == '7'
					&& result.charAt(i + 2) == 'E') {
				encoded.append('~');
				i += 2;
			} else {
				encoded.append(focus);
			}
		}
		return encoded.toString();
	}
}
