/*
 * Keeps one on-screen overlay of counters, progress bars and tool buttons, with every widget held
 * in a static field. createView inflates the layout once and caches each widget. show, update and
 * the icon show and hide methods call show, and so createView, when no view exists. update reads
 * GameState, compares each value with the one last shown, and rewrites only the widgets whose
 * value changed unless forced. The buttons switch between an action set and a confirm set (ok,
 * cancel, mirror). Their handlers set the demolish and road-building flags in GameState, which the
 * ok and cancel handlers later read to decide what to commit or undo.
 */
package gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import engine.Engine;
import engine.Viewport;

import game.Game;
import game.GameState;
import game.Tasks;

import gui.component.ProgressBar;
import gui.component.TextStrokeView;

import java.util.ArrayList;

import managers.ApiManager;
import managers.ResourceManager;
import managers.WindowManager;

import objects.StaticUnit;

public class HUD {

	// widget components //
	private static View view;
	private static TextStrokeView dollars;
	private static TextStrokeView gold;
	private static TextStrokeView xp_level;
	private static TextView xp_value;
	private static TextView population;
	private static TextView employment;
	private static TextView happiness;
	private static TextView helpDescription;
	private static TextView sale_timeleft;

	private static ImageView build;
	private static ImageView demolish;
	private static ImageView eye;
	private static ImageView road;
	private static ImageView zoom;
	private static ImageView ok;
	private static ImageView cancel;
	private static ImageView social;
	private static ImageView mirror;
	private static ImageView upgrades;
	private static ImageView warehouse;
	private static ImageView settings;
	private static ImageView mayor;
	private static ImageView rewards;
	private static ImageView gotobank;
	private static ImageView earngold;
	private static ImageView sale;
	private static ImageView quit_tutorial;
	private static ImageView happiness_icon;
	private static ProgressBar xp_progress;
	private static ProgressBar pop_progress;
	private static ProgressBar job_progress;
	private static ProgressBar happiness_progress;
	private static GridViewQuests quests;
	private static LinearLayout grid;

	// helpers //
	private static Integer zoomIndex =null;

	/**
	 * Values last written to the widgets, compared by update so unchanged groups are skipped. They
	 * all start at -1; prevHapRes holds a drawable id rather than a count.
	 */
	private static int prevPop=-1;
	private static int prevRoo=-1;
	private static int prevEmp=-1;
	private static int prevJob=-1;
	private static int prevEnv=-1;
	private static int prevDol=-1;
	private static int prevGol=-1;
	private static int prevXP=-1;
	private static int prevHapRes=-1;

	/**
	 * Adds the inflated layout to the activity only when no view exists, but every call looks up
	 * all widgets again and installs the bank, free-gold, sale and tutorial handlers.
	 */
	public static void createView() {
		// create the HUD view //
		if(view==null) {
			view = LayoutInflater.from(Game.instance).inflate(R.layout.hud,null);
			Game.instance.addContentView(view,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// create widget components //
		dollars		= (TextStrokeView)		view.findViewById(R.id.dollars);
		gold		= (TextStrokeView)		view.findViewById(R.id.gold);
		xp_level	= (TextStrokeView)		view.findViewById(R.id.xp_level);
		xp_value	= (TextView)			view.findViewById(R.id.xp_value);
		population	= (TextView)			view.findViewById(R.id.population_value);
		employment	= (TextView)			view.findViewById(R.id.jobs_value);
		happiness	= (TextView)			view.findViewById(R.id.happiness_value);
		helpDescription	= (TextView)		view.findViewById(R.id.help_description);
		sale_timeleft	= (TextView)		view.findViewById(R.id.sale_timeleft);

		build			= (ImageView) view.findViewById(R.id.button_build);
		road			= (ImageView) view.findViewById(R.id.button_road);
		demolish		= (ImageView) view.findViewById(R.id.button_demolish);
		warehouse		= (ImageView) view.findViewById(R.id.button_store);
		rewards			= (ImageView) view.findViewById(R.id.button_rewards);
		mayor			= (ImageView) view.findViewById(R.id.button_mayor);
		social			= (ImageView) view.findViewById(R.id.button_social);
		zoom			= (ImageView) view.findViewById(R.id.button_zoom);
		eye				= (ImageView) view.findViewById(R.id.button_eye);
		upgrades		= (ImageView) view.findViewById(R.id.button_upgrades);
		settings		= (ImageView) view.findViewById(R.id.button_settings);
		mirror			= (ImageView) view.findViewById(R.id.button_mirror);
		ok				= (ImageView) view.findViewById(R.id.button_ok);
		cancel			= (ImageView) view.findViewById(R.id.button_cancel);
		earngold		= (ImageView) view.findViewById(R.id.button_free_gold);
		sale			= (ImageView) view.findViewById(R.id.button_sale);
		quit_tutorial	= (ImageView) view.findViewById(R.id.button_quit_tutorial);

		happiness_icon	= (ImageView)		view.findViewById(R.id.happiness_image);
		xp_progress		= (ProgressBar)		view.findViewById(R.id.xp_progress);
		pop_progress	= (ProgressBar)		view.findViewById(R.id.population_progress);
		job_progress	= (ProgressBar)		view.findViewById(R.id.jobs_progress);
		happiness_progress	= (ProgressBar)	view.findViewById(R.id.happiness_progress);

		// Same lookups as the block above, so these fields end up with the same widgets.
		happiness_icon	= (ImageView)		view.findViewById(R.id.happiness_image);
		xp_progress		= (ProgressBar)		view.findViewById(R.id.xp_progress);
		pop_progress	= (ProgressBar)		view.findViewById(R.id.population_progress);
		job_progress	= (ProgressBar)		view.findViewById(R.id.jobs_progress);
		happiness_progress	= (ProgressBar)	view.findViewById(R.id.happiness_progress);

		// push fonts //
		dollars		.setTypeface(ResourceManager.getCustomFontBold());
		gold		.setTypeface(ResourceManager.getCustomFontBold());
		xp_level	.setTypeface(ResourceManager.getCustomFontBold());
		xp_value	.setTypeface(ResourceManager.getCustomFontBold());
		population	.setTypeface(ResourceManager.getCustomFontBold());
		employment	.setTypeface(ResourceManager.getCustomFontBold());
		happiness	.setTypeface(ResourceManager.getCustomFontBold());
		helpDescription	.setTypeface(ResourceManager.getCustomFontBold());
		sale_timeleft	.setTypeface(ResourceManager.getCustomFontBold());

		ProgressBar dollars_progress		= (ProgressBar) view.findViewById(R.id.dollars_progress);
		ProgressBar gold_progress			= (ProgressBar) view.findViewById(R.id.gold_progress);

		// The bars share a 0 to 10000 level scale with the bars in update; at 10000 the cash and
		// gold bars stay full.
		dollars_progress.setImageLevel(10000);
		gold_progress.setImageLevel(10000);

		// create 'go to bank' icon //
		gotobank = (ImageView) view.findViewById(R.id.button_bank);
		gotobank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like every HUD button, this does nothing while any window is open.
				if(!WindowManager.isAnyWindowVisble()) {
					WindowManager.show(PurchaseOptions.class.getName());
				}
			}
		});

		// create grid view with quests //
		quests = new GridViewQuests(Game.instance);
		grid = (LinearLayout)view.findViewById(R.id.quests);
		grid.addView(quests);

		// create 'free gold' icon //
		earngold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!WindowManager.isAnyWindowVisble()) {
					WindowManager.show(EarnGold.class.getName());
				}
			}
		});

		// create sale icon //
		sale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!WindowManager.isAnyWindowVisble()) {
					// A tap only opens the purchase window if update has made the sale icon
					// visible for a running sale.
					if(sale.getVisibility()==View.VISIBLE) {
						WindowManager.show(PurchaseOptions.class.getName());
					}
				}
			}
		});
		// Hidden until update finds a sale, which also swaps out the bank icon.
		sale.setVisibility(View.GONE);
		sale_timeleft.setVisibility(View.GONE);

		// create 'quit tutorial' icon //
		if(!Tutorial.isFinished()) {
			quit_tutorial.setVisibility(View.VISIBLE);
			quit_tutorial.setOnClickListener(new QuitTutorialListener());
		}
		else {
			quit_tutorial.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the view on first use, then resets to the normal mode without confirm icons or hint.
	 * bringToFront keeps the HUD above content views added after it.
	 */
	public static void show() {
		// create view if needed //
		if(view==null) {
			createView();
		}
		// make sure icons are hidden, bring view to front //
		HUD.hideConfirmIcons();
		view.bringToFront();
		// make visible //
		view.setVisibility(View.VISIBLE);
	}

	public static void hide() {
		if(view!=null && view.getVisibility()!=View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing view makes the next show or update inflate and add a fresh layout. The widget
	 * fields keep pointing at the old widgets until createView runs again.
	 */
	public static void drop() {
		if(view!=null) {
			view.setVisibility(View.GONE);
		}
		view=null;
	}

	/**
	 * False both after drop and when the view is hidden or invisible.
	 */
	public static boolean isVisible() {
		if(view!=null && view.getVisibility()==View.VISIBLE) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void hideHelpDescription() {
		if(helpDescription!=null) {
			helpDescription.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty text hides the hint. Other text fades in only while the player level is below
	 * 10; from level 10 on, the call leaves the hint as it was.
	 */
	public static void showHelpDescription(String text) {
		if(helpDescription!=null) {
			if(text==null || text.equals("")) {
				helpDescription.setVisibility(View.GONE);
			} else {
				if(GameState.getLevel()<10) {
					helpDescription.setText(text);
					F.fadeIn(helpDescription);
				}
			}
		}
	}

	/**
	 * The quit-tutorial button comes back only while the tutorial is unfinished. Eye, zoom,
	 * upgrades and settings are toggled neither here nor in hideActionIcons.
	 */
	public static void showActionIcons() {
		if(view==null) {
			show();
		}
		if(quit_tutorial!=null && !Tutorial.isFinished()) { quit_tutorial.setVisibility(View.VISIBLE); }
		if(build!=null)			{	build.setVisibility(View.VISIBLE); }
		if(road!=null)			{	road.setVisibility(View.VISIBLE); }
		if(demolish!=null)		{	demolish.setVisibility(View.VISIBLE); }
		if(warehouse!=null)		{	warehouse.setVisibility(View.VISIBLE); }
		if(rewards!=null)		{	rewards.setVisibility(View.VISIBLE); }
		if(mayor!=null)			{	mayor.setVisibility(View.VISIBLE); }
		if(social!=null)		{	social.setVisibility(View.VISIBLE); }
		if(earngold!=null)		{	earngold.setVisibility(View.VISIBLE); }

		setListeners();
	}

	/**
	 * Puts the HUD into a tool mode. The road and demolish handlers call it before showing the
	 * confirm buttons.
	 */
	public static void hideActionIcons() {
		if(view==null) {
			show();
		}
		if(quit_tutorial!=null) { quit_tutorial.setVisibility(View.GONE); }
		if(build!=null)			{	build.setVisibility(View.GONE); }
		if(road!=null)			{	road.setVisibility(View.GONE); }
		if(demolish!=null)		{	demolish.setVisibility(View.GONE); }
		if(warehouse!=null)		{	warehouse.setVisibility(View.GONE); }
		if(rewards!=null)		{	rewards.setVisibility(View.GONE); }
		if(mayor!=null)			{	mayor.setVisibility(View.GONE); }
		if(social!=null)		{	social.setVisibility(View.GONE); }
		if(earngold!=null)		{	earngold.setVisibility(View.GONE); }

		setListeners();
	}

	/**
	 * Passing false leaves the mirror icon as it was rather than hiding it.
	 */
	public static void showConfirmIcons(boolean showMirrorIcon) {
		if(view==null) {
			show();
		}
		if(mirror!=null && showMirrorIcon) { mirror.setVisibility(View.VISIBLE); }
		if(ok!=null) 					{	ok.setVisibility(View.VISIBLE); }
		if(cancel!=null) 				{	cancel.setVisibility(View.VISIBLE); }
		setListeners();
	}

	/**
	 * Also hides the help hint, since hints belong to the confirm modes.
	 */
	public static void hideConfirmIcons() {
		HUD.hideHelpDescription();
		if(view==null) {
			show();
		}
		if(mirror!=null)	{ mirror.setVisibility(View.GONE); }
		if(ok!=null) 		{	ok.setVisibility(View.GONE); }
		if(cancel!=null) 	{	cancel.setVisibility(View.GONE); }
		setListeners();
	}

	public static void update() {
		HUD.update(false);
	}

	/**
	 * With force, every widget is rewritten whatever the stored values are, and the quest list is
	 * cleared before it refreshes.
	 */
	public static void update(boolean force) {

		// check root view //
		if(view==null) {
			HUD.show();
		}

		// update quit tutorial button and quests //
		if(Tutorial.isFinished()) {
			HUD.quit_tutorial.setVisibility(View.GONE);
			if(force) { quests.clear(); }
			HUD.quests.setVisibility(View.VISIBLE);
			HUD.quests.update();
		}
		else {
			HUD.quests.setVisibility(View.GONE);
		}

		// update sale timer
		if(ApiManager.saleAvailable()) {
			sale_timeleft.setText(F.timeFormat(ApiManager.saleSecondsLeft()));
			sale.setVisibility(View.VISIBLE);
			sale_timeleft.setVisibility(View.VISIBLE);
			gotobank.setVisibility(View.GONE);
		} else {
			sale.setVisibility(View.GONE);
			sale_timeleft.setVisibility(View.GONE);
			gotobank.setVisibility(View.VISIBLE);
		}


		// calculate max values //
		int maxStat = Math.max(GameState.getRoomForPeople(),GameState.getJobs());
		maxStat = Math.max(maxStat,GameState.getEnvironmentalScore());

		int dol = GameState.getAmountCash();
		int gol = GameState.getAmountGold();
		int xp  = GameState.getAmountXP();
		int pop = GameState.getPopulation();
		int roo = GameState.getRoomForPeople();
		int emp = GameState.getEmployees();
		int job = GameState.getJobs();
		int env = GameState.getEnvironmentalScore();

		// update dollars //
		if(force || prevDol!=dol) {
			dollars.setText(F.numberFormat(GameState.getAmountCash(),true));
			prevDol=dol;

		}
		// update gold //
		if(force || prevGol!=gol) {
			gold.setText(F.numberFormat(GameState.getAmountGold(),true));
			prevGol=gol;

		}
		// update experience //
		if(force || prevXP!=xp) {
			// Level, progress text and bar all change with XP, so they are redrawn together.
			if(xp_value!=null) {
				xp_value.setText(GameState.getLevelProgressAsString());
			}
			if(xp_progress!=null) {
				// Multiplying by 100 maps level progress onto the 0 to 10000 bar scale, assuming
				// progress is a percentage.
				xp_progress.setImageLevel(GameState.getLevelProgress() * 100);
			}
			if(xp_level!=null) {
				xp_level.setText(String.valueOf(GameState.getLevel()));
			}
			prevXP = xp;
		}
		// One group for the three bars and their labels, because maxStat depends on several of
		// these values.
		if (force || prevPop != pop || prevRoo != roo || prevEmp != emp || prevJob != job || prevEnv != env) {
			// update progress bars //
			if (pop_progress != null) {
				// Integer math on the 0 to 10000 scale. With maxStat 200 and a population of 100,
				// the level is 100 * 10000 / 200 = 5000, a half bar. The zero check avoids
				// dividing by zero on an empty city.
				pop_progress.setImageLevel(maxStat == 0 ? 0 : (pop * 10000) / maxStat);
			}
			if (job_progress != null) {
				// The jobs bar shows filled jobs (employees), not the jobs on offer.
				job_progress.setImageLevel(maxStat == 0 ? 0 : (emp * 10000) / maxStat);
			}
			if (happiness_progress != null) {
				happiness_progress.setImageLevel(Math.min(10000, maxStat == 0 ? 0 : (env * 10000) / maxStat));
			}

			// population //
			if (population != null) {
				population.setText(String.valueOf(pop) + " / " + String.valueOf(roo));
			}
			// employees //
			if (employment != null) {
				employment.setText(String.valueOf(emp) + " / " + String.valueOf(job));
			}
			// happiness (environment) //
			if (happiness != null) {
				// The percent is score over room, unlike the bar, which uses maxStat. A score of
				// 150 with room 200 gives 150 * 100 / 200 = 75%, cut down by integer division.
				happiness.setText(String.valueOf(env == 0 || roo == 0 ? 0 : env * 100 / roo) + "%");
			}

			prevPop=pop;
			prevRoo=roo;
			prevEmp=emp;
			prevJob=job;
			prevEnv=env;
		}

		// Compared by drawable id, so the image is only reloaded when the mood band changes.
		int hapRes = getHappinessIconResourceId();
		if (force || (prevHapRes != hapRes && happiness_icon != null)) {
			happiness_icon.setImageResource(getHappinessIconResourceId());
			prevHapRes=hapRes;
		}
	}


	/**
	 * Three bands, measured against room for people. With room 200, a score below 150 is sad, 150
	 * to 200 is ok, and 201 or more is happy. With room 0, any positive score is happy and a score
	 * of 0 is ok.
	 */
	public static int getHappinessIconResourceId() {
		int resId;
		int env = GameState.getEnvironmentalScore();
		int roo = GameState.getRoomForPeople();
		if(env < 0.75 * roo) {
			resId = R.drawable.smiley_sad;
		} else if(env > roo * 1) {
			resId = R.drawable.smiley_happy;
		} else {
			resId = R.drawable.smiley_ok;
		}
		return resId;
	}



	/**
	 * Replaces every button's click handler with a new one. Each mode switch calls it, and it only
	 * works with widgets that are already looked up.
	 */
	private static void setListeners() {

		if(view==null) {
			show();
		}

		// build icon listener //
		if(build!=null) {
			// Menu buttons are ignored while demolishing. Before opening a window they release any
			// dragged object and clear both tool flags.
			build.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show build menu //
							WindowManager.show(BuildMenu.class.getName());
							GameState.demolish=false;
							GameState.buildRoad = false;
						}
					}
				}
			});
		}

		// build road icon listener //
		if(road!=null) {
			// Enters road mode. The confirm buttons are shown directly, without the mirror icon
			// that object placement uses.
			road.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show build confirm icons //
							GameState.demolish = false;
							GameState.buildRoad = true;
							HUD.hideActionIcons();
							ok.setVisibility(View.VISIBLE);
							cancel.setVisibility(View.VISIBLE);
							HUD.showHelpDescription("Build roads by tapping the grid");

							setListeners();
						}
					}
				}
			});
		}

		// demolish icon listener //
		if(demolish!=null) {
			demolish.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show demolish confirm icons //
							GameState.demolish = !GameState.demolish;
							GameState.buildRoad = false;
							HUD.hideActionIcons();
							// Demolishing has no object to mirror, so only ok and cancel appear.
							showConfirmIcons(false);
							HUD.showHelpDescription("Click roads/buildings to destroy");
						}
					}
				}
			});
		}

		// warehouse icon listener //
		if(warehouse!=null) {
			warehouse.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show warehouse //
							WindowManager.show(WareHouse.class.getName());
							GameState.demolish=false;
							GameState.buildRoad = false;
						}
					}
				}
			});
		}

		// rewards list icon listener //
		if(rewards!=null) {
			rewards.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show reward list //
							WindowManager.show(RewardList.class.getName());
							GameState.demolish=false;
							GameState.buildRoad = false;
						}
					}
				}
			});
		}

		// mayor icon listener //
		if(mayor!=null) {
			mayor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						if(!GameState.demolish) {
							GameState.releaseDraggedObjects();
							// show mayor window //
							GameState.demolish=false;
							GameState.buildRoad = false;
							WindowManager.show(CityAdvisor.class.getName());
						}
					}
				}
			});
		}

		// social icon listener //
		if(social!=null) {
			// Unlike the other menu buttons, this one also opens during demolish mode and ends
			// that mode.
			social.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
							GameState.releaseDraggedObjects();
							// show social options //
							GameState.demolish=false;
							GameState.buildRoad = false;
							WindowManager.show(SocialOptions.class.getName());
					}
				}
			});
		}

		// eye icon listener //
		if(eye!=null) {
			eye.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						GameState.toggleBuildings();
					}
				}
			});
		}

		// upgrade labels icon listener //
		if(upgrades!=null) {
			upgrades.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						GameState.toggleUpgradeLabels();
					}
				}
			});
		}

		// settings icon listener //
		if(settings!=null) {
			settings.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						// show settings //
						WindowManager.show(Settings.class.getName());
					}
				}
			});
		}

		// zoom icon listener //
		if(zoom!=null) {
			zoom.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						// All the literals are overwritten. The four steps go from MAX_ZOOM down
						// to MIN_ZOOM in thirds; for a range of 1.0 to 0.4 they would be 1.0, 0.8,
						// 0.6 and 0.4.
						float[] zoomTable = { 0.70f, 0.55f, 0.40f, 0.25f };
						zoomTable[0] = Viewport.MAX_ZOOM;
						zoomTable[1] = Viewport.MIN_ZOOM + (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) * 2f / 3f;
						zoomTable[2] = Viewport.MIN_ZOOM + (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) / 3f;
						zoomTable[3] = Viewport.MIN_ZOOM;

						// step to the next zoom level until the viewport accepts one //
						boolean ok = false;
						// The first tap goes to step 1, and later taps cycle 2, 3, 0, 1. Steps
						// keep advancing until setZoom returns true for one, so the loop only ends
						// when some step is accepted. zoomIndex is static, so the position carries
						// across handler rebinds.
						while(ok!=true) {
							if(zoomIndex==null) { zoomIndex=1; }
							else {
								zoomIndex++;
								if(zoomIndex>(zoomTable.length-1)) {
									zoomIndex=0;
								}
							}
							ok = Engine.viewport.setZoom(zoomTable[zoomIndex]);
						}
					}
				}
			});
		}
		// mirror icon listener //
		if(mirror!=null) {
			mirror.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						// Mirrors only the object being dragged; without one, a tap does nothing.
						StaticUnit object = GameState.getDraggingObject();
						if (object != null) {
							object.mirror();
						}
					}
				}
			});
		}

		// OK icon listener //
		if(ok!=null) {
			ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {
						// The action is chosen by priority: road mode first, then demolish, then
						// placing the dragged object. Tile display is turned off before any of
						// them.
						GameState.showTiles=false;
						if (GameState.buildRoad) {
							Game.buildRoads(true);
							GameState.buildRoad = false;
						} else if (GameState.demolish) {
							Tasks.demolishMarkedObjects();
							GameState.demolish = false;
						} else {
							StaticUnit object = GameState.getDraggingObject();
							if (object != null) {
								// If the build fails, the handler returns with the object still
								// dragged and the confirm buttons still shown, so the player can
								// move it and try again.
								if (!object.build()) {
									// keep object dragging //
									return;
								}
							}
							GameState.releaseDraggedObjects();
						}
						// show build options again //
						showActionIcons();
						hideConfirmIcons();

					}
				}
			});
		}

		// cancel icon listener //
		if(cancel!=null) {
			cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisble()) {

						// The road call gets false here, where the ok handler passes true.
						if (GameState.buildRoad) {
							Game.buildRoads(false);
						}

						// demolish: release demolish objects //
						GameState.showTiles = false;
						GameState.demolish = false;
						GameState.buildRoad = false;
						GameState.releaseDraggedObjects();
						// Demolish marks are set outside this class, so cancelling clears the mark
						// on every unit. Null entries in the list are skipped.
						ArrayList<StaticUnit> list = GameState.getUnits();
						int len = list.size();
						for (int i = 0; i < len; i++) {
							StaticUnit object = list.get(i);
							if (object != null) {
								if (object.isMarkedForDemolishing()) {
									object.setMarkForDemolishing(false);
								}
							}
						}
						// show normal build options //
						showActionIcons();
						hideConfirmIcons();
					}
				}
			});
		}
	}

}
