/*
 * Decorative grid object that builds a status summary and reports its happiness bonus when active.
 */
package objects;

import common.F;

public class Environmental extends GridObject {

	public Environmental(Integer id, String objectKey, int state) {
		super(id, objectKey, state);
	}

	@Override
	public String getSummary() {
		String summary;
		
		// Branches are checked in order, so a missing road hides any construction or demolish
		// countdown.
		if(checkForRoad() && !hasRoad()) {
			summary = "This building has to be connected to a road!";
		}
		else if(getState() == STATE_BUILDING) {
			summary = "Construction time left: "+F.timeFormat(getConstructionTimeLeftSeconds());
		}
		else if(getState() == STATE_DEMOLISHING) {
			summary = "Demolish time left: "+F.timeFormat(getDemolishTimeLeftSeconds());
		}
		else {
			summary = "Happiness: +"+getEnvironmentalPoints();
		}
		
		return summary;
	}
	
}
