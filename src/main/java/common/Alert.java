package common;

/**
 * Takes some expiration timestamp and allows to easily check if it's expired.
 * Remaining time is counted from the moment the alert was created.
 */
public class Alert {
    private long initTime = 0;
    private long expirationTimeStamp = 0;
    private int secondsLeft = 0;

    /**
     * A stamp already in the past is raised to now, so secondsLeft starts at zero rather than
     * negative.
     */
    public Alert(long expirationStampYYYYMMDDHHSS) {
        expirationTimeStamp = Math.max(expirationStampYYYYMMDDHHSS, F.getYYYYMMDDHHSS());
        secondsLeft = F.getSecondsDiff(F.getYYYYMMDDHHSS(), expirationTimeStamp);
        // Later checks count elapsed milliseconds from this point instead of re-reading the stamp.
        initTime = System.currentTimeMillis();

        // guard against clients with rogue clocks, allow a hardcap limit of one year
        if (secondsLeft > (365 * 24 * 3600)) {
            expirationTimeStamp = F.getYYYYMMDDHHSS();
            secondsLeft = 0;
        }
    }

    /**
     * True if the expiration is > 0 and there is no more time left on it.
     */
    public boolean isExpired() {
        // A zero stamp counts as unset, so such an alert never reports expired.
        return (expirationTimeStamp != 0) && (getTimeLeftSeconds() <= 0);
    }

    public Long getExpirationTimeStamp() {
        return this.expirationTimeStamp;
    }

    /**
     * @return number of whole seconds left.
     */
    public int getTimeLeftSeconds() {
        int timeLeft;

        // also work out if no timer has been set
        if (expirationTimeStamp == 0) {
            timeLeft = 0;
        } else {
            // Truncated to whole seconds, e.g. 1999 ms elapsed counts as 1.
            int secondsFromInit = (int) ((System.currentTimeMillis() - initTime) / 1000);
            timeLeft = secondsLeft - secondsFromInit;
        }

        return timeLeft;
    }

    /**
     * Moves the expiration earlier by the given number of seconds.
     */
    public void speedUpSeconds(int seconds) {
        // Both fields move together. secondsLeft may go negative, which isExpired treats as
        // expired.
        this.expirationTimeStamp = F.reduceSeconds(this.expirationTimeStamp, seconds);
        this.secondsLeft -= seconds;
    }

    public static Alert setRelativeExpiration(int secondsFromNow) {
        return new Alert(F.getYYYYMMDDHHSS(secondsFromNow));
    }

    public static Alert setRelativeExpiration(long secondsFromNow) {
        return new Alert(F.getYYYYMMDDHHSS(secondsFromNow));
    }
}
