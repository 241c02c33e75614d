/*
 * Shows the player's stored buildings as a grid of slots and sells extra storage space. `show`
 * calls `update`, which turns the warehouse data rows into a slot list: stored items first, then
 * empty slots up to the storage size, then two locked slots while the size is under `MAX_SIZE`.
 * `ImageAdapter` draws each slot. Tapping a stored item takes the building out for dragging and
 * placement on the map. Tapping a locked slot opens a purchase dialog, and its OK handler calls
 * `enlarge`. The static `grid`, `close` and `instance` are set by the constructor, so a
 * `WareHouse` must be built before `show` or `enlarge` is used.
 */
package gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.ObjectDefinition;
import definitions.RewardDefinition;

import game.Game;
import game.GameState;

import java.util.ArrayList;
import java.util.HashMap;

import managers.DataManager;
import managers.ObjectManager;
import managers.ResourceManager;
import managers.RewardManager;
import managers.WindowManager;

import objects.GridObject;
import objects.StaticUnit;

public class WareHouse extends Window
{
	/**
	 * Once the size reaches this cap, `update` adds no locked slots, so `upgrades` is never read
	 * at row 16 - 2 = 14, one past its last row.
	 */
	public final static int MAX_SIZE = 16;
	/**
	 * Lower bound that `getSize` enforces on the stored storage-space value.
	 */
	public final static int INITIAL_SIZE = 2;
	
	private static GridView grid;
	private static ImageView close;
	/**
	 * `enlarge` is static but refreshes the grid through this reference.
	 */
	private static WareHouse instance;
	
	/**
	 * Holds one stored building, built by `update` from a data row: its warehouse id, object key
	 * and upgrade level.
	 */
	public class WarehouseItem
	{
		private int id;
		private int upgradeLevel;
		private String key;
		public WarehouseItem(int id, String key, int upgradeLevel)
		{
			this.id = id;
			this.key = key;
			this.upgradeLevel = upgradeLevel;
		}
		public int getId()
		{
			return id;
		}
		public int getUpgradeLevel()
		{
			return upgradeLevel;
		}
		public String getKey()
		{
			return key;
		}
	}
	
	public WareHouse()
	{
		super(R.layout.warehouse);
			
		View view = getView();
		grid = (GridView)view.findViewById(R.id.warehouse_grid);
		close = (ImageView)view.findViewById(R.id.warehouse_close);
			
		instance = this;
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
	
	
	/**
	 * A tap on OK less than 500 ms after the last accepted one is ignored.
	 */
	private static long lastAction = 0;//to prevent multiple click on ok
	
	/**
	 * If the stored value is below 2, it is raised to 2 and written back, so later reads and
	 * `isFull` see the same size.
	 */
	public static int getSize()
	{
		int size = RewardDefinition.getCurrentValue(RewardDefinition.STORAGE_SPACE);
		
		if(size < INITIAL_SIZE)
		{
			RewardDefinition.setCurrentValue(RewardDefinition.STORAGE_SPACE, INITIAL_SIZE);
			size =  INITIAL_SIZE;
		}
		return size;
	}
	
	/**
	 * A null data list counts as zero items. For example, size 4 with 4 rows gives 4 - 4 = 0,
	 * which means full.
	 */
	public static boolean isFull()
	{
		int objects = 0;
		ArrayList<HashMap<String, String>> data = DataManager.getWarehouseItems();
		if(data != null)
		{
			objects = data.size();
		}
		return getSize() - objects <= 0;
	}
	
	//order is dollars,gold; indexed by current size - INITIAL_SIZE
	private static final int[][] upgrades = {
		//Dollar		Gold
		{ 40000 ,		2}, //2
		{ 75000 ,		3}, //3
		{ 120000 ,		4}, //4
		{ 175000 ,		5}, //5
		{ 240000 ,		6}, //6
		{ 325000 ,		8}, //7
		{ 450000 ,		10}, //8
		{ 550000 ,		12}, //9
		{ 675000 ,		14}, //10
		{ 875000 ,		16}, //11
		{ 1200000 ,		20}, //12
		{ 1600000 ,		25}, //13
		{ 2200000 ,		30}, //14
		{ 5000000 ,		35}, //15
	};
	
	/**
	 * Only positive amounts are deducted. Balances are not checked here, because the dialog's OK
	 * handler checks them before calling. Afterwards the grid is rebuilt so the new slot count
	 * shows.
	 */
	public static void enlarge(int amountDollarsCost, int amountGoldCost)
	{
		if(amountDollarsCost > 0)
		{
			GameState.substractCash(amountDollarsCost);
		}
		if(amountGoldCost > 0)
		{
			GameState.substractGold(amountGoldCost);
		}
		RewardManager.storageUpgraded();
		ErrorMessage.show("You have enlarged your warehouse!\nYou can store more buildings now.");
		instance.update();
	}
		
	/**
	 * Counts the stored rows whose "key" matches the given key, ignoring case.
	 */
	public static int countFacilities(String key)
	{
		int count = 0;
		ArrayList<HashMap<String, String>> data = DataManager.getWarehouseItems();
		int len = data.size();
		HashMap<String, String> obj;
		for(int i = 0; i < len; i++)
		{
			obj = data.get(i);
			if(obj.get("key").equalsIgnoreCase(key))
			{
				count++;
			}
		}
		
		return count; 
	}
	
/**
 * Example: size 3 holding 1 building gives [item, null, null, null, null]. Positions 0 to 2 are
 * usable, position 3 is the dollar slot and position 4 is the gold slot.
 */
private void update()
{
	
	ArrayList<WarehouseItem> items = new ArrayList<WarehouseItem>();

	ArrayList<HashMap<String, String>> data = DataManager.getWarehouseItems();
	WarehouseItem item;
	for(HashMap<String, String> row : data)
	{
		item = new WarehouseItem(
				F.toInt(row.get("id"), 0), 
				row.get("key"), 
				F.toInt(row.get("currentLevel"), 0));
		items.add(item);
	}
	
	int size = getSize();
	//create some null values (as a placeholde for empty spaces)
	for(int i = items.size(); i < size; i++)
	{
		items.add(null);
	}
	//add two locked spaces to buy
	if(size < MAX_SIZE)
	{
		items.add(null);
		items.add(null);
	}

	// Each call installs a fresh adapter, and the adapter takes its own snapshot of `getSize`.
	grid.setAdapter(new ImageAdapter(Game.instance, items));

   
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
        @SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView parent, View v, int position, long id) {
        	
        	// Taps are ignored while another window holds focus.
        	if(hasFocus())
        	{
	        	
	        	WarehouseItem item = items.get(position);
	        	if(item != null)
	        	{
	        		//create proper instance
	        		HashMap<String, String> props = new HashMap<String, String>();
	        		props.put("key", item.getKey());
	
	        		// The building is made from its key alone. The warehouse id and stored upgrade
	        		// level are set afterwards, so the placed unit stays linked to its warehouse
	        		// row.
	        		GridObject building = (GridObject) ObjectManager.getObject(
	        			StaticUnit.STATE_DRAGGING, props
	        		);
	        		
	        		if(building != null)
	        		{
	        			building.setWarehouseId(item.getId());
	        			building.setCurrentUpgradeLevel(item.getUpgradeLevel());
	        			GameState.addUnit(building);
	        			building.centerOnViewport();
	        			
	        			// Closes the warehouse and switches the HUD into placement mode: confirm
	        			// icons, a hint and visible tiles.
	        			WindowManager.hide(WareHouse.class.getName());
	        			HUD.hideActionIcons();
	        			
	        			//show the confirm icons
	        			HUD.showConfirmIcons(true);
	
	    				//show the helper text
	    				HUD.showHelpDescription("Drag the building to an empty space");
	
	    				//all tiles clearly visible
	    				GameState.showTiles = true;
	        			
	        		}
	        	}
	        	//locked space
	        	else if(position >= size)
	        	{
	        		// A null slot below `size` is empty and does nothing. The slot at `size` costs
	        		// dollars and the next one costs gold, both taken from row `size - 2`.
	        		// Example: at size 5, row 3 gives $175,000 at position 5 and 5 gold at
	        		// position 6.
	        		int amountDollars = position == size ? upgrades[size-INITIAL_SIZE][0] : 0;
	        		int amountGold = position != size ? upgrades[size-INITIAL_SIZE][1] : 0;
	        			Dialog.setTitle("Do you want to buy this extra space for " + (
	        				amountDollars > 0 ? "$ "+F.numberFormat(amountDollars, false) : F.numberFormat(amountGold, false)+" gold"
	        			)+"?");
	        			
	        			// Final copies so the anonymous OK listener can capture the prices.
	        			final int costDollars = amountDollars;
	        			final int costGold = amountGold;
	        			
	        			Dialog.setOkListener(
   					 		new View.OnClickListener(){
	        			 		public void onClick(View v)
	        			 		{
	        			 			if(System.currentTimeMillis() - lastAction >= 500)
	        			 			{
	        			 				lastAction = System.currentTimeMillis();
	        			 				// Dollars are checked before gold. A shortfall goes to the
	        			 				// bank screen with the missing amount, e.g. a cost of
	        			 				// 40000 with 25000 cash passes 15000.
	        			 				if(costDollars  > GameState.getAmountCash())
		        			 			{
		        			 				GoToBank.show(costDollars - GameState.getAmountCash(), 0);
		        			 			}
		        			 			else if(costGold  > GameState.getAmountGold())
		        			 			{
		        			 				GoToBank.show(0, costGold - GameState.getAmountGold());
		        			 			}
		        			 			else
		        			 			{
		        			 				enlarge(costDollars, costGold);
		        			 			}
		        			 			// The dialog closes whether the purchase went through or
		        			 			// the player was sent to the bank.
		        			 			WindowManager.hide(Dialog.class.getName());
	        			 			}
	        			 		}}
	        			 	);
							
	        			WindowManager.show(Dialog.class.getName());
		        	}
        	}
        }
    });

}

/**
 * Draws each slot with the shared building tile layout.
 */
public class ImageAdapter extends BaseAdapter 
{
	private ArrayList<WarehouseItem> items;
    private int size;
   
    @SuppressWarnings("rawtypes")
	public ImageAdapter(Context context, ArrayList<WarehouseItem> items) 
    {
    	this.items = items;
       	// Snapshot of the size, which must match the slot list that `update` built alongside it.
       	this.size = getSize();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the item. The click handler reads the slot list
        // directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        View view;      
        // Tiles are recycled, so each branch below resets the lock, preview and currency views to
        // avoid keeping a previous slot's state.
        if (convertView == null) 
        {  
            LayoutInflater inflater = (LayoutInflater) Game.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	view = inflater.inflate(R.layout.building, null);
        }
        else
        {
        	view = convertView;
        }
        
        //get the sub views
        View back = view.findViewById(R.id.building_background);
        TextView title = (TextView)view.findViewById(R.id.building_title);
        TextView currencyValue = (TextView)view.findViewById(R.id.building_currency_value);
        ImageView currencyImage = (ImageView)view.findViewById(R.id.building_currency_image);
        ImageView preview = (ImageView)view.findViewById(R.id.building_preview);
        ImageView lock = (ImageView)view.findViewById(R.id.building_lock);
      
        
        title.setTypeface(ResourceManager.getCustomFontBold());
        currencyValue.setTypeface(ResourceManager.getCustomFont());	
       
        
        back.setBackgroundResource(R.drawable.buildingoption_back);
            
        WarehouseItem item = items.get(position);
     
        
        
    	// Positions below `size` are stored or empty slots. Positions at or above it are locked
    	// slots for sale.
    	if(position < size)
    	{
    		lock.setImageBitmap(null);
    		currencyImage.setVisibility(View.GONE);
    		//clear currency text
    		currencyValue.setText("");
    		//contains a facility
    		if(item != null)
    		{	
    			title.setText(ObjectDefinition.getProperty(item.getKey(), "name"));
        		preview.setImageBitmap(ObjectManager.getPreviewBitmap(item.getKey()));
        		currencyValue.setText("Place");
    		}
    		//empty space
    		else
    		{
    			title.setText("");
    			preview.setImageBitmap(null);
        		lock.setImageResource(R.drawable.warehouse_empty_space);
        		currencyValue.setText("empty");
    		}
    	}
    	else
    	{	
    		//show the currency
    		currencyImage.setVisibility(View.VISIBLE);
    		
    		
    		title.setText("Unlock?");
    		lock.setImageResource(R.drawable.lock);
    		preview.setImageBitmap(null);
    		
    		// Uses the same row as the click handler, so the shown price matches the dialog price.
    		int[] upgrade = upgrades[size - INITIAL_SIZE];
			if(position == size)
    		{
				currencyImage.setImageResource(R.drawable.dollar);
				currencyValue.setText(F.numberFormat(upgrade[0], false));
    		}
			else
			{
				currencyImage.setImageResource(R.drawable.gold);
				currencyValue.setText(F.numberFormat(upgrade[1], false));
			}
			
    		
    	}
        return view;
    }

    
}//imageadapter

/**
 * Rebuilds the grid before showing, so the latest stored items and storage size appear.
 */
public void show()
{
	update();
	super.show();
}
}
