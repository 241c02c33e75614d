/*
 * Walks a new player through their first buildings with a single hint window whose state lives
 * entirely in static fields. The constructor stores the widgets, and until it has run, check()
 * does nothing. Each check() posts work to the UI thread. That work reads the progress counters in
 * a fixed order, picks a step number (1 to 23) with its message and icon, and opens the window
 * only when the step differs from the one last shown. Completion is cached in finished and
 * persisted through the "tutorialReady" game-state property, which quit() and the final step both
 * set.
 */
package gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.DataManager;
import managers.ObjectManager;
import managers.WindowManager;

import objects.Commercial;
import objects.GridObject;
import objects.Residential;
import objects.StaticUnit;

public class Tutorial extends Window {

	/**
	 * Static widgets are overwritten by each new instance, so check() always updates whichever
	 * Tutorial was constructed last.
	 */
	private static Button button;
	private static ImageView icon;
	private static TextView text;
	/**
	 * Hold the hint chosen by the latest run of check(); they are read only when the window is
	 * actually shown.
	 */
	private static String message = "";
	private static Bitmap iconBitmap = null; 
	/**
	 * Number of the hint last shown, 0 before any; a hint is shown only when the newly derived
	 * step differs from this value.
	 */
	private static int step = 0;
	/**
	 * Once true, isFinished() stops consulting the level and the stored property until reset()
	 * clears it.
	 */
	private static boolean finished = false;
	/**
	 * Clears only the in-memory state; the stored "tutorialReady" property is left untouched, so
	 * isFinished() can turn true again immediately.
	 */
	public static void reset() { finished = false; step = 0; }
	
	public Tutorial()
	{
		super(R.layout.tutorial);

		View view   = this.getView();		
		icon 		= (ImageView) view.findViewById(R.id.tutorial_icon);
		text 		= (TextView) view.findViewById(R.id.tutorial_message);
		button 		= (Button) view.findViewById(R.id.tutorial_button);
	}
	
	@Override
	public void addListeners()
	{
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored unless this window has focus.
				if( hasFocus() ){
					hide();
				}
			}
		});
	}
	
	/**
	 * Only a false cached result is recomputed; a true result is returned as is.
	 */
	public static boolean isFinished()
	{
		if( !finished ){
			// Done when the level exceeds 10 or the stored property parses to 1. For example,
			// level 11 gives true whatever is stored, while level 3 with "1" stored also gives
			// true; a missing or unparsable value counts as 0.
			finished = GameState.getLevel( ) > 10 || F.toInt( DataManager.getGameStateProperty( "tutorialReady", "0" ), 0 ) == 1 ? true : false;
		}
			
		return finished;
	}
	
	public static void quit()
	{
		// Persisting the flag makes isFinished() return true in later sessions as well, not only
		// for this run.
		DataManager.setGameStateProperty( "tutorialReady", 1 );
		finished = true;
	}
	
	// Derives the current tutorial step from the game progress and shows its hint when the step changes
	public static void check()
	{
		// A null icon means no Tutorial window has been constructed yet, so there are no views to
		// fill.
		if( icon != null && !isFinished() )
		{
			// Views and windows are touched below, so the work is posted to the UI thread.
			Game.executeOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// The state may have changed between posting and running; a hint that is
					// already on screen is never replaced.
					if( !WindowManager.isVisible( Tutorial.class.getName() ) && !isFinished() )
					{	
						String key;
						Residential residential = null;
						Commercial commercial = null;
						StaticUnit lastNotConnected = null;
						// If no branch below applies, nextStep stays equal to step and nothing is
						// shown.
						int nextStep = step;
						
						// The first progress counter that is still zero selects the stage: houses,
						// then roads, then decoration or trees, then shops, then later steps.
						// Inside a stage, deeper UI states override the message. For example, with
						// no house built, the build menu open and the first residential type
						// selected, the result is step 3 rather than step 1 or 2.
						if( RewardDefinition.getCurrentValue( RewardDefinition.RESIDENTIAL_BUILT ) == 0 ){
							
							key = GridObject.RESIDENTIAL[0];
							nextStep = 1;
							message = "WELCOME TO CITY ISLAND!\n\nYou just arrived on this empty island with the ambitious plan to build a thriving city here...\nSo let's start! \nClick on the 'build' button on the lower left corner of the screen.";
							iconBitmap = toBitmap(R.drawable.welcome);
							
							if( WindowManager.isVisible( BuildMenu.class.getName() ) ){
								
								nextStep = 2;
								// Switches the build menu to the residential tab so the named
								// building is visible.
								BuildMenu.setActiveTab(BuildMenu.TAB_RESIDENTIAL);
								message = "This is the build menu.\nIt has more than one tab.\nThis tab shows the residential buildings.\nClick on '"+ObjectManager.getName(key)+"'.";
								iconBitmap = ObjectManager.getPreviewBitmap(key);
								
								// The null check comes first so equals() is never called on a null
								// key.
								if( WindowManager.isVisible( ConstructionOption.class.getName() ) && ConstructionOption.getActiveKey() != null && ConstructionOption.getActiveKey().equals( key ) )
								{
									nextStep = 3;
									message = "\nNow press the green 'Build' button.\n";
									iconBitmap = null;
								}
							}
							else if( GameState.getDraggingObject() != null && GameState.getDraggingObject().getKey() == key )
							{
								nextStep = 4;
								message = "Drag the building around until you find a suitable spot.\nIt can only be built within the fenced area.\nWhen the building is not shown in red, it can be build.\nPress the 'OK' icon if you are ready to build it.";
								iconBitmap = toBitmap(R.drawable.button_ok);
							}
						}
						else if( RewardDefinition.getCurrentValue( RewardDefinition.ROADS_BUILT ) == 0 )
						{
							// Remembers the last residential unit that checkForRoad() reports as
							// needing a road but hasRoad() reports as unconnected, so the hint can
							// focus on it.
							for( StaticUnit unit : GameState.getUnits() )
							{
								if( ObjectManager.isResidential( unit.getKey() ) && unit.checkForRoad() && !unit.hasRoad() )
								{
									lastNotConnected = unit;
								}
							}
							
							// Step 5 is chosen whether or not such a house exists; only the
							// message differs.
							nextStep = 5;
							iconBitmap = toBitmap(R.drawable.button_road);
							
							if( lastNotConnected != null )
							{
								lastNotConnected.focus();
								message = "Your house needs to be connected to a road.\nIf it is not connected to a road, nobody will move in, and the house will remain empty.\nSo let's build some roads around it.";	
							}
							else{
								message = "Let's add some roads now, so people can move around on your island.";
							}
						}
						else if( RewardDefinition.getCurrentValue( RewardDefinition.DECORATION_BUILT ) == 0 && RewardDefinition.getCurrentValue( RewardDefinition.TREES_PLANTED ) == 0 )
						{
							nextStep = 6;
							message = "It is time to attract some people!\nClick on the 'build' button.";
							iconBitmap = toBitmap(R.drawable.button_build);
							
							if( WindowManager.isVisible( BuildMenu.class.getName() ) )
							{	
								nextStep = 7;
								BuildMenu.setActiveTab(BuildMenu.TAB_DECORATION);
								message = "This tab shows the decorations.\nDecorations will make people happy!\nClick on a decoration of your choice.";
								iconBitmap = toBitmap(R.drawable.smiley_happy);
								
								// Unlike the residential stage, any open construction option
								// advances to step 8, whatever key it shows.
								if( WindowManager.isVisible( ConstructionOption.class.getName() ) )
								{
									nextStep = 8;
									message = "\nNow press the green 'Build' button.\n";
									iconBitmap = null;
								}
							}
							else if( GameState.getDraggingObject() != null && ObjectManager.isDecoration( GameState.getDraggingObject().getKey() ) )
							{
								nextStep = 9;
								message = "Drag around until you find a suitable spot.\nIt can only be built within the fenced area.\nWhen it is not shown in red, it can be build.\nPress the 'OK' icon if you are ready to build it.";
								iconBitmap = toBitmap(R.drawable.button_ok);
							}
						}
						else if( RewardDefinition.getCurrentValue( RewardDefinition.COMMERCIAL_BUILT ) == 0 )
						{
							key = GridObject.COMMERCIAL[0];
							nextStep = 10;
							message = "It is time to earn some money!\nClick on the 'build' button.";
							iconBitmap = toBitmap(R.drawable.button_build);
							
							if( WindowManager.isVisible( BuildMenu.class.getName() ) )
							{	
								nextStep = 11;
								BuildMenu.setActiveTab(BuildMenu.TAB_COMMERCIAL);
								message = "The second tab shows the commercial buildings.\nMost of them are locked.\nEach time your XP level increases, a new building will be unlocked.\nFor now, let's click on '"+ObjectManager.getName(key)+"'.";
								iconBitmap = ObjectManager.getPreviewBitmap(key);
								
								// Step 12 requires the selected option to be a commercial type
								// that is not locked.
								if( WindowManager.isVisible(ConstructionOption.class.getName()) && ConstructionOption.getActiveKey() != null && ObjectManager.isCommercial( ConstructionOption.getActiveKey() ) && !ObjectManager.isLocked(ConstructionOption.getActiveKey()) )
								{
									nextStep = 12;
									message= "\nNow press the green 'Build' button.\n";
									iconBitmap = null;
								}
							}
							else if( GameState.getDraggingObject() != null && ObjectManager.isCommercial( GameState.getDraggingObject().getKey() ) )
							{
								nextStep = 13;
								message = "Drag the building around until you find a suitable spot.\nIt can only be built within the fenced area.\nWhen the building is not shown in red, it can be build.\nPress the 'OK' icon if you are ready to build it.";
								iconBitmap = toBitmap(R.drawable.button_ok);
							}
						}
						else if( RewardDefinition.getCurrentValue( RewardDefinition.COMMERCIAL_BUILT ) != 0 )
						{
							// This scan covers every unit type, so lastNotConnected is the last
							// unconnected unit of any kind. The road hint follows only if that
							// unit is residential or commercial; otherwise the later steps are
							// considered.
							for( StaticUnit unit : GameState.getUnits() )
							{
								if( unit.checkForRoad() && !unit.hasRoad() )
								{
									lastNotConnected = unit;
								}
							}
							
							if( lastNotConnected != null && (ObjectManager.isResidential( lastNotConnected.getKey() ) || ObjectManager.isCommercial( lastNotConnected.getKey() )))
							{	
								lastNotConnected.focus();
								
								nextStep = 14;
								iconBitmap = toBitmap(R.drawable.button_road);
								
								if( ObjectManager.isResidential( lastNotConnected.getKey() ) )
								{
									message = "Your '"+lastNotConnected.getName()+"' needs to be connected to a road.\nIf it is not connected to a road, nobody will move in, and the house will remain empty.\nSo let's build some roads around it.";
								}
								else if( ObjectManager.isCommercial( lastNotConnected.getKey() ) )
								{
									message = "Your '"+lastNotConnected.getName()+"' needs to be connected to a road.\nIf it is not connected to a road, nobody will work here.\nAnd you can't make money without employees!";
								}
							}
							else
							{
								for( StaticUnit unit : GameState.getUnits() )
								{
									// After this loop, residential and commercial hold the last
									// unit of each kind in the list. The casts rely on
									// ObjectManager's classification matching the unit's class.
									if( ObjectManager.isResidential( unit.getKey()) ){
										residential = (Residential) unit;
									}else if( ObjectManager.isCommercial( unit.getKey()) ){
										commercial = (Commercial) unit;
									}
								}
								
								// The UPGRADES counter selects the target: 0 leads to the house
								// upgrade steps 15/16, and 1 leads to the commercial steps 17/18.
								if( RewardDefinition.getCurrentValue( RewardDefinition.UPGRADES ) == 0 && residential != null )
								{
									nextStep = 15;
									residential.focus();
									iconBitmap = ObjectManager.getPreviewBitmap(residential.getKey());
									
									message = "Now let's have a look at this house.\nClick on it to find some more options.";
									
									if( WindowManager.isVisible( Building.class.getName() ) )
									{
										nextStep = 16;
										residential.focus();
										// Called only once the Building window is open for the
										// house; the commercial branch calls it already at step
										// 17.
										residential.forceConstruction();
										
										iconBitmap = toBitmap(R.drawable.option_upgrade);
										message = "This house has room for "+residential.getRoomForPeople()+" people and there are currently "+residential.getCurrentTenants()+" people living here. Let's create some more room by clicking the 'upgrade' button.";
									}
								}
								else if( RewardDefinition.getCurrentValue( RewardDefinition.UPGRADES ) == 1 && commercial != null )
								{								
									nextStep = 17;
									commercial.focus();
									commercial.forceConstruction();
									iconBitmap = ObjectManager.getPreviewBitmap(commercial.getKey());
									
									message = "Now let's have a look at this building.\nClick on it to find some more options.";
									
									if( WindowManager.isVisible( Building.class.getName() ) )
									{
										nextStep = 18;
										commercial.focus();
										
										iconBitmap = toBitmap(R.drawable.option_upgrade);										
										message = "This building has room for "+commercial.getJobs()+" employees and there are currently "+commercial.getCurrentEmployees()+" people working here. Let's create some more jobs by clicking the 'upgrade' button.\nThis way you can earn more money!";
									}
									
								}
								else if( commercial != null && commercial.isProfitCollectable() && commercial.getCurrentProfitDollars() > 0 )
								{	
									nextStep = 19;
									commercial.focus();
									iconBitmap = ObjectManager.getPreviewBitmap(commercial.getKey());
									message = "It is time to collect some money!\nClick on this building to collect your profit.";
								}
								else if( RewardDefinition.getCurrentValue( RewardDefinition.PROFIT_COLLECTED ) > 0 ){
									
									// The social steps run only after some profit has been
									// collected, and only while no code has been redeemed.
									if( SocialOptions.codesRedeemed() == 0 )
									{
										nextStep = 20;
										iconBitmap = toBitmap(R.drawable.button_social);
										message = "Now that you are making money, let's have a look at the social options screen.\nClick on this icon to open its window.";
										
										if( WindowManager.isVisible( SocialOptions.class.getName() ) )
										{
											nextStep = 21;
											iconBitmap = toBitmap(R.drawable.dollar);
											message = "Here you can find your friendcode ("+GameState.getUserKey( )+"). When someone enters your code, or you enter someone else's code, you will both receive money. We will also publish giftcodes on our facebook/twitter page regularly.\nLet's enter your first giftcode: WELCOME";
										}
									}
									else if( !WindowManager.isVisible( MoneyReceived.class.getName() ) )
									{
										nextStep = 22;
										iconBitmap = toBitmap(R.drawable.button_mayor);
										
										// The wording depends on whether the HUD currently shows
										// the sad happiness icon.
										message = "Now let's have a look at your city statistics. As you can see in the top-right corner, your people are "+((HUD.getHappinessIconResourceId( ) == R.drawable.smiley_sad) ? "not happy. You need to build decorations or community buildings to make them happy again" : "happy")+". Happy people attract more citizens. Want to know what your city needs?\nClick on the 'City Advisor' button. He will tell you what your city needs.\nThat's it: this tutorial is ready! Good luck and enjoy the game!";
										
										if( WindowManager.isVisible( CityAdvisor.class.getName() ) )
										{
											// Opening the City Advisor ends the tutorial. Because
											// finished becomes true here, the check below fails
											// and step 23 never shows a hint of its own.
											nextStep = 23;
											DataManager.setGameStateProperty( "tutorialReady", 1 );
											finished = true;
											
											Game.mAnalyticsTracker.trackEvent("Game event", "tutorial", "ready", 1);
										}
									}
								}
							}
						}
						
						// step is updated only when a hint is actually shown, so an empty message
						// leaves it unchanged and a later check can try again.
						if( step != nextStep && !isFinished() && !WindowManager.isVisible( Tutorial.class.getName() ) ){
							
							if( message != null && !message.equals("") )
							{
								step = nextStep;
								
								// Steps without an icon, such as the 'Build' button steps, set the
								// view to GONE so it takes no space in the layout.
								if( iconBitmap != null )
								{
									icon.setImageBitmap( iconBitmap );
									icon.setVisibility(View.VISIBLE);
								}else{
									icon.setVisibility(View.GONE);
								}
								
								text.setText(message);
								WindowManager.show( Tutorial.class.getName() );
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Decodes a new bitmap on every call, even when the chosen step ends up not being shown.
	 */
	private static Bitmap toBitmap(int resId)
	{
		return BitmapFactory.decodeResource( Game.instance.getResources(), resId );
	}
}
