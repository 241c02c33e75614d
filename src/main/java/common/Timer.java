/*
 * Measures elapsed time on the game clock from a start point to either a stop point or the current
 * moment, subtracting time spent paused. A zero end or pause timestamp means not stopped or not
 * paused, and every method is synchronized on the instance.
 */
package common;

import game.Game;

public class Timer {
    private long startTimeMillis = 0;
    private long endTimeMillis = 0;
    private long pauseTimeMillis = 0;
    private long pauseDuration = 0;

    public Timer(long startTimeMillis) {
        super();
        this.startTimeMillis = startTimeMillis;
    }

    public Timer() {
        super();
        this.startTimeMillis = Game.getTimePassedMillis();
    }

    public synchronized void start() {
        startTimeMillis = Game.getTimePassedMillis();
        pauseDuration = 0;
        endTimeMillis = 0;
        // A paused timer stays paused, from the new start on.
        pauseTimeMillis = pauseTimeMillis > 0 ? startTimeMillis : 0;
    }

    public synchronized void stop() {
        endTimeMillis = Game.getTimePassedMillis();
    }

    public synchronized void pause() {
        pauseTimeMillis = Game.getTimePassedMillis();
    }

    public synchronized void resume() {
        if (pauseTimeMillis > 0) {
            pauseDuration += (Game.getTimePassedMillis() - pauseTimeMillis);
        }
        pauseTimeMillis = 0;
    }

    public synchronized long getProgressMillis() {
        long end = endTimeMillis > 0 ? endTimeMillis : Game.getTimePassedMillis();
        // Adds the still-running pause, if any, to the finished pauses; e.g. start 1000, pause at
        // 3000, now 5000 gives 5000 - 1000 - 2000 = 2000 ms.
        long pause = pauseDuration + (pauseTimeMillis > 0 ? (Game.getTimePassedMillis() - pauseTimeMillis) : 0);
        return end - startTimeMillis - pause;
    }

    public synchronized long getProgressSeconds() {
        return (getProgressMillis() / 1000);
    }
}
