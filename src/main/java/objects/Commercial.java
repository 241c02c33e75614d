/*
 * Models a staffed business whose profit comes from its definition's dollar, gold, XP and time
 * values, scaled by upgrade level and current staffing. update() manages the profit timer by state
 * and adjusts staffing through checkEmployees at a random interval. Once profit is collectable, it
 * snapshots pending amounts and shows an icon. click() then collectProfit() credit GameState,
 * clear the pending amounts and restart the timer. Staffing changes and collections persist
 * through saveToDb, which does nothing while the loading screen is visible.
 */
package objects;

import common.Alert;
import common.F;

import definitions.ObjectDefinition;
import definitions.RewardDefinition;

import game.GameState;
import game.Sfx;

import gui.LoadingScreen;
import gui.Tutorial;

import managers.DataManager;
import managers.ObjectManager;
import managers.RewardManager;

public class Commercial extends GridObject {
	
	protected Alert profitTimer;
	private int profitEfficiency = 0;
	private int profitDollars = 0;
	private int profitGold = 0;
	private int profitXP = 0;

	private int currentEmployees = 0;
	private int currentEfficiency = 0;
	private int updateFrequencySeconds = 30;
	private long lastUpdate = 0;
	private int initialProfitDollars = 0;
	private int initialProfitGold = 0;
	private int initialProfitXP = 0;
	private int initialProfitTime = 0;
	private int initialMaxEmployees = 0;
	
	private boolean saveToDB = true;
	
	public Commercial(Integer id, String objectKey, int state) {
		super(id, objectKey, state);
		
		// Each building gets its own staffing-check interval from a random draw between 10 and 30
		// seconds.
		this.updateFrequencySeconds = F.getRandom(10, 30);
		this.lastUpdate = System.currentTimeMillis();
		this.initialProfitDollars = F.toInt(ObjectDefinition.getProperty(key, "profitDollars"), 0);
		this.initialProfitGold = F.toInt(ObjectDefinition.getProperty(key, "profitGold"), 0);
		this.initialProfitXP = F.toInt(ObjectDefinition.getProperty(key, "profitXP"), 0);
		// The net result is the definition's profitTime, or 0 when it is absent, because the
		// integer divide by 1 and the ceil leave the value unchanged.
		this.initialProfitTime = F.toInt(ObjectDefinition.getProperty(key, "profitTime"), Integer.valueOf(0)).intValue()==0 ? 0 : (int)Math.ceil(F.toInt(ObjectDefinition.getProperty(key, "profitTime"), Integer.valueOf(1)).intValue()/1);
		
		this.initialMaxEmployees = F.toInt(ObjectDefinition.getProperty(key, "maxEmployees"), 0);
		
		// During the tutorial the building starts staffed with as many tenants as fit its base
		// jobs.
		if(!Tutorial.isFinished()) {
			setCurrentEmployees(Math.min(GameState.getTenants(), initialMaxEmployees));
		}
	}
 
	public Alert getProfitTimer() {
		return this.profitTimer;
	}

	public void setProfitTimer(Alert alert) {
		this.profitTimer = alert;
	}
	
	public int getProfitDollars() {
		return initialProfitDollars;
	}
	
	public int getProfitGold() {
		return initialProfitGold;
	}
	
	public int getProfitXP() {
		return initialProfitXP;
	}
	
	public int getProfitTime() {
		return initialProfitTime;
	}
	
	public int getMaxEmployees() {
		return initialMaxEmployees;
	}
	
	public Integer getCurrentEmployees() {
		return currentEmployees;
	}
	
	public Long getProfitExpirationTimeStamp() {
		// Null when there is no timer, or while under construction or upgrading.
		return this.profitTimer!=null && getState()!=STATE_UPGRADING && getState()!=STATE_BUILDING ? this.profitTimer.getExpirationTimeStamp() : null;
	}
	
	@Override
	public int getUpgradeXP() {
		// Upgrade XP is half the base XP, rounded up, so 15 gives 8.
		return (int)Math.ceil(initialProfitXP/2.0);
	}
	
	/**
	 * The division is done in integers before the ceil, so 20 base jobs gives 3, and anything
	 * under 6 gives 0, which is raised to 1.
	 */
	public int getUpgradeJobs() {
		return Math.max(1, (int)Math.ceil(initialMaxEmployees/6));
	}
	
	public int getUpgradeProfitGold() {
		return getProfitGoldPerEmployee()*getUpgradeJobs();
	}
	
	public int getUpgradeProfitDollars() {
		return getProfitDollarsPerEmployee()*getUpgradeJobs();
	}
	
	public int getProfitDollarsPerEmployee() {
		// Integer share per base job, with a floor of 10: 100 dollars over 20 jobs gives 5, which
		// is raised to 10.
		return initialProfitDollars<=0 ? 0 : Math.max(10, initialProfitDollars/initialMaxEmployees);
	}
	
	public int getProfitGoldPerEmployee() {
		return initialProfitGold<=0 ? 0 : Math.max(1, initialProfitGold/initialMaxEmployees);
	}
	
	public int getJobs() {
		// Jobs grow by the upgrade jobs per level, so 20 base jobs at level 2 with 3 upgrade jobs
		// gives 26.
		return initialMaxEmployees+(getCurrentUpgradeLevel()*getUpgradeJobs());
	}
	
	public int getCurrentProfitDollars() {
		// Worked example: base 300, 20 jobs, per-employee 15, upgrade profit 45, level 2 gives
		// 390. With 13 of 26 jobs filled, 390*13/26 is 195.
		return initialProfitDollars>0 && currentEmployees>0 ? ((initialProfitDollars+(getCurrentUpgradeLevel()*getUpgradeProfitDollars()))*currentEmployees)/getJobs() : 0;
	}
	
	public int getCurrentProfitGold() {
		return initialProfitGold>0 && currentEmployees>0 ? ((initialProfitGold+(getCurrentUpgradeLevel()*getUpgradeProfitGold()))*currentEmployees)/getJobs() : 0;
	}
	
	public int getCurrentProfitXP() {
		// XP rises 10% per level and is then scaled by the staffed share, never below 2. Base 20
		// at level 2 is 24, and 13 of 26 staff gives 12. Even an unstaffed building reports 2.
		return Math.max(2, ((initialProfitXP*(100+(getCurrentUpgradeLevel()*10))/100)*currentEmployees)/getJobs()); 
	}
	
	public int getProfitPercentage() {
		// The ceil sees an already truncated integer, so 13 of 26 gives 50 and 7 of 26 gives 26.
		return (int)Math.ceil((double)(currentEmployees*100/getJobs()));
	}
	
	public void setCurrentEmployees(int employees) {
		// disableOptions() forces efficiency, and so employees, to zero.
		int efficiency = disableOptions() ? 0 : employees;
		// round the efficiency up to the next multiple of 10
		currentEfficiency = (efficiency*100)/getJobs();
		if(currentEfficiency > 90) {
			currentEfficiency = 100;
		}
		else if(currentEfficiency > 80) {
			currentEfficiency = 90;
		}
		else if(currentEfficiency > 70) {
			currentEfficiency = 80;
		}
		else if(currentEfficiency > 60) {
			currentEfficiency = 70;
		}
		else if(currentEfficiency > 50) {
			currentEfficiency = 60;
		}
		else if(currentEfficiency > 40) {
			currentEfficiency = 50;
		}
		else if(currentEfficiency > 30) {
			currentEfficiency = 40;
		}
		else if(currentEfficiency > 20) {
			currentEfficiency = 30;
		}
		else if(currentEfficiency > 10) {
			currentEfficiency = 20;
		}
		else if(currentEfficiency > 0) {
			currentEfficiency = 10;
		}
		else {
			currentEfficiency = 0;
		}
		// The stored count can differ from the request. Asking for 7 of 26 jobs gives 26%, which
		// becomes 30%, and back to 7. Asking for 1 gives 3%, which becomes 10%, and so 2
		// employees.
		currentEmployees = currentEfficiency==0 ? 0 : (getJobs()*currentEfficiency)/100;
	}
	
	public void checkEmployees() {
		// Staffing is frozen while a profit icon waits to be collected, and while dragging.
		if(!isProfitIconVisible() && getState()!=STATE_DRAGGING) {
			int checkEmployeeCount = currentEmployees;
			// The first matching branch wins. Disabled, building or demolishing forces 0, and a
			// missing road drops 10 points. Otherwise efficiency moves 10 points up when tenants
			// exceed GameState employees, down when they fall short, and stays when they are
			// equal.
			if(disableOptions()) {
				currentEfficiency = 0;
			}
			else if(getState() == STATE_BUILDING) {
				currentEfficiency = 0;
			}
			else if(getState() == STATE_DEMOLISHING) {
				currentEfficiency = 0;
			}
			else if(checkForRoad() && !hasRoad()) {
				currentEfficiency = Math.max(0, currentEfficiency-10);
			}
			else if(GameState.getTenants() > GameState.getEmployees()) {
				currentEfficiency = Math.min(100, currentEfficiency+10);
			}
			else if(GameState.getTenants() < GameState.getEmployees()) {
				currentEfficiency = Math.max(0, currentEfficiency-10);
			}
    		
    		// The ceil is applied after integer division, so it truncates: 30% of 26 jobs gives 7.
    		currentEmployees = currentEfficiency==0 ? 0 : (int)Math.ceil((getJobs()*currentEfficiency)/100);
    		
    		// The save happens only when the headcount actually changed.
    		if(checkEmployeeCount != currentEmployees) {
    			saveToDb();
    		}
		}
	}
	
	public void setProfitTimeStamp(Long timestamp) {
		// A null timestamp keeps whatever timer already exists.
		if(timestamp != null) {
			profitTimer = new Alert(timestamp);
		}
	}

	@Override
	public boolean build() {
		boolean builtStatus; 
		if(super.build()) {
			// Headcount is recomputed from the stored efficiency, then checkEmployees adjusts it
			// for the new state.
			currentEmployees = (int)Math.ceil(getJobs()*currentEfficiency/100);
			checkEmployees();
			builtStatus = true;
		}
		else {
			builtStatus = false;
		}
		
		return builtStatus;
	}
	
	private boolean isProfitIconVisible() {
		boolean status = false;
		try {
			// Only the four dollar icons and the gold icon count as profit icons. Any exception
			// while reading the icon is treated as not visible.
			if(icon != null && icon.isVisible() && (icon.getType() == Icon.Type.DOLLAR_RED || icon.getType() == Icon.Type.DOLLAR_ORANGE 
				|| icon.getType() == Icon.Type.DOLLAR_BLUE || icon.getType() == Icon.Type.DOLLAR_GREEN
				|| icon.getType() == Icon.Type.GOLD)) 
			{
				status = true;
			}
		}
		catch (Exception e) {}
		return status;
	}
	
	@Override
	public synchronized boolean click() {
		// Collecting takes priority. If no profit icon is shown or nothing is collected, the click
		// falls through to the parent handler.
		return isProfitIconVisible() && collectProfit() ? true: super.click();
	}
	
	public synchronized boolean collectProfit() {
		boolean status = false;
		// Collection needs pending profit and the active state. Afterwards the pending values are
		// zeroed, so a second call collects nothing.
		if(profitDollars+profitGold+profitXP>0 && getState()==STATE_ACTIVE) {
			animateLabel(profitDollars, profitGold, profitXP);	
			setIconType(Icon.Type.EMPTY);
			Sfx.cashRegister();
			GameState.addCash(profitDollars);
			GameState.addGold(profitGold);
			GameState.addXP(profitXP);
			RewardManager.profitCollected(profitDollars);
			profitDollars = 0;
			profitGold = 0;
			profitXP = 0;
			// The next profit cycle starts counting from the moment of collection.
			profitTimer = Alert.setRelativeExpiration(initialProfitTime);
			saveToDb();
			status = true;
		}
		return status;
	}
	
	public String timeUntilProfit() {
		// Before any timer exists, the full profit time is shown.
		return F.timeFormat(profitTimer==null ? initialProfitTime : profitTimer.getTimeLeftSeconds());
	}

	@Override
	public String getSummary() {
		String summary;
		
		if(checkForRoad() && !hasRoad()) {
			summary = "This building has to be connected to a road!";
		}
		else if(getState() == STATE_BUILDING) {
			summary = "Construction time left: "+F.timeFormat(getConstructionTimeLeftSeconds());
		}
		else if(getState() == STATE_UPGRADING) {
			summary = "Upgrading to level "+(getCurrentUpgradeLevel()+1)+"\n\nUpgrade time left: "+F.timeFormat(getUpgradeTimeLeftSeconds());
		}
		else if(getState() == STATE_DEMOLISHING) {
			summary = "Demolish time left: "+F.timeFormat(getDemolishTimeLeftSeconds());
		}
		else {
			String empText = "Current employees: "+currentEmployees+" ("+getJobs()+" jobs)";
			String profitText = "Current profit: ";
			if(getCurrentProfitDollars()>0 && getCurrentProfitGold()>0) {
				profitText += "$"+F.numberFormat(getCurrentProfitDollars(), false)+" + "+F.numberFormat(getCurrentProfitGold(), false)+" gold";
			}
			else if(getCurrentProfitDollars()>0 ) {
				profitText += "$"+F.numberFormat(getCurrentProfitDollars(), false);
			}
			else if(getCurrentProfitGold()>0 ) {
				profitText += F.numberFormat(getCurrentProfitGold(), false)+" gold";
			}
			profitText += " ("+getProfitPercentage()+"%)";
			String timeToProfitText = "Time until profit: "+timeUntilProfit();
			String upgradeLevel = "Upgrades: "+getCurrentUpgradeLevel()+"/"+getUpgradeMaxLevel();
			
			String profitUpgradeAmount;
			if(getUpgradeProfitDollars()>0 && getUpgradeProfitGold()>0) {
				profitUpgradeAmount = "$"+F.numberFormat(getUpgradeProfitDollars(), false)+" and "+F.numberFormat(getUpgradeProfitGold(), false)+" gold";
			}
			else if(getProfitGoldPerEmployee()>0 ) {
				profitUpgradeAmount = F.numberFormat(getUpgradeProfitGold(), false)+" gold";
			}
			else {
				profitUpgradeAmount = "$"+F.numberFormat(getUpgradeProfitDollars(), false);
			}
			
			// At max level the upgrade line is left empty.
			String upgradeText = getCurrentUpgradeLevel() < getUpgradeMaxLevel() ? "Upgrade to level "+(getCurrentUpgradeLevel()+1)+" for $"+F.numberFormat(getUpgradeCost(), false)+"\nUpgrade for +"+getUpgradeJobs()+" jobs and +"+profitUpgradeAmount+" max profit" : "";
			
			summary = empText+"\n"+
						profitText+"\n"+
						timeToProfitText+"\n"+
						upgradeLevel+"\n"+
						upgradeText;
		}
		
		return summary;
	}

	@Override
	public synchronized void saveToDb() {
		if(!LoadingScreen.isVisible()) {
			// The object id is replaced by whatever the save returns.
			this.id = DataManager.saveObject(ObjectManager.getObjectProperties(this));
		}
	}
	
	@Override
	public synchronized void removeFromDb() {
		DataManager.removeObject(this);
	}
	
	public boolean isProfitCollectable() {
		// Profit is collectable when the PROFIT_COLLECTED reward value reads 0, or once the timer
		// has run out.
		return RewardDefinition.getCurrentValue(RewardDefinition.PROFIT_COLLECTED)==0 || (this.profitTimer!=null && this.profitTimer.getTimeLeftSeconds() <= 0);
	}

	@Override
	public void update() {
		if(!LoadingScreen.isVisible()) {
			// The timer is created when an active building lacks one, and dropped while upgrading
			// or building, which also hides its expiration stamp.
			if(getState() == STATE_ACTIVE && profitTimer==null) {
				profitTimer = Alert.setRelativeExpiration(initialProfitTime);
			}
			else if(getState() == STATE_UPGRADING || getState() == STATE_BUILDING) {
				profitTimer = null;
			}
			
			long now = System.currentTimeMillis();
			// During the tutorial staffing is checked every update. Otherwise it waits the
			// interval, for example 20 seconds is 20000 ms.
			if(!Tutorial.isFinished() || ((now-lastUpdate) >= (updateFrequencySeconds*1000))) {
				checkEmployees();
				lastUpdate = now;
				// The saveToDB flag limits this to one save, made after a timer first exists.
				if(saveToDB && profitTimer!=null) {
					saveToDb();
					saveToDB = false;
				}
			}
			super.update();
			
			if(getState()==STATE_ACTIVE && !GameState.showUpgrades && isProfitCollectable() && !isMarkedForDemolishing()) {
				if(!checkForRoad() || hasRoad()){
					// Amounts are snapshotted only when nothing is pending. They, and the
					// efficiency that picks the icon colour, stay fixed until collected.
					if(profitDollars+profitGold+profitXP == 0 && profitTimer!=null) {
						profitEfficiency = currentEfficiency;
						profitDollars = getCurrentProfitDollars();
						profitGold = getCurrentProfitGold();
						profitXP = getCurrentProfitXP();
					}
					
					if(profitTimer == null) {
						profitTimer = Alert.setRelativeExpiration(initialProfitTime);
					}
					
					// A missing staff icon wins, then gold. Otherwise the snapshot efficiency
					// picks the colour: 30 gives orange, 60 gives blue.
					if(profitDollars+profitGold+profitXP>0) {
						if(currentEmployees == 0) {
							setIconType(Icon.Type.NO_EMPLOYEES);
						}
						else if(profitGold>0) {
							setIconType(Icon.Type.GOLD);
						}
						else if(profitEfficiency<=25) {
							setIconType(Icon.Type.DOLLAR_RED);
						}
						else if(profitEfficiency<=50) {
							setIconType(Icon.Type.DOLLAR_ORANGE);
						}
						else if(profitEfficiency<=80) {
							setIconType(Icon.Type.DOLLAR_BLUE);
						}
						else if(profitEfficiency<=100) {
							setIconType(Icon.Type.DOLLAR_GREEN);
						}
					}
					else if((profitTimer==null || profitTimer.getTimeLeftSeconds()>=0) && isProfitIconVisible()) {
						setIconType(Icon.Type.EMPTY);
					}
				}
			}
			
		}
	}

}
