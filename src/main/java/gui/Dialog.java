/*
 * A reusable yes/no dialog whose title and ok action are set by callers through static setters
 * before it is shown. setOkListener only stores the listener, and the listener reaches the button
 * only when addListeners runs. The default ok listener, created in the constructor, just hides the
 * dialog, as cancel does.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import gui.component.Button;

public class Dialog extends Window 
{
	private static Button cancel;
	private static Button ok;
	private static TextView title;
	
	/**
	 * Shared by all instances and replaced by each setOkListener call; the button keeps whichever
	 * listener was stored when addListeners last ran.
	 */
	private static OnClickListener okListener;
	
	///////////////////////////////////////////////////////////
	
	public Dialog()
	{
		super(R.layout.dialog, AnimationStart.FROM_RIGHT, AnimationEnd.TO_LEFT);
		
		View view = this.getView();

		Dialog.title = (TextView)view.findViewById(R.id.dialog_title);
		Dialog.cancel = (Button)view.findViewById(R.id.dialog_cancel);
		Dialog.ok = (Button)view.findViewById(R.id.dialog_ok);
		
		okListener = new OnClickListener() {
			
			public void onClick(View v) {
				if (Dialog.this.hasFocus())
				{
					Dialog.this.hide();
				}
			}
		};
	}
	

	///////////////////////////////////////////////////////////
	
	@Override
	public void addListeners() 
	{
		cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (Dialog.this.hasFocus())
				{
					Dialog.this.hide();
				}
			}
		});
		
		ok.setOnClickListener(Dialog.okListener);
	}
	
	///////////////////////////////////////////////////////////
	
	public static void setOkListener(OnClickListener listener)
	{
		Dialog.okListener = listener;
	}
	
	/**
	 * Needs the constructor to have bound the title view first.
	 */
	public static void setTitle(String title)
	{
		Dialog.title.setText(title);
	}

	
}
