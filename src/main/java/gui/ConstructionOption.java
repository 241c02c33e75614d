/*
 * Shows the details of one buildable object and, when ok is pressed, either puts a dragging copy
 * of it into the game or explains why it can't. The constructor binds the static view fields to
 * the layout, so it must run before setObjectKey. setObjectKey fills those views from
 * ObjectDefinition and ObjectManager and installs an ok handler for that key. getActiveKey reports
 * the key only while the window is visible, and gives null otherwise.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import definitions.ObjectDefinition;

import engine.Scene;

import game.GameState;

import gui.component.Button;

import java.util.HashMap;

import managers.ObjectManager;
import managers.WindowManager;

import objects.StaticUnit;

public class ConstructionOption extends Window 
{
	private static ImageView lock;
	private static ImageView preview;
	private static View buttons1;
	private static View buttons2;	
	private static Button cancel;
	private static Button ok;
	
	private static TextView title;
	private static TextView properties;
	
	/**
	 * Last key passed to setObjectKey; it stays set after the window hides, which is why
	 * getActiveKey also checks visibility.
	 */
	private static String activeKey;

	///////////////////////////////////////////////////////////
	
	public ConstructionOption()
	{
		super(R.layout.constructionoption);
		
		View view = this.getView();

		lock = (ImageView)view.findViewById(R.id.lock);
		preview = (ImageView)view.findViewById(R.id.image);

		title = (TextView)view.findViewById(R.id.buildingname);
		properties = (TextView)view.findViewById(R.id.details);

		ok = (Button)view.findViewById(R.id.button_ok);
		cancel = (Button)view.findViewById(R.id.button_cancel);

		buttons1 = view.findViewById(R.id.buttons1);
		buttons2 = view.findViewById(R.id.buttons2);
	}
	

	///////////////////////////////////////////////////////////
	
	@Override
	public void addListeners() 
	{
		cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (ConstructionOption.this.hasFocus())
				{
					ConstructionOption.this.hide();
				}
			}
		});
	}
	
	///////////////////////////////////////////////////////////
	
	public static void setObjectKey(String key)
	{
		ConstructionOption.activeKey = key;
		
		// A null or empty key is stored, but the views and ok handler from the previous key stay
		// in place.
		if (key != null && !key.equals(""))
		{
			String name = ObjectDefinition.getProperty(key, "name");
			ConstructionOption.title.setText(name);
			ConstructionOption.properties.setText(ObjectManager.getConstructionDetails(key));
			
			if (ObjectManager.isLocked(key))
			{
				ConstructionOption.lock.setVisibility(View.VISIBLE);
				ConstructionOption.preview.setImageBitmap(ObjectManager.getGrayPreviewBitmap(key));
			}
			else
			{
				ConstructionOption.lock.setVisibility(View.GONE);
				ConstructionOption.preview.setImageBitmap(ObjectManager.getPreviewBitmap(key));
			}

			buttons1.setVisibility(View.VISIBLE);
			buttons2.setVisibility(View.GONE);

			// Each call installs a new listener that captures key, replacing the one before it, so
			// ok acts on the most recently set object.
			ok.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {

					if (WindowManager.hasFocus(ConstructionOption.class.getName()))
					{
						// Remove an existing unit from the scene if it is present
						StaticUnit previousObject = GameState.getDraggingObject();
						if (previousObject != null)
						{
							GameState.removeUnit(previousObject);
						}
						
						HashMap<String,String> properties = new HashMap<String,String>();
						properties.put("key", key);
						
						// A dragging unit is created before the checks so that its unlock level
						// and construction costs can be read from it; every rejected branch
						// removes it from the Scene again.
						StaticUnit object = ObjectManager.getObject(StaticUnit.STATE_DRAGGING, properties);
						
						if (ObjectManager.isLocked(key))
						{
							ErrorMessage.show("This will be unlocked at level " + object.getUnlockLevel());
							Scene.remove(object);
						}
						else 
						if (object.getConstructionDollars() > 0 && object.getConstructionDollars() > GameState.getAmountCash()) 
						{
							GoToBank.show(object.getConstructionDollars() - GameState.getAmountCash(), 0);
							Scene.remove(object);
						}					
						else
						if (object.getConstructionGold() > 0 && object.getConstructionGold() > GameState.getAmountGold()) 
						{
							GoToBank.show(0, object.getConstructionGold() - GameState.getAmountGold());
							Scene.remove(object);
						}					
						else
						{
							// Accepted: the unit joins the game state centred on the viewport, the
							// HUD switches to confirm icons and tiles are shown for placement; no
							// cash or gold is subtracted here.
							GameState.addUnit(object);
							object.centerOnViewport();
							
							HUD.hideActionIcons();
							HUD.showConfirmIcons(true);
							HUD.showHelpDescription("Drag the building to an empty space");
							
							WindowManager.closeAll();
							GameState.showTiles = true;
						}
						
					}		
				}
			});
			
		}

	}
	
	///////////////////////////////////////////////////////////
	
	public static String getActiveKey() 
	{
		String result = null;

		if (WindowManager.isVisible(ConstructionOption.class.getName()))
		{
			result = activeKey;
		}
		
		return result;
	}

	
}
