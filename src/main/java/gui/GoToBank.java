/*
 * Tells the player how much money is missing for an action and offers a route to buying more. show
 * stores the shortfall in static fields and sets the message. The bank button later reads those
 * same fields to pick a purchase screen, so its choice follows the most recent show call.
 * ConstructionOption and GridViewExpansions pass a positive amount in one currency and 0 in the
 * other.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import gui.PurchaseOptions.PurchaseOption;
import gui.component.Button;

import managers.WindowManager;

public class GoToBank extends Window 
{
	private static int dollarsNeeded;
	private static int goldNeeded;

	private static TextView text;
	private static Button bank;
	private static Button close;
	
	public GoToBank()
	{
		super(R.layout.go_to_bank, AnimationStart.FROM_TOP, AnimationEnd.TO_TOP);
		
		View view = this.getView();
		
		text = (TextView)view.findViewById(R.id.text);
		bank = (Button)view.findViewById(R.id.button_bank);
		close = (Button)view.findViewById(R.id.button_cancel);
	}
	

	///////////////////////////////////////////////////////////
	
	@Override
	public void addListeners() 
	{
		
		bank.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (GoToBank.this.hasFocus())
				{
					WindowManager.closeAll();
					// Both shortfalls open the general purchase options, and a single shortfall
					// goes straight to that currency's list; if neither is positive, only closeAll
					// happens.
					if(dollarsNeeded > 0 && goldNeeded > 0)
					{
						WindowManager.show(PurchaseOptions.class.getName());
					}
					else
					if(dollarsNeeded > 0)
					{
						PurchaseList.show(PurchaseOption.CASH);
					}
					else
					if(goldNeeded > 0)
					{
						PurchaseList.show(PurchaseOption.GOLD);
					}
				}
			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (GoToBank.this.hasFocus())
				{
					GoToBank.this.hide();
				}
			}
		});		
	}
	
	///////////////////////////////////////////////////////////
	
	public static void show(int dollarsNeeded, int goldNeeded)
	{
		GoToBank.dollarsNeeded = dollarsNeeded;
		GoToBank.goldNeeded = goldNeeded;
		
		// When both amounts are 0 or negative, the text keeps its previous message but the window
		// still opens.
		if(dollarsNeeded > 0 || goldNeeded > 0)
		{
			if(dollarsNeeded > 0 && goldNeeded > 0)
			{
				// For example, show(200, 5) takes this branch and names both amounts in one
				// sentence.
				text.setText("You need $" + F.numberFormat(dollarsNeeded, false) + " and " + F.numberFormat(goldNeeded, false) + " gold extra in order to perform this operation");
			}
			else
			if(dollarsNeeded > 0)
			{
				text.setText("You need $" + F.numberFormat(dollarsNeeded, false) + " extra in order to perform this operation");
			}
			else
			if(goldNeeded > 0)
			{
				text.setText("You need " + F.numberFormat(goldNeeded, false) + " gold extra in order to perform this operation");
			}			
		}
		
		WindowManager.show(GoToBank.class.getName());
	}

	
}
