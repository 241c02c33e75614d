/*
 * Shows a web page in a window that slides in from the bottom. The static `show` resets the page
 * view, enables JavaScript, sets a mobile user agent, starts loading the link and then opens the
 * window through `WindowManager`. While pages load, `MyWebViewClient` hides the page and shows a
 * progress spinner, and it follows redirects itself. Pages with certificate errors are refused.
 * All views are static, so `show` needs the constructor to have run.
 */
package gui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import managers.WindowManager;

@SuppressLint("SetJavaScriptEnabled")
public class WebView extends Window
{
	private static ImageView close;
	private static TextView title;
	private static ProgressBar loading;
	private static android.webkit.WebView webview;
	/**
	 * One client instance, created in the constructor and set again on every `show`.
	 */
	private static MyWebViewClient client;
	
	public WebView()
	{
		super(R.layout.webview, AnimationStart.FROM_BOTTOM, AnimationEnd.TO_BOTTOM);
		
		View view = getView();
		webview = (android.webkit.WebView)view.findViewById(R.id.webview_content);
		loading = (ProgressBar)view.findViewById(R.id.webview_loading);
		client = new MyWebViewClient();
	
		title = (TextView)view.findViewById(R.id.webview_title);
		close = (ImageView)view.findViewById(R.id.close);
		
	} 
	
	public void addListeners()
	{
		close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{
				if(hasFocus())
				{
					hide();
				}
			}
		});
		
	}
	
	public static void show(String windowTitle, String link)
	{
		// Both views are hidden until the client reports that loading started or finished.
		webview.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		 
		webview.clearView();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
		webview.setWebViewClient(client);
		webview.loadUrl(link);
		
		title.setText(windowTitle);
		
		WindowManager.show(WebView.class.getName());
	}
	
	private class MyWebViewClient extends WebViewClient
	{
	    /**
	     * `loadingFinished` is false while a load is in progress. `redirect` marks a new URL
	     * requested before the current load finished.
	     */
	    private boolean loadingFinished = true;
	    private boolean redirect = false;
	  
	    
	   @Override
	  
	   public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) 
	   {
		   //refuse pages with invalid certificates
		   handler.cancel();
		} 
	   
	    /**
	     * Returning true stops the WebView from loading the URL itself, so the new address is
	     * loaded explicitly into the shared page view.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String urlNewString) 
	    {
	        if (!loadingFinished) {
	            redirect = true;
	        }

	        loadingFinished = false;
	        webview.loadUrl(urlNewString);
	        return true;
	    }

	    @Override
	    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon)
	    {
	        loadingFinished = false;  
	        webview.setVisibility(View.GONE);
	        loading.setVisibility(View.VISIBLE);
	    }

	    @Override
	    public void onPageFinished(android.webkit.WebView view, String url)
	    {
	    		
	        // A finish that follows a redirect only clears `redirect` and keeps the spinner on.
	        // The page is revealed on the next finish, when no redirect is pending.
	        if(!redirect)
	        {
	            loadingFinished = true;
	        }

	        if(loadingFinished && !redirect)
	        {
	            //HIDE LOADING IT HAS FINISHED
	        	webview.setVisibility(View.VISIBLE);
	        	loading.setVisibility(View.GONE);
	        }
	        else
	        {
	            redirect = false;
	        }
	    }
	}
}
