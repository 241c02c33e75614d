/*
 * Handles uncaught exceptions by rendering the stack trace to text, logging it through F.debug,
 * posting it as a form to the configured address when one is set, and then passing the exception
 * to the handler that was the default when this one was constructed. The address is a static
 * field, so the latest constructed handler sets it for every caller of sendToServer. The post runs
 * synchronously on the crashing thread, and any failure there is caught and logged so the
 * delegation to the previous handler still happens.
 */
package engine;

import alarms.Alarm;

import common.F;

import game.GameState;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultUEH;
	 
    private static String URL;

    public CustomExceptionHandler(final String url) {
      URL = url;
      // Captured at construction, so this object must be created before it is installed as the
      // default, or it would delegate to itself.
      defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
    	final Writer result = new StringWriter();
    	   final PrintWriter printWriter = new PrintWriter(result);
    	   e.printStackTrace(printWriter);
    	   String stacktrace = result.toString();
    	   printWriter.close();

      F.debug(e);                

      if(URL != null) {
        sendToServer(stacktrace);
      }
      defaultUEH.uncaughtException(t, e);
    }
    
    /**
     * Formats each frame like a printed Java stack trace line, for example "   at
     * a.B.run(B.java:12)", then posts the joined text.
     */
    public static void sendToServer(final StackTraceElement[] stacktrace)
    {
    	String s = "";
    	for (StackTraceElement e : stacktrace)
    		s += "   at " + e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")\n"; 
    	sendToServer(s);
    }

    /**
     * Form fields are the user key when one exists, the stack trace, a fixed game version string
     * and every entry returned by MetaData.getInfo, all encoded as UTF-8.
     */
    private static void sendToServer(String stacktrace) {
    	if (URL != null) {
		    
		    ArrayList<String> params = new ArrayList<String>();	    
	
	        HashMap<String, String> info = MetaData.getInfo();
	        
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			
			if (GameState.getUserKey() != null)
				nvps.add(new BasicNameValuePair("userKey", GameState.getUserKey()));
	        
	        nvps.add(new BasicNameValuePair("stacktrace", stacktrace));
	        nvps.add(new BasicNameValuePair("game_version", "1.6.11"));
	        
	        params.add("stacktrace="+URLEncoder.encode(stacktrace));
	
	        for (String key : info.keySet()) {
	        	nvps.add(new BasicNameValuePair(key, info.get(key)));
	            params.add(key+"="+URLEncoder.encode(info.get(key)));
	        }
	
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpPost httpPost = new HttpPost(URL);	
	        try {
	        	httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
	            httpClient.execute(httpPost);
	            // The status-bar notice appears only after execute returns without throwing.
	            Alarm.showMessageInStatusbar("Game crashed! Bug report is sent to dev team. Keep on playing in the meantime!");
	        } catch (Exception e) {
	        	F.debug(e);
	        }
    	}
    }
}
