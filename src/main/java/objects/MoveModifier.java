/*
 * A straight-line move between two points over a fixed duration, timed by Game.timer's progress
 * clock. start records the start time; getProgress turns elapsed time into a percentage capped at
 * 100, and getX/getY interpolate from it. A follow-up modifier can be held for callers to chain.
 */
package objects;

import game.Game;

public class MoveModifier {

	private float progressPercentage;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private float durationMillis;
	private long startTime;
	private MoveModifier afterMoveModifier;

	public MoveModifier(float fromX, float fromY, float toX, float toY, float durationMillis, MoveModifier afterMoveModifier) {
		this(fromX, fromY, toX, toY, durationMillis);
		this.afterMoveModifier = afterMoveModifier;
	}

	public MoveModifier(float fromX, float fromY, float toX, float toY, float durationMillis) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.durationMillis = durationMillis;
		this.progressPercentage = 0;
		this.startTime = 0;
	}

	public MoveModifier getAfterMoveModifier() {
		return afterMoveModifier;
	}

	public void start() {
		startTime = Game.timer.getProgressMillis();
	}

	public boolean isStarted() {
		// A start time of 0 means not started, so a start made while the clock reads 0 still
		// counts as unstarted.
		return startTime > 0;
	}

	public boolean isFinished() {
		return getProgress() == 100;
	}

	public float getProgress() {
		if (startTime == 0) {
			return 0;
		}
		// E.g. 500 ms elapsed of 2000 gives 25, so getX from 0 to 200 returns 50.
		progressPercentage = (Game.timer.getProgressMillis() - startTime) * 100.0F / durationMillis;
		return Math.min(100, progressPercentage);
	}

	public int getX() {
		float perc = getProgress();
		if (perc == 0) {
			return (int) fromX;
		}
		return (int) (fromX + (toX - fromX) * perc / 100);
	}

	public int getY() {
		float perc = getProgress();
		if (perc == 0) {
			return (int) fromY;
		}
		return (int) (fromY + (toY - fromY) * perc / 100);
	}

}
