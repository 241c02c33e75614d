/*
 * Table of level thresholds and rewards, indexed by level: each row holds the XP needed to reach
 * that level, a dollar amount and a gold amount. Instances read one row after clamping the level
 * to MAX, while getLevelByXP scans the XP column to turn an XP total into a level.
 */
package definitions;

public class LevelDefinition
{
    /**
     * Rows run past MAX, but the constructor and getLevelByXP both clamp to it, so no lookup here
     * reads a higher row.
     */
    public static final int MAX = 55;
    //              xp                  dollars             gold
    private static int[][] props = {
            new int[3], new int[3],
            {100, 750, 1},
            {250, 1500, 1},
            {500, 1750, 1},
            {925, 2250, 1},
            {1575, 3000, 1},
            {2500, 3750, 1}, {3750, 5250, 1}, {5375, 6750, 1},
            {7425, 8750, 1}, {9950, 10750, 1}, {13000, 13750, 1}, {16625, 16750, 1},
            {20875, 20750, 1}, {25800, 24750, 1}, {31475, 29750, 1},
            {37975, 34750, 1}, {45375, 40750, 1},
            {53750, 46750, 1}, {63175, 53750, 2},
            {73725, 60750, 2}, {85475, 68750, 2}, {98500, 76750, 2},
            {112875, 85750, 2}, {128675, 94750, 2}, {145975, 104750, 2}, {164875, 114750, 2},
            {185475, 125750, 2}, {207875, 136750, 2}, {232175, 148750, 2}, {258475, 160750, 2},
            {286875, 173750, 2}, {317475, 186750, 2}, {350375, 200750, 2}, {385675, 215750, 2},
            {423475, 230750, 2}, {463975, 246750, 2},
            {507375, 262750, 2}, {553875, 279750, 2},
            {603675, 296750, 3}, {656975, 314750, 3}, {713975, 332750, 3}, {774875, 351750, 3},
            {839875, 370750, 3}, {909175, 390750, 3}, {982975, 410750, 3}, {1061575, 432750, 3},
            {1145275, 454750, 3}, {1234375, 478750, 3}, {1329175, 502750, 3}, {1429975, 527750, 3},
            {1537075, 552750, 3}, {1650775, 518750, 3}, {1771375, 546250, 3}, {1899175, 573750, 3},
            {2034475, 603750, 4}, {2177675, 633750, 4}, {2329175, 663750, 4}, {2489375, 696750, 4},
            {2658675, 729750, 4}, {2837475, 762750, 4}, {3026175, 798750, 4}, {3225175, 834750, 4},
            {3434875, 870750, 4}, {3655675, 909750, 4}, {3887975, 948750, 4}, {4132275, 987750, 4},
            {4389075, 1029750, 4}, {4658875, 1071750, 4}, {4942175, 1113750, 4},
    };
    private int level = 0;

    public LevelDefinition(int level) {
        super();
        this.level = Math.min(level, MAX);
    }

    public static int getLevelByXP(int xp) {
        int result = 1;
        int len = props.length;

        // Starts at row 1, whose XP is 0, and keeps the last row whose threshold is met without
        // breaking; since the XP column rises row by row, that is the highest level reached.
        // Example: 600 XP meets 0, 100, 250 and 500 but not 925, giving level 4; negative XP stays
        // at 1.
        for (int i = 1; i < len; i++) {
            if (xp >= props[i][0]) {
                result = i;
            }
        }

        return Math.min(result, MAX);
    }

    /**
     * Returns the XP threshold of level MAX, 1899175, not that of the last table row.
     */
    public static int getMaxXP() {
        return props[MAX][0];
    }

    public int getXP() {
        return props[level][0];
    }

    public int getDollars() {
        return props[level][1];
    }

    public int getGold() {
        return props[level][2];
    }
}
