/*
 * A one-message popup that other code uses to report errors and notices. show and setError post
 * their work through Game.executeOnUiThread, because Android views may only be changed on the UI
 * thread. show sets the text and opens the window through WindowManager, while setError only
 * replaces the text.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Game;

import managers.WindowManager;

public class ErrorMessage extends Window 
{

	private static TextView errormessage;
	private static ImageView close;
	
	///////////////////////////////////////////////////////////
	
	public ErrorMessage()
	{
		super(R.layout.errormessage);
		
		View view = this.getView();
		
		ErrorMessage.errormessage = (TextView)view.findViewById(R.id.errormessage);
		ErrorMessage.close = (ImageView)view.findViewById(R.id.close_error);		
		
	}
	

	///////////////////////////////////////////////////////////
	
	@Override
	public void addListeners() 
	{
		close.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (ErrorMessage.this.hasFocus())
				{
					ErrorMessage.this.hide();
				}
			}
		});
	}
	
	///////////////////////////////////////////////////////////
	
	public static void show(final String message)
	{
		// message is final so the Runnable can capture it; the text changes when the posted task
		// runs, not when show returns.
		Game.executeOnUiThread(new Runnable() {
			public void run() 
			{
				ErrorMessage.errormessage.setText(message);
				WindowManager.show(ErrorMessage.class.getName());
			}
		});
	}

	public static void setError(final String message)
	{
		Game.executeOnUiThread(new Runnable() {
			public void run() 
			{
				ErrorMessage.errormessage.setText(message);
			}
		});
	}

	
}
