/*
 * Holds pending dollar and gold rewards for new friends in DataManager game-state properties and
 * shows them in MoneyReceived when no window is open. addFriendReward adds to the stored totals
 * and re-enables checking; check pays them out and resets both totals to 0.
 */
package gui;

import common.F;

import managers.DataManager;
import managers.WindowManager;

public class FriendReward 
{
	/**
	 * checkAmount is never reset. The first payout leaves check true (1 < 2), and the second sets
	 * it false (2 < 2 fails). After that, each addFriendReward call re-enables check for only one
	 * payout.
	 */
	private static boolean check = true;
	private static int checkAmount = 0;
	
	public static boolean check()
	{
		// Stays true only when a reward was shown; it becomes false when a window is visible,
		// checking is off or both totals are 0.
		boolean checked = true;

		if (!WindowManager.isAnyWindowVisble() && check)
		{
			int goldAmount = F.toInt(DataManager.getGameStateProperty("friendRewardGold"), 0);
			int dollarsAmount = F.toInt(DataManager.getGameStateProperty("friendRewardDollars"), 0);
			
			if (goldAmount > 0 || dollarsAmount > 0)
			{
				MoneyReceived.show("New friend(s)", dollarsAmount, goldAmount);
				
				DataManager.setGameStateProperty("friendRewardGold", "0");
				DataManager.setGameStateProperty("friendRewardDollars", "0");				

				checkAmount++;
				check = ((checkAmount < 2));
			}
			else
			{
				checked = false;
				
			}
		}
		else
		{
			checked = false;
		}
		
		return checked;
	}
	
	public static void addFriendReward(int dollars, int gold)
	{
		// Reads the stored total, adds the new amount and writes the sum back as a string; for
		// example, a stored 150 plus 50 dollars becomes 200.
		DataManager.setGameStateProperty("friendRewardDollars", String.valueOf(F.toInt(DataManager.getGameStateProperty("friendRewardDollars"), 0) + dollars));
		DataManager.setGameStateProperty("friendRewardGold", String.valueOf(F.toInt(DataManager.getGameStateProperty("friendRewardGold"), 0) + gold));
		check = true;
	}
	
}
