package game;

import alarms.Alarm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import billing.BillingService;

import com.e3roid.event.SceneEventListener;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelrarix.cityisland.R;

import common.F;
import common.Point;
import common.Timer;

import definitions.ExpansionDefinition;
import definitions.RewardDefinition;

import drawables.Image;

import engine.Background;
import engine.CustomExceptionHandler;
import engine.Engine;
import engine.Layer;
import engine.MetaData;
import engine.Scene;
import engine.Tile;

import gui.BuildMenu;
import gui.Building;
import gui.CityAdvisor;
import gui.ConstructionOption;
import gui.Dialog;
import gui.EarnGold;
import gui.ErrorMessage;
import gui.GoToBank;
import gui.HUD;
import gui.LevelUp;
import gui.LoadingScreen;
import gui.Mission;
import gui.MoneyReceived;
import gui.NewBuildings;
import gui.OfferwallDialog;
import gui.PurchaseList;
import gui.PurchaseOptions;
import gui.RateGame;
import gui.Register;
import gui.Reward;
import gui.RewardList;
import gui.RewardProgress;
import gui.SaleNotification;
import gui.Settings;
import gui.SocialOptions;
import gui.SpecialNotification;
import gui.Tutorial;
import gui.UpdateAvailable;
import gui.WareHouse;
import gui.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import managers.ApiManager;
import managers.DataManager;
import managers.DatabaseManager;
import managers.ObjectManager;
import managers.RewardManager;
import managers.SoundManager;
import managers.WindowManager;

import objects.Cloud;
import objects.PirateChest;
import objects.Road;
import objects.SpriteHolder;
import objects.StaticUnit;

import offerwall.OfferWall;

import vehicles.Boat;
import vehicles.Vehicle;

/**
 * The launcher activity and the hub of the game: it loads the island, runs the game tasks on a
 * worker thread, turns touches on the map into taps, drags and pinches, and hands purchases and
 * offer-wall calls to their services.
 */
public class Game extends Activity implements SceneEventListener {

	public static Game instance;
	public static Grid grid;
	public static Engine mEngine;
	public static View mLoadingScreen;
	public static GoogleAnalyticsTracker mAnalyticsTracker;
	/** Game clock of all moves (MoveModifier); paused with the activity. */
	public static Timer timer;
	public static int WIDTH;
	public static int HEIGHT;
	public static int DPI;

	/** The island: 0 water, 1 shore, 2 beach, 3 land, indexed [y][x]. */
	public static final int[][] GRID_TILETYPES = toTileTypes(new String[] {
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000011111111000000000000000000",
		"0000000011000000000000000000011112222221110000000000000000",
		"0000111111000000000000001111112222333322211100000000000000",
		"0001122221100000000000011222222333333333221100000000000000",
		"0001223322110000000000112233333333333333321000000000000000",
		"0001233332210000000000122333333333333333321000000000000000",
		"0011233333211000000001123333333333333333321000000000000000",
		"0012233333221111101111223333333333333333321000000000000000",
		"0012333333322221101222233333333333333333321000000000000000",
		"0012333333333332111233333333333333333333321000000000000000",
		"0012233333333332222233333333333333333333321000000000000000",
		"0011233333333333333333333333333333333333321100000000000000",
		"0001233333333333333333333333333333333333322100000000000000",
		"0001223333333333333333333333333333333333332100000000000000",
		"0001123333333333333333333333332222222333332110000000000000",
		"0000123333333333333333333333332111112333332210000000000000",
		"0000123333333333333333333333332100012333333210000000000000",
		"0000123333333333333333333333332100012333333210000000000000",
		"0000123333333333333333333333332100012333333210000000000000",
		"0000123333333333333333333333332111112333333210000000000000",
		"0000123333333333333333333333332222222333332210000000000000",
		"0001123333333333333333333333333333333333332110000000000000",
		"0001223333333333333333333333333333333333332100000000000000",
		"0001233333333333333333333333333333333333322100000000000000",
		"0011233333333333333333333333333333333333321100000000000000",
		"0012233333333333333333333333333333333333321000000000000000",
		"0012333333333333333333333333333333333333321000000000000000",
		"0012333333333333333333333333333333333333321000000000000000",
		"0012233333333333333333333333333333333333321000000000000000",
		"0011233333333333333333333333333333333333321000000000000000",
		"0001233333333333333333333333333333333333321000000000000000",
		"0001223333333333333333333333333333333333321000000000000000",
		"0001122333333333333333333333333333333333221100000000000000",
		"0000122333333333333333333333333333333333222100000000000000",
		"0000122333333333333333333333333333333333222100000000000000",
		"0000122333333333333333333333333333333333322110000000000000",
		"0000122333333333333333333333333333333333322210000000000000",
		"0000122333333333333333333333333333333333322210000000000000",
		"0000122322222222222222333333332222222222222210000000000000",
		"0001122222222222222222222332222222222222222210000000000000",
		"0001222222111111111122222222222211111111112210000000000000",
		"0001222111100000000111122222211110000000011110000000000000",
		"0011111100000000000000111111110000000000000010000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000",
		"0000000000000000000000000000000000000000000000000000000000"
	});

	private static final String ANALYTICS_ACCOUNT = "UA-00000000-1";
	/** Screen position of the top corner of tile (0,0). */
	private static final int GRID_TOP_X = 1775;
	private static final int GRID_TOP_Y = -175;
	/** Tiles along each side of the island before any expansion. */
	private static final int GRID_START_SIZE = 27;
	/** Milliseconds between two runs of Tasks.runThreadedTask. */
	private static final long TASK_PERIOD = 100;

	private static boolean tablet = false;
	private static boolean loadingCompleted = false;
	private static int minutesPlayed = 0;
	private static long clockLast = 0;
	private static long clockOffset = 0;
	private static HandlerThread worker;
	private static Handler workerHandler;
	private static NewBuildings newBuildings;
	/** Roads tapped or dragged in road mode, not yet built. */
	private static ArrayList<Road> pendingRoads = new ArrayList<Road>();

	private GLSurfaceView mView;
	private int touchSlop;
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;
	private boolean moved;
	private boolean pinching;
	private float pinchDistance;
	private float pinchZoom;
	private StaticUnit dragged;
	private int dragOffsetX;
	private int dragOffsetY;

	private static final Comparator<StaticUnit> TOP_MOST_FIRST = new Comparator<StaticUnit>() {
		@Override
		public int compare(StaticUnit a, StaticUnit b) {
			return b.getZindex() - a.getZindex();
		}
	};

	private final BillingService.Listener billingListener = new BillingService.Listener() {
		@Override
		public void onPurchaseStateChange(String sku, String orderId, boolean purchased) {
			if (purchased) {
				Purchase.handleOrder(sku, orderId);
			} else {
				ErrorMessage.show(getString(R.string.billing_not_supported_title) + "\n"
						+ getString(R.string.billing_not_supported_message));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ApiManager.getSetting("crash_url")));
		}

		// a fresh connection on this activity's application
		DatabaseManager.setContext(getApplicationContext());
		DatabaseManager.disconnect();
		DataManager.getDB();

		mAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		mAnalyticsTracker.startNewSession(ANALYTICS_ACCOUNT, this);

		WIDTH = MetaData.getScreenWidthPixels(this);
		HEIGHT = MetaData.getScreenHeightPixels(this);
		DPI = MetaData.getScreenDpi(this);
		tablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

		setContentView(R.layout.main);
		mLoadingScreen = findViewById(R.id.loadingscreen);
		LoadingScreen.show();
		LoadingScreen.setAllowProgressUpdate(true);

		mEngine = new Engine(WIDTH, HEIGHT);
		mView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		mView.setRenderer(mEngine);
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mEngine.getScene().onTouchEvent(event);
			}
		});

		// a head start of 1 ms, so a move started at once has a start time above 0
		timer = new Timer(getTimePassedMillis() - 1);
		minutesPlayed = 0;

		loadIsland();

		Alarm.create(this);
		Alarm.removeNotificationsFromStatusBar(this);

		// a worker left by an earlier activity of this process is replaced
		stopWorker();
		startWorker(true);
	}

	/**
	 * Builds the island from the database: the start-up sequence, also run by newGame(). The
	 * loading screen is up before: Scene.add works at once and every sprite counts towards the
	 * loading progress.
	 */
	private void loadIsland() {
		clearWorld();
		loadingCompleted = false;

		Scene scene = mEngine.getScene();
		scene.setLayers(new ArrayList<Layer>());
		scene.addEventListener(this);

		// a fresh install fetches its identity first: new players' start values follow the test group
		GameState.getUserKey();
		GameState.init();
		int size = GRID_START_SIZE + 2 * ExpansionDefinition.expansionsExexuted();
		// assigned before addTiles(): each Tile reads Game.grid
		grid = new Grid(GRID_TOP_X, GRID_TOP_Y, size, size);
		grid.addTiles();
		Background.create();
		addTileMarks();
		DataManager.clean();
		for (HashMap<String, String> row : DataManager.getObjects()) {
			ObjectManager.loadFromDb(row);
		}
		Road.checkImages();
		GameState.updateCityStats();
		grid.addFences();
		Tasks.startUp();

		HUD.createView();
		HUD.hide();
		initWindows();
	}

	/**
	 * Forgets everything a previous island left behind in static state: units, scene, views,
	 * image cache, queued rewards and level-ups, cached reward counters and the once-per-run
	 * notices.
	 */
	private void clearWorld() {
		buildRoads(false);
		GameState.buildRoad = false;
		GameState.demolish = false;
		GameState.showTiles = false;
		GameState.showBuildings = true;
		GameState.showUpgrades = false;
		GameState.removeAllVehicles();
		GameState.clear();
		mEngine.getScene().clear();
		Image.clearCache();
		HUD.drop();
		WindowManager.clear();
		// the views of the dropped HUD and windows; the activity's own layout stays
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		content.removeViews(1, content.getChildCount() - 1);

		Tutorial.reset();
		Reward.reset();
		LevelUp.reset();
		RewardDefinition.reset();
		UpdateAvailable.reset();
		NewBuildings.reset();
		SaleNotification.reset();
		SpecialNotification.reset();
		RateGame.reset();
		Register.reset();
		PirateChest.reset();
		Cloud.reset();
		Boat.reset();
		Vehicle.reset();
	}

	public void newGame() {
		stopWorker();
		DataManager.truncateData();
		GameState.reset();
		LoadingScreen.show();
		LoadingScreen.setAllowProgressUpdate(true);
		loadIsland();
		startWorker(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
		mEngine.onPause();
		timer.pause();
		SoundManager.pause();
		Tasks.quit();
		stopWorker();
		Alarm.create(this);
		mAnalyticsTracker.dispatch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
		mEngine.onResume();
		timer.resume();
		if (loadingCompleted) {
			SoundManager.resume();
		}
		Alarm.removeNotificationsFromStatusBar(this);
		HUD.update(true);
		startWorker(false);
	}

	@Override
	protected void onDestroy() {
		stopWorker();
		Tasks.quit();
		mEngine.onDispose();
		DatabaseManager.disconnect();
		mAnalyticsTracker.stopSession();
		super.onDestroy();
	}

	/**
	 * Back closes the window on top; without one it works the HUD's cancel button while that is
	 * offered (road mode, demolish mode, placing a building); otherwise the game is left.
	 */
	@Override
	public void onBackPressed() {
		View cancel = hudCancelButton();
		if (WindowManager.isAnyWindowVisble()) {
			WindowManager.hideFocusedWindow();
		} else if (cancel != null && cancel.isShown()) {
			cancel.performClick();
		} else {
			super.onBackPressed();
		}
	}

	/** Windows have cancel buttons too: this one is in the view that holds the HUD's road button. */
	private View hudCancelButton() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).findViewById(R.id.button_road) != null) {
				return content.getChildAt(i).findViewById(R.id.button_cancel);
			}
		}
		return null;
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Runs the worker: Tasks.runThreadedTask every TASK_PERIOD ms on its own looper, after
	 * refreshing the identity and configuration from the server first if asked (network stays
	 * off the UI thread).
	 */
	private static void startWorker(final boolean refreshFromServer) {
		if (worker != null) {
			return;
		}
		worker = new HandlerThread("GameTasks");
		worker.start();
		final Handler handler = new Handler(worker.getLooper());
		workerHandler = handler;
		handler.postDelayed(new Runnable() {
			private boolean refresh = refreshFromServer;

			@Override
			public void run() {
				try {
					if (refresh) {
						refresh = false;
						ApiManager.init();
						// the new-buildings window lists the server's buildings when built: build it anew
						executeOnUiThread(new Runnable() {
							@Override
							public void run() {
								WindowManager.remove(newBuildings);
								((ViewGroup) newBuildings.getView().getParent()).removeView(newBuildings.getView());
								WindowManager.add(newBuildings = new NewBuildings());
							}
						});
					}
					Tasks.runThreadedTask();
				} catch (final RuntimeException e) {
					// fail the way an error on the UI thread does, with the worker's stack trace
					executeOnUiThread(new Runnable() {
						@Override
						public void run() {
							throw e;
						}
					});
				}
				if (workerHandler == handler) {
					handler.postDelayed(this, TASK_PERIOD);
				}
			}
		}, TASK_PERIOD);
	}

	private static void stopWorker() {
		if (worker != null) {
			workerHandler = null;
			worker.quit();
			worker = null;
		}
	}

	/** The looper of the worker thread, null while it is stopped (for a host that steps it). */
	public static Looper getWorkerLooper() {
		return worker != null ? worker.getLooper() : null;
	}

	public static void executeOnUiThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Milliseconds on SystemClock's uptime, never running backwards (a test host sets the clock
	 * back between tests while Timers made earlier still hold their start times). Needs no
	 * activity: the alarm path uses it too.
	 */
	public static synchronized long getTimePassedMillis() {
		long now = SystemClock.uptimeMillis() + clockOffset;
		if (now < clockLast) {
			clockOffset += clockLast - now;
			now = clockLast;
		}
		clockLast = now;
		return now;
	}

	public static boolean isTablet() {
		return tablet;
	}

	public static void initWindows() {
		WindowManager.add(new BuildMenu());
		WindowManager.add(new Building());
		WindowManager.add(new CityAdvisor());
		WindowManager.add(new ConstructionOption());
		WindowManager.add(new Dialog());
		WindowManager.add(new EarnGold());
		WindowManager.add(new ErrorMessage());
		WindowManager.add(new GoToBank());
		WindowManager.add(new LevelUp());
		WindowManager.add(new Mission());
		WindowManager.add(new MoneyReceived());
		WindowManager.add(newBuildings = new NewBuildings());
		WindowManager.add(new OfferwallDialog());
		WindowManager.add(new PurchaseList());
		WindowManager.add(new PurchaseOptions());
		WindowManager.add(new RateGame());
		WindowManager.add(new Register());
		WindowManager.add(new Reward());
		WindowManager.add(new RewardList());
		WindowManager.add(new RewardProgress());
		WindowManager.add(new SaleNotification());
		WindowManager.add(new Settings());
		WindowManager.add(new SocialOptions());
		WindowManager.add(new SpecialNotification());
		WindowManager.add(new Tutorial());
		WindowManager.add(new UpdateAvailable());
		WindowManager.add(new WareHouse());
		WindowManager.add(new WebView());
	}

	public static void setLoadingCompleted(boolean completed) {
		loadingCompleted = completed;
	}

	/** While a window covers the map the scene is drawn only on request. */
	public void sleep() {
		mView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void wakeUp() {
		mView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/** Draws a frame even while asleep under a window. */
	public static void keepAlive() {
		if (instance != null) {
			instance.mView.requestRender();
		}
	}

	public static void minutePlayed() {
		minutesPlayed++;
		RewardManager.minutePlayed();
	}

	/** Minutes played since the game was started. */
	public static int getMinutesPlayed() {
		return minutesPlayed;
	}

	/**
	 * Builds the roads placed in road mode (true) or takes them away (false). A road that is no
	 * longer valid is taken away too. Building them is free.
	 */
	public static void buildRoads(boolean build) {
		int built = 0;
		for (Road road : pendingRoads) {
			if (build && road.build()) {
				GameState.addUnit(road, false);
				built++;
			} else {
				Scene.remove(road);
			}
		}
		pendingRoads.clear();
		if (built > 0) {
			RewardManager.roadsBuilt(built);
		}
	}

	public static void showTapJoyOfferWall() {
		OfferWall.showOffers(instance);
	}

	public static void tapJoyPPAcomplete(String id) {
		OfferWall.actionComplete(id);
	}

	public void purchase(String sku) {
		BillingService.requestPurchase(sku, billingListener);
	}

	/**
	 * A tap (little movement) picks, in this order: the pirate chest, a vehicle with a mission, a
	 * road tile in road mode, the top-most unit hit. A drag moves the building being placed when
	 * it starts on it, lays roads along its way in road mode, and scrolls the map otherwise. Two
	 * fingers zoom. The map ignores touches while loading or while a window is open.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, MotionEvent event) {
		if (LoadingScreen.isVisible() || WindowManager.isAnyWindowVisble()) {
			return false;
		}
		float viewWidth = mView.getWidth() > 0 ? mView.getWidth() : mEngine.getWidth();
		float viewHeight = mView.getHeight() > 0 ? mView.getHeight() : mEngine.getHeight();
		int x = scene.getEventX(event, 0, viewWidth);
		int y = scene.getEventY(event, 0, viewHeight);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			pinching = false;
			dragged = draggedUnitAt(Engine.viewport.getPoint(x, y));
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				pinching = true;
				pinchDistance = distance(scene, event, viewWidth, viewHeight);
				pinchZoom = Engine.viewport.getZoom();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pinching) {
				float d = event.getPointerCount() >= 2 ? distance(scene, event, viewWidth, viewHeight) : 0;
				if (d > 0 && pinchDistance > 0) {
					Engine.viewport.setZoom(pinchZoom * pinchDistance / d);
				}
			} else {
				if (!moved && Math.abs(x - downX) + Math.abs(y - downY) > touchSlop) {
					moved = true;
				}
				if (moved) {
					drag(x, y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && !pinching) {
				tap(event, x, y);
			}
			dragged = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			moved = true;
			break;
		}
		return true;
	}

	private void tap(MotionEvent event, int x, int y) {
		if (PirateChest.onClick(event)) {
			return;
		}
		Point p = Engine.viewport.getPoint(x, y);
		if (Vehicle.checkClicked(p.x, p.y)) {
			return;
		}
		if (GameState.buildRoad) {
			Tile tile = grid.inside(p);
			if (tile != null && !removePendingRoad(tile)) {
				addPendingRoad(tile);
			}
			return;
		}
		ArrayList<StaticUnit> units = new ArrayList<StaticUnit>(GameState.getUnits());
		Collections.sort(units, TOP_MOST_FIRST);
		for (StaticUnit unit : units) {
			if (unit != null && unit.checkClick(p.x, p.y)) {
				return;
			}
		}
	}

	private void drag(int x, int y) {
		Point p = Engine.viewport.getPoint(x, y);
		if (dragged != null) {
			dragged.snapToGrid(p.x - dragOffsetX, p.y - dragOffsetY);
		} else if (GameState.buildRoad) {
			// every tile between the last position and this one, in steps of less than a tile
			Point from = Engine.viewport.getPoint(lastX, lastY);
			int steps = Math.max(1, Math.max(Math.abs(p.x - from.x), Math.abs(p.y - from.y)) / 20);
			for (int i = 0; i <= steps; i++) {
				Tile tile = grid.inside(new Point(from.x + (p.x - from.x) * i / steps, from.y + (p.y - from.y) * i / steps));
				if (tile != null) {
					addPendingRoad(tile);
				}
			}
		} else {
			// the map follows the finger; a screen pixel covers width/engine width world units
			Engine.viewport.move((x - lastX) * Engine.viewport.getWidth() / (float) mEngine.getWidth(),
					(y - lastY) * Engine.viewport.getHeight() / (float) mEngine.getHeight(), false);
		}
		lastX = x;
		lastY = y;
	}

	/** The building being placed if p is on it; remembers where on it the finger is. */
	private StaticUnit draggedUnitAt(Point p) {
		StaticUnit unit = GameState.getDraggingObject();
		if (unit == null || !unit.getNonScaledBounds().contains(p)) {
			return null;
		}
		dragOffsetX = 0;
		dragOffsetY = 0;
		if (unit.getGridX() != null && unit.getGridY() != null) {
			Tile tile = Grid.getTile(unit.getGridX(), unit.getGridY());
			if (tile != null) {
				dragOffsetX = p.x - tile.getCenterPixelX();
				dragOffsetY = p.y - tile.getCenterPixelY();
			}
		}
		return unit;
	}

	private static float distance(Scene scene, MotionEvent event, float viewWidth, float viewHeight) {
		return (float) F.getDistanceBetweenTwoPoints(
				new Point(scene.getEventX(event, 0, viewWidth, 0), scene.getEventY(event, 0, viewHeight, 0)),
				new Point(scene.getEventX(event, 0, viewWidth, 1), scene.getEventY(event, 0, viewHeight, 1)));
	}

	/** A pending road on the tile, kept only where a road may be built. */
	private static void addPendingRoad(Tile tile) {
		if (pendingRoadOn(tile) == null) {
			Road road = new Road(null);
			road.setCoordinates(tile.getCoordX(), tile.getCoordY());
			if (road.isValidLocation()) {
				road.checkImage(false);
				pendingRoads.add(road);
			} else {
				Scene.remove(road);
			}
		}
	}

	private static boolean removePendingRoad(Tile tile) {
		Road road = pendingRoadOn(tile);
		if (road != null) {
			pendingRoads.remove(road);
			Scene.remove(road);
		}
		return road != null;
	}

	private static Road pendingRoadOn(Tile tile) {
		for (Road road : pendingRoads) {
			if (tile == Grid.getTile(road.getGridX(), road.getGridY())) {
				return road;
			}
		}
		return null;
	}

	/** A mark on each tile the island can ever unlock, shown on the free unlocked ones while GameState.showTiles. */
	private static void addTileMarks() {
		int size = GRID_START_SIZE + 2 * ExpansionDefinition.MAX_ID;
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				final Tile tile = Grid.getTile(x, y);
				SpriteHolder mark = new SpriteHolder() {
					@Override
					public void onSceneUpdate() {
						setVisible(GameState.showTiles && tile.isUnlocked() && tile.getObject() == null);
					}
				};
				mark.setVisible(false);
				mark.setSprite(Image.fromCache("images/blocks_1_1.png"));
				mark.setLocation(tile.getX(), tile.getY());
			}
		}
	}

	private static int[][] toTileTypes(String[] rows) {
		int[][] types = new int[rows.length][];
		for (int y = 0; y < rows.length; y++) {
			types[y] = new int[rows[y].length()];
			for (int x = 0; x < rows[y].length(); x++) {
				types[y][x] = rows[y].charAt(x) - '0';
			}
		}
		return types;
	}
}
