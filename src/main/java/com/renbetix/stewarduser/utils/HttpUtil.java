/*
 * Sends HTTP POST requests and turns every outcome into a String instead of throwing. formPost and
 * jsonPost tag results with a prefix: "0|" plus the body on success, "1|" plus the status line
 * when formPost gets a non-200 reply, and "2|" plus the exception message on failure. postHttp
 * returns the same pieces without a prefix, so its callers cannot tell a body from an error by its
 * form. Each call opens and closes its own client, so calls share no state.
 */
package com.renbetix.stewarduser.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	public static String formPost(String url, List<BasicNameValuePair> list) throws ClientProtocolException {

			DefaultHttpClient mHttpClient=new DefaultHttpClient();
			
            HttpPost httpRequest =new HttpPost(url);
           
            try {

					httpRequest.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
					// Both timeouts are 6000 ms: one bounds waiting for data on the socket, the
					// other bounds opening the connection.
					mHttpClient.getParams().setIntParameter("http.socket.timeout", 6000);
					mHttpClient.getParams().setIntParameter("http.connection.timeout", 6000);
					HttpResponse httpResponse=mHttpClient.execute(httpRequest);
					
					// Only status 200 counts as success, so a 201 or 204 reply still lands in the
					// "1|" branch.
					if(httpResponse.getStatusLine().getStatusCode()==200){
				
						return "0|"+EntityUtils.toString(httpResponse.getEntity());
					}else{

						return "1|"+httpResponse.getStatusLine().toString();
					}
			} catch (UnsupportedEncodingException e) {
				return "2|"+e.getMessage();
			} catch (IOException e) {
				return "2|"+e.getMessage();
			}catch(Exception e) {

				return "2|"+e.getMessage();
			} finally {
				// The return value, including the body read by EntityUtils.toString, is computed
				// before this finally runs, so shutting down here does not cut off the read.
				mHttpClient.getConnectionManager().shutdown();
			}
	}
	
	public static String postHttp(String url, List<BasicNameValuePair> list) throws ClientProtocolException {

		DefaultHttpClient mHttpClient=new DefaultHttpClient();
		
        HttpPost httpRequest =new HttpPost(url);
       
        try {
        	// A null list sends the POST with no body at all.
        	if(list!=null){
				httpRequest.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
								
        	}
						
				mHttpClient.getParams().setIntParameter("http.socket.timeout", 6000);
				mHttpClient.getParams().setIntParameter("http.connection.timeout", 6000);
				
				HttpResponse httpResponse=mHttpClient.execute(httpRequest);
				
				if(httpResponse.getStatusLine().getStatusCode()==200){
					return EntityUtils.toString(httpResponse.getEntity());
				}else{

					return httpResponse.getStatusLine().toString();
				}
		} catch (UnsupportedEncodingException e) {
			return e.getMessage();
		} catch (IOException e) {
			return e.getMessage();
		}catch(Exception e) {
			return e.getMessage();
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}
}
	
	
	
	

	public static String jsonPost(String url, String json) {
		HttpURLConnection urlConn = null;
		try {
			URL oUrl = new URL(url);
			urlConn = (HttpURLConnection) oUrl
					.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-rlencoded");
			urlConn.connect();

			DataOutputStream out = new DataOutputStream(urlConn
					.getOutputStream());

			// The body is sent as UTF-8 bytes.
			out.write(json.getBytes("UTF-8"));
			out.flush();
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			String lines;
			StringBuffer sb = new StringBuffer("");
			// readLine drops line terminators, so a multi-line reply comes back joined into one
			// line.
			while ((lines = reader.readLine()) != null) {
				lines = new String(lines.getBytes(), "utf-8");
				sb.append(lines);

			}
			reader.close();
			urlConn.disconnect();
			
			return "0|"+sb.toString();
		} catch (MalformedURLException e) {

			return "2|"+e.getMessage();
		} catch (IOException e) {

			// For an error status such as 404 or 500, getInputStream throws an IOException, so
			// jsonPost reports it here with "2|" and never returns "1|".
			return "2|"+e.getMessage();
		} finally {
			// Runs on every path, so the connection is released even when writing or reading
			// throws.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

	}
}
