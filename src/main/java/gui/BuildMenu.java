/*
 * Shows the build window with six category tabs, and keeps the selected tab index in a static
 * field so the last chosen tab survives closing and reopening. The constructor inflates the layout
 * and stores each tab icon and the grid in static fields. setActiveTab then uses those fields on
 * the UI thread to highlight one tab and fill the grid with that category's items. Tab clicks,
 * show and showTab all go through setActiveTab, and the close icon hides the window and restores
 * the HUD action icons.
 */
package gui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelrarix.cityisland.R;

import game.Game;

import managers.WindowManager;

public class BuildMenu extends Window {

    /**
     * Static, so it is shared across instances and read by show() to reopen on the previous tab;
     * it is only written inside setActiveTab's UI-thread runnable.
     */
    private static int        activeTabIndex   = 0;

    /**
     * Tab indices compared in setActiveTab; an index outside 0 to 5 leaves every tab inactive and
     * the grid unchanged.
     */
    public final static int   TAB_RESIDENTIAL  = 0;
    public final static int   TAB_COMMERCIAL   = 1;
    public final static int   TAB_COMMUNITY    = 2;
    public final static int   TAB_SPECIAL      = 3;
    public final static int   TAB_DECORATION   = 4;
    public final static int   TAB_EXPANSION    = 5;

    /**
     * Static handles set by the constructor; setActiveTab dereferences them, so it must not run
     * before a BuildMenu has been constructed.
     */
    private static ImageView residentialIcon;
    private static ImageView commercialIcon;
    private static ImageView communityIcon;
    private static ImageView specialIcon;
    private static ImageView decorationIcon;
    private static ImageView expandIcon;
    private static ImageView close;

    private static GridView  grid;

    public BuildMenu() {
        super(R.layout.buildmenu);
        View v = getView();
        residentialIcon = (ImageView) v.findViewById(R.id.tab1);
        commercialIcon = (ImageView) v.findViewById(R.id.tab2);
        communityIcon = (ImageView) v.findViewById(R.id.tab3);
        specialIcon = (ImageView) v.findViewById(R.id.tab4);
        decorationIcon = (ImageView) v.findViewById(R.id.tab5);
        expandIcon = (ImageView) v.findViewById(R.id.tab6);
        close = (ImageView) v.findViewById(R.id.close_buildmenu);
        grid = (GridView) v.findViewById(R.id.grid);
        // Applies the remembered tab so the icons and grid match activeTabIndex as soon as the
        // view exists.
        setActiveTab(activeTabIndex);
    }

    @Override
    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing swaps the HUD back from confirm icons to action icons before hiding the
                // window.
                if (hasFocus()) {
                    HUD.showActionIcons();
                    HUD.hideConfirmIcons();
                    BuildMenu.this.hide();
                }
            }
        });
        residentialIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    // Clicking the tab that is already current is skipped, which avoids attaching
                    // the grid again for the same category.
                    if (activeTabIndex != TAB_RESIDENTIAL) setActiveTab(TAB_RESIDENTIAL);
                }
            }
        });
        commercialIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    if (activeTabIndex != TAB_COMMERCIAL) setActiveTab(TAB_COMMERCIAL);
                }
            }
        });
        communityIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    if (activeTabIndex != TAB_COMMUNITY) setActiveTab(TAB_COMMUNITY);
                }
            }
        });
        specialIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    if (activeTabIndex != TAB_SPECIAL) setActiveTab(TAB_SPECIAL);
                }
            }
        });
        decorationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    if (activeTabIndex != TAB_DECORATION) setActiveTab(TAB_DECORATION);
                }
            }
        });
        expandIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    if (activeTabIndex != TAB_EXPANSION) setActiveTab(TAB_EXPANSION);
                }
            }
        });

    }

    public static void setActiveTab(final int index) {
        // All view changes run on the UI thread, and activeTabIndex is assigned inside the
        // runnable, so it only changes when the runnable actually runs.
        Game.executeOnUiThread(new Runnable() {

            @Override
            public void run() {
                activeTabIndex = index;
                // Resetting all six backgrounds first means at most one tab is highlighted
                // afterwards, whichever was active before.
                residentialIcon.setBackgroundResource(R.drawable.tab_inactive);
                commercialIcon.setBackgroundResource(R.drawable.tab_inactive);
                communityIcon.setBackgroundResource(R.drawable.tab_inactive);
                specialIcon.setBackgroundResource(R.drawable.tab_inactive);
                decorationIcon.setBackgroundResource(R.drawable.tab_inactive);
                expandIcon.setBackgroundResource(R.drawable.tab_inactive);
                if (activeTabIndex == TAB_RESIDENTIAL) {
                    residentialIcon.setBackgroundResource(R.drawable.tab_active);
                    GridViewObjects.attach(Game.instance, grid, GridViewObjects.Type.RESIDENTIAL);
                } else if (activeTabIndex == TAB_COMMERCIAL) {
                    commercialIcon.setBackgroundResource(R.drawable.tab_active);
                    GridViewObjects.attach(Game.instance, grid, GridViewObjects.Type.COMMERCIAL);
                } else if (activeTabIndex == TAB_COMMUNITY) {
                    communityIcon.setBackgroundResource(R.drawable.tab_active);
                    GridViewObjects.attach(Game.instance, grid, GridViewObjects.Type.COMMUNITY);
                } else if (activeTabIndex == TAB_SPECIAL) {
                    specialIcon.setBackgroundResource(R.drawable.tab_active);
                    GridViewObjects.attach(Game.instance, grid, GridViewObjects.Type.SPECIAL);
                } else if (activeTabIndex == TAB_DECORATION) {
                    decorationIcon.setBackgroundResource(R.drawable.tab_active);
                    GridViewObjects.attach(Game.instance, grid, GridViewObjects.Type.DECORATION);
                } else if (activeTabIndex == TAB_EXPANSION) {
                    expandIcon.setBackgroundResource(R.drawable.tab_active);
                    // The expansion tab fills the grid through GridViewExpansions instead of
                    // GridViewObjects with a category type.
                    GridViewExpansions.attach(Game.instance, grid);
                }
            }
        });
    }

    /**
     * Selects the tab after show(), which re-applies the tab of the last opening.
     */
    public static void showTab(int tabNumber) {
        WindowManager.show(BuildMenu.class.getName());
        setActiveTab(tabNumber);
    }

    @Override
    public void show() {
        // Re-applies the remembered tab on every opening before the base show runs.
        setActiveTab(activeTabIndex);
        super.show();
    }

}
